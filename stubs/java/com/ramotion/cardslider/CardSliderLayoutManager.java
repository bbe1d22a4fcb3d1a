/* Stand-in for the unserved card-slider library: a horizontal row of fixed-width cards whose
 * active place is a fixed left offset; a view updater styles each card by its distance from it. */
package com.ramotion.cardslider;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class CardSliderLayoutManager extends RecyclerView.LayoutManager
        implements RecyclerView.SmoothScroller.ScrollVectorProvider {

    private static final float CARD_WIDTH_FRACTION = 0.45f;
    private static final int ACTIVE_CARD_LEFT_DP = 40;
    private static final int CARDS_GAP_DP = 12;

    private final int activeCardLeft;
    private final int cardsGap;
    private int cardWidth;
    private int scrollOffset;
    private int pendingPosition = RecyclerView.NO_POSITION;
    private DefaultViewUpdater viewUpdater;

    public CardSliderLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Only the viewUpdater attribute is read here. Card width is a fixed share of the list
        // width, and the left offset and gap are fixed dp values, unlike the library, which also
        // takes cardWidth, activeCardLeftOffset and cardsGap from the layout attributes.
        float density = context.getResources().getDisplayMetrics().density;
        activeCardLeft = Math.round(ACTIVE_CARD_LEFT_DP * density);
        cardsGap = Math.round(CARDS_GAP_DP * density);

        String updaterClass = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("viewUpdater".equals(attrs.getAttributeName(i))) {
                    updaterClass = attrs.getAttributeValue(i);
                }
            }
        }
        if (updaterClass == null) {
            viewUpdater = new DefaultViewUpdater();
        } else {
            try {
                viewUpdater = (DefaultViewUpdater) Class.forName(updaterClass).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalArgumentException("Cannot create view updater " + updaterClass, e);
            }
        }
        viewUpdater.onLayoutManagerInitialized(this);
    }

    public int getActiveCardLeft() {
        return activeCardLeft;
    }

    public int getActiveCardPosition() {
        View nearest = findActiveCard();
        return nearest == null ? RecyclerView.NO_POSITION : getPosition(nearest);
    }

    View findActiveCard() {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(getDecoratedLeft(child) - activeCardLeft);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean canScrollHorizontally() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (state.getItemCount() == 0) {
            removeAndRecycleAllViews(recycler);
            scrollOffset = 0;
            return;
        }
        int oldStep = step();
        cardWidth = Math.round(getWidth() * CARD_WIDTH_FRACTION);
        if (pendingPosition != RecyclerView.NO_POSITION) {
            scrollOffset = pendingPosition * step();
            pendingPosition = RecyclerView.NO_POSITION;
        } else if (oldStep > cardsGap && oldStep != step()) {
            scrollOffset = Math.round(scrollOffset * (float) step() / oldStep);
        }
        scrollOffset = clamp(scrollOffset, 0, maxOffset(state.getItemCount()));
        fill(recycler, state.getItemCount());
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0 || state.getItemCount() == 0) {
            return 0;
        }
        int newOffset = clamp(scrollOffset + dx, 0, maxOffset(state.getItemCount()));
        int consumed = newOffset - scrollOffset;
        scrollOffset = newOffset;
        fill(recycler, state.getItemCount());
        return consumed;
    }

    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        pendingPosition = position;
        requestLayout();
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return CardSliderLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public int calculateDxToMakeVisible(View view, int snapPreference) {
                return activeCardLeft - getDecoratedLeft(view);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return new PointF(Math.signum(targetPosition * step() - scrollOffset), 0);
    }

    private void fill(RecyclerView.Recycler recycler, int itemCount) {
        detachAndScrapAttachedViews(recycler);
        int step = step();
        int first = Math.max(0, (scrollOffset - activeCardLeft - cardWidth) / step);
        for (int i = first; i < itemCount; i++) {
            int left = activeCardLeft + i * step - scrollOffset;
            if (left >= getWidth()) {
                break;
            }
            if (left + cardWidth <= 0) {
                continue;
            }
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureCard(view);
            int height = getDecoratedMeasuredHeight(view);
            int available = getHeight() - getPaddingTop() - getPaddingBottom();
            int top = getPaddingTop() + Math.max(0, (available - height) / 2);
            layoutDecorated(view, left, top, left + getDecoratedMeasuredWidth(view), top + height);
        }
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            viewUpdater.updateView(view, (getDecoratedLeft(view) - activeCardLeft) / (float) step);
        }
    }

    private void measureCard(View view) {
        Rect insets = new Rect();
        calculateItemDecorationsForChild(view, insets);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(0, cardWidth - insets.left - insets.right), View.MeasureSpec.EXACTLY);
        int heightSpec = getChildMeasureSpec(getHeight(), getHeightMode(),
                getPaddingTop() + getPaddingBottom() + insets.top + insets.bottom, lp.height, false);
        view.measure(widthSpec, heightSpec);
    }

    private int step() {
        return cardWidth + cardsGap;
    }

    private int maxOffset(int itemCount) {
        return Math.max(0, (itemCount - 1) * step());
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }
}
