/* Stand-in for the unserved card-slider library: the default card look, fading and shrinking
 * cards that have passed the active place and slightly shrinking the ones still to come. */
package com.ramotion.cardslider;

import android.view.View;

public class DefaultViewUpdater {

    private CardSliderLayoutManager layoutManager;

    public void onLayoutManagerInitialized(CardSliderLayoutManager lm) {
        this.layoutManager = lm;
    }

    protected CardSliderLayoutManager getLayoutManager() {
        return layoutManager;
    }

    /** position is 0 for the active card, negative to its left and 1 for the next card. */
    public void updateView(View view, float position) {
        float alpha;
        float scale;
        if (position < 0) {
            alpha = Math.max(0f, Math.min(1f, 1f + position));
            scale = 0.9f + 0.1f * alpha;
        } else {
            alpha = 1f;
            scale = 1f - 0.1f * Math.min(1f, position);
        }
        view.setAlpha(alpha);
        view.setScaleX(scale);
        view.setScaleY(scale);
    }
}
