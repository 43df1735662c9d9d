/*
 * Routes a view click to one of five actions chosen by the integer kind given at construction,
 * casting the stored target to the type that kind expects. Kinds 0 and 1 forward to a hint owner
 * or a classic captcha view. Kind 2 empties the EditText held by its target and then calls q(),
 * and kind 3 calls u(). Any other kind flips a TextView between masked and plain text. Kind and
 * target must agree, because a mismatched pair fails with ClassCastException when the click
 * arrives.
 */
package app.captcha.ui;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.galtetro.galtetro_native_sdk.captchas.ClassicCaptchaView;

/**
 * Values 0 to 3 each have their own case, and every other kind falls through to the masking
 * toggle.
 */
public final class CaptchaClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public CaptchaClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        Object target = this.target;
        switch (kind) {
            case 0:
                ((HintOwner) target).showHint();
                return;
            case 1:
                ((ClassicCaptchaView) target).handleClick();
                return;
            case 2: {
                s3.d_2 clearDelegate = (s3.d_2) target;
                EditText editText = clearDelegate.i;
                // When the delegate holds no EditText, nothing happens, and q() is not called
                // either.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.q();
                }
                return;
            }
            case 3:
                ((s3.j_2) target).u();
                return;
            default: {
                s3.q_2 toggleDelegate = (s3.q_2) target;
                TextView field = toggleDelegate.f;
                if (field != null) {
                    // Keep the cursor where it was while switching between hidden and plain text
                    int selectionEnd = field.getSelectionEnd();
                    TextView current = toggleDelegate.f;
                    // A field with no password transformation, including one with none set, gets
                    // masked, and a masked field is shown plain.
                    if (current != null && current.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        toggleDelegate.f.setTransformationMethod(null);
                    } else {
                        toggleDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // getSelectionEnd returns -1 when there is no selection, so the cursor is
                    // restored only for a real position.
                    if (selectionEnd >= 0) {
                        toggleDelegate.f.setSelection(selectionEnd);
                    }
                    toggleDelegate.q();
                }
                return;
            }
        }
    }
}
