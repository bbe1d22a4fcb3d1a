/*
 * Subclasses override the empty onScrolledToBottom. Checking dy > 0 skips upward scrolls and the
 * zero-delta onScrolled call that RecyclerView makes after a layout.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.util;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onScrolledToBottom when a vertical scroll leaves the list unable to scroll further down.
 */
public abstract class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        }
    }

    public void onScrolledToBottom() {
    }
}
