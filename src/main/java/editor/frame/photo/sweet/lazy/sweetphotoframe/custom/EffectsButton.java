/*
 * Gives press feedback by scaling the button to 0.9 while it is held and back to 1 on release,
 * driven from setPressed. It also calls an optional OnClickEffectButtonListener from performClick,
 * after the normal click handling. Both features work without any layout attributes.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.custom;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/** A button that shrinks while pressed and reports clicks to an OnClickEffectButtonListener. */
public class EffectsButton extends AppCompatButton {

    private static final float PRESSED_SCALE = 0.9f;

    public interface OnClickEffectButtonListener {
        void onClickEffectButton();
    }

    private OnClickEffectButtonListener onClickEffectButtonListener;

    public EffectsButton(Context context) {
        super(context);
    }

    public EffectsButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EffectsButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnClickEffectButtonListener(OnClickEffectButtonListener listener) {
        this.onClickEffectButtonListener = listener;
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The scale is set to a fixed value rather than multiplied. Repeated pressed events
        // therefore keep it at 0.9 instead of shrinking it further.
        float scale = pressed ? PRESSED_SCALE : 1f;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public boolean performClick() {
        // Any ordinary OnClickListener runs first. A set effect listener then also runs and marks
        // the click as handled, even when no OnClickListener exists.
        boolean handled = super.performClick();
        if (onClickEffectButtonListener != null) {
            onClickEffectButtonListener.onClickEffectButton();
            handled = true;
        }
        return handled;
    }
}
