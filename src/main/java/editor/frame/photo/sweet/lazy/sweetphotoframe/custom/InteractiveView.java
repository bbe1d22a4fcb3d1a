/*
 * Keeps position and zoom as view properties. setPosition stores an offset and applyPosition turns
 * it into a translation. onTouchEvent changes the same offset on one-finger moves and the scale on
 * multi-finger moves. The last raw point, the last finger distance and the pending-restart flag
 * carry touch state from one event to the next. onSizeChanged reapplies the translation because it
 * depends on the current width and height.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The editor layer holding the user's photo: one finger drags it, two fingers pinch-zoom it.
 * Its centre sits at the parent point (-x, -y) for the position set by setPosition(x, y).
 */
public class InteractiveView extends RelativeLayout {

    private float positionX;
    private float positionY;
    private float lastRawX;
    private float lastRawY;
    private float lastDistance;
    private boolean dragStartPending;

    public InteractiveView(Context context) {
        super(context);
    }

    public InteractiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPosition(float x, float y) {
        positionX = x;
        positionY = y;
        applyPosition();
    }

    private void applyPosition() {
        // Translation counts from the view's laid-out place, so taking off half the size centres
        // it on (-x, -y) when it sits at the parent origin. For example, width 200 and x -50 give
        // translationX 50 - 100 = -50, which puts the centre at -50 + 100 = 50.
        setTranslationX(-positionX - getWidth() / 2f);
        setTranslationY(-positionY - getHeight() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until the first layout the width is 0, so a position set earlier is corrected here once
        // the real size is known.
        applyPosition();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Dragging uses raw screen coordinates because getX and getY are relative to this
                // view, which moves with every step.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                dragStartPending = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the arrival of the second finger records a starting spread. A third finger
                // leaves it alone.
                if (event.getPointerCount() == 2) {
                    lastDistance = distance(event);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger restarts the drag from wherever it is on its next move.
                dragStartPending = true;
                // The count still includes the finger going up, so 3 means two remain. Clearing
                // lastDistance makes the next move record a fresh spread instead of zooming
                // against a pair that included the lifted finger.
                if (event.getPointerCount() == 3) {
                    lastDistance = 0;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    // The first move after a finger lifts only resets the reference point. Without
                    // this, the view would jump by the gap between the lifted finger and the
                    // remaining one.
                    if (dragStartPending) {
                        dragStartPending = false;
                    } else {
                        // The offset is negated in applyPosition. A finger moving 30 px right
                        // lowers positionX by 30, and the view moves 30 px right.
                        positionX -= event.getRawX() - lastRawX;
                        positionY -= event.getRawY() - lastRawY;
                        applyPosition();
                    }
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                } else {
                    float distance = distance(event);
                    if (lastDistance > 0 && distance > 0) {
                        // Scale follows the change in spread. At scale 1.5, fingers going from 100
                        // to 120 px apart give 1.5 × 120 / 100 = 1.8.
                        float scale = getScaleX() * distance / lastDistance;
                        setScaleX(scale);
                        setScaleY(scale);
                    }
                    lastDistance = distance;
                }
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so later events in it come to this view.
        return true;
    }

    /** Distance between the first two pointers in parent pixels, independent of this view's scale. */
    private float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.hypot(dx, dy) * getScaleX();
    }
}
