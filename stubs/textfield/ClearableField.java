// Stand-in for the Material text field's clear-text end icon (the field it clears).
package textfield;

import android.widget.EditText;

public class ClearableField {
    public EditText editText;

    public void refreshIconState() {
    }
}
