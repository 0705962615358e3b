// Stand-in for the Material text field's password-toggle end icon (the field it masks).
package textfield;

import android.widget.EditText;

public class PasswordToggleField {
    public EditText textField;

    public void refreshIconState() {
    }
}
