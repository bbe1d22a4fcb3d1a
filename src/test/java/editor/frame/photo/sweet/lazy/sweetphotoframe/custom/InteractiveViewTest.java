/*
 * Checks InteractiveView placement, a one-finger drag, and a two-finger pinch, inside a 400×800
 * FrameLayout, through the view's resulting translation and scale. event() builds multi-pointer
 * MotionEvents from flat x,y pairs. assertCentre() computes the view's centre in parent
 * coordinates.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.custom;

import static android.view.MotionEvent.*;
import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InteractiveViewTest {

    /**
     * Values come in x,y pairs, one pair per pointer, with pointer ids 0, 1 and so on in order.
     */
    private static MotionEvent event(int action, float... xy) {
        int n = xy.length / 2;
        PointerProperties[] props = new PointerProperties[n];
        PointerCoords[] coords = new PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new PointerProperties();
            props[i].id = i;
            coords[i] = new PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The fixed arguments are times 0, no meta or button state, precision 1 and no device,
        // edge flags, source or flags.
        return obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static void assertCentre(InteractiveView v, float x, float y) {
        // The centre in the parent is left plus translation plus half the width (height for y).
        assertEquals(x, v.getLeft() + v.getTranslationX() + v.getWidth() / 2f, 0.01f);
        assertEquals(y, v.getTop() + v.getTranslationY() + v.getHeight() / 2f, 0.01f);
    }

    @Test
    public void centresDragsAndPinches() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        InteractiveView view = new InteractiveView(parent.getContext());
        parent.addView(view, new FrameLayout.LayoutParams(200, 100));
        parent.measure(MeasureSpec.makeMeasureSpec(400, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        parent.layout(0, 0, 400, 800);
        // This call must centre the 200×100 view on the parent's middle, (200, 400).
        view.setPosition(-200, -400);
        assertCentre(view, 200, 400);

        view.dispatchTouchEvent(event(ACTION_DOWN, 50, 50));
        view.dispatchTouchEvent(event(ACTION_MOVE, 80, 90));
        view.dispatchTouchEvent(event(ACTION_UP, 80, 90));
        // The finger moved from (50,50) to (80,90), and the view follows by (30,40): the centre
        // goes from (200,400) to (230,440).
        assertCentre(view, 230, 440);

        view.dispatchTouchEvent(event(ACTION_DOWN, 100, 100));
        // A second pointer, at index 1, goes down at (200,100), 100 px away from the first.
        view.dispatchTouchEvent(event(ACTION_POINTER_DOWN | (1 << ACTION_POINTER_INDEX_SHIFT),
                100, 100, 200, 100));
        view.dispatchTouchEvent(event(ACTION_MOVE, 100, 100, 300, 100));
        // The second finger moves to (300,100), doubling the gap from 100 to 200, so the view
        // scales by 2.
        assertEquals(2f, view.getScaleX(), 0.01f);
    }
}
