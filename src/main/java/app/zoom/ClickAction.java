/*
 * A single click listener type whose behaviour is picked by a kind code and a target object of the
 * matching type. Kind 0 runs an ItemState action, 1 toggles a MaterialCalendar selector, 2 clears
 * a ClearableField and 3 forwards to an ActionHolder. Every other kind toggles password masking on
 * a PasswordToggleField. Each kind must be paired with the right target type, or the cast throws.
 */
package app.zoom;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.datepicker.MaterialCalendar;

import functions.ItemState;
import runtime.Preconditions;
import textfield.ActionHolder;
import textfield.ClearableField;
import textfield.PasswordToggleField;

public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ItemState itemState = (ItemState) target;
                Preconditions.checkParameter(itemState, "$action");
                itemState.invoke();
                break;
            case 1:
                ((MaterialCalendar) target).toggleVisibleSelector();
                break;
            case 2:
                ClearableField clearableField = (ClearableField) target;
                EditText editText = clearableField.editText;
                // A field without an EditText is left untouched. When there is one, the icon is
                // refreshed even if getText returned null.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearableField.refreshIconState();
                }
                break;
            case 3:
                ActionHolder actionHolder = (ActionHolder) target;
                actionHolder.onIconClick();
                break;
            default:
                // With no text field, nothing happens.
                PasswordToggleField passwordToggleField = (PasswordToggleField) target;
                TextView textView = passwordToggleField.textField;
                if (textView != null) {
                    // The cursor position is read before the transformation is swapped, so it can
                    // be put back afterwards.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleField.textField;
                    // Masking is switched on when no PasswordTransformationMethod is present and
                    // removed when one is.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggleField.textField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggleField.textField.setTransformationMethod(null);
                    }
                    // getSelectionEnd returns -1 when there is no selection, and then the restore
                    // is skipped.
                    if (selectionEnd >= 0) {
                        passwordToggleField.textField.setSelection(selectionEnd);
                    }
                    // The icon is refreshed last, so it reflects the new masking state.
                    passwordToggleField.refreshIconState();
                    break;
                }
                break;
        }
    }
}
