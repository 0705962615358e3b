// Stand-in for a library end-icon delegate touched by a tap: the time its popup was last shown, whether it was tapped recently, and the popup toggle.
package textfield;

public class DropdownMenuEndIconDelegate {
    public long dropdownPopupActivatedAt;
    public boolean dropdownPopupDirty;

    public void showHideDropdown() {
    }
}
