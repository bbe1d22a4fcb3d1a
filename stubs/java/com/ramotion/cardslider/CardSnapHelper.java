/* Stand-in for the unserved card-slider library: snaps the card nearest the active place to it,
 * and a fling moves one card in its direction. */
package com.ramotion.cardslider;

import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CardSnapHelper extends LinearSnapHelper {

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return ((CardSliderLayoutManager) layoutManager).findActiveCard();
    }

    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        CardSliderLayoutManager lm = (CardSliderLayoutManager) layoutManager;
        return new int[] {lm.getDecoratedLeft(targetView) - lm.getActiveCardLeft(), 0};
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        CardSliderLayoutManager lm = (CardSliderLayoutManager) layoutManager;
        int active = lm.getActiveCardPosition();
        if (active == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }
        int target = active + Integer.signum(velocityX);
        return Math.max(0, Math.min(lm.getItemCount() - 1, target));
    }
}
