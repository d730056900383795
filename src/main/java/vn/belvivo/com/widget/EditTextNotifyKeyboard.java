/*
 * Extends AnyEditTextView so that a listener learns of a back press while this field has focus,
 * before the input method handles the press.
 */
package vn.belvivo.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.ctrlplusz.anytextview.AnyEditTextView;

public class EditTextNotifyKeyboard extends AnyEditTextView {
    /**
     * Holds only one listener; each addHideKeyboardListener call replaces the one before, and
     * passing null removes it.
     */
    private HideKeyboardListener listener;

    public EditTextNotifyKeyboard(Context context) {
        super(context);
    }

    public EditTextNotifyKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextNotifyKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHideKeyboardListener(HideKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees back before the IME closes, and only ACTION_DOWN triggers the callback,
        // when a listener has been added.
        if (listener != null && event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            listener.onHideKeyboard();
        }
        // Returning false leaves the event unconsumed, so the back press still reaches the input
        // method and closes the keyboard.
        return false;
    }

    public interface HideKeyboardListener {
        void onHideKeyboard();
    }
}
