/*
 * Adjusts each slider card after the library's default transform. Cards with a negative offset
 * from the center stay fully opaque while their alpha is moved onto the two child views; other
 * cards show the image at full alpha with the overlay hidden. Below Lollipop it also sets the
 * CardView elevation by hand from the card's position.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.adapter;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.view.View;

import com.ramotion.cardslider.CardSliderLayoutManager;
import com.ramotion.cardslider.DefaultViewUpdater;

public class CardsUpdater extends DefaultViewUpdater {
    @Override
    public void updateView(@NonNull View view, float itemPositionToCenterDiff) {
        super.updateView(view, itemPositionToCenterDiff);

        final CardView card = (CardView) view;
        // Child 1 is faded as an overlay and child 0 is the image; the order comes from the card
        // layout, so reordering its children swaps the effect.
        View alphaView=card.getChildAt(1);
        View imageView = card.getChildAt(0);
        if (itemPositionToCenterDiff < 0) {
            // Reads the alpha the super call just set, then restores the card to opaque, e.g.
            // progress 0.4 gives overlay 0.5 and image 0.7.
            float progress = ViewCompat.getAlpha(view);
            ViewCompat.setAlpha(view, 1);
            ViewCompat.setAlpha(alphaView, 0.9f - progress);
            ViewCompat.setAlpha(imageView, 0.3f + progress);
        } else {
            ViewCompat.setAlpha(alphaView, 0f);
            ViewCompat.setAlpha(imageView, 1f);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CardSliderLayoutManager lm =  getLayoutManager();

            // Ratio of this card's left edge to the active card's left edge, e.g. 100/200 = 0.5
            // gives elevation 6 for a negative offset; a negative edge is clamped to 0 below.
            float s = ((float) lm.getDecoratedLeft(view)) / lm.getActiveCardLeft();
            float elevation;
            if (itemPositionToCenterDiff < 0) {
                elevation = 12f * s;
            } else if (itemPositionToCenterDiff < 0.5) {
                elevation = 12;
            } else if (itemPositionToCenterDiff < 1) {
                elevation = 16;
            } else {
                elevation = 8;
            }

            card.setCardElevation(Math.max(0, elevation));
        }
    }
}
