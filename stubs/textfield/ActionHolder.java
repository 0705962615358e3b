// Stand-in for the Material text field's custom end-icon holder.
package textfield;

public class ActionHolder {
    public void onIconClick() {
    }
}
