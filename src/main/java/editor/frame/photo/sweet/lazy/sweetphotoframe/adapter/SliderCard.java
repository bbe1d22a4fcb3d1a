/*
 * Holds one slider card and loads its frame image. setContent records which frame the card now
 * shows. The first bind in the process waits for the card's first layout, stores its measured size
 * in static fields shared by every card, and then loads; later binds load at once. A finished load
 * writes the bitmap's size into the Frame and sets the image only if the card still shows that
 * frame.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import editor.frame.photo.sweet.lazy.sweetphotoframe.MyApplication;
import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.model.Frame;

public class SliderCard extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    /**
     * Static, so one measurement serves all cards; 0 means no card has been laid out yet.
     */
    private static int viewWidth = 0;
    private static int viewHeight = 0;
    private Frame boundFrame;
    Context mContext;

    public SliderCard(View itemView, Context mContext) {
        super(itemView);
        imageView = (ImageView) itemView.findViewById(R.id.image);
        this.mContext = mContext;
    }

    void setContent(final Frame frame) {
        boundFrame = frame;


        if (viewWidth == 0) {
            ViewTreeObserver vto = itemView.getViewTreeObserver();

            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {

                    // Removed first so this listener runs once; left in place, every later layout
                    // pass would start another load.
                    itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    viewWidth = itemView.getWidth();
                    viewHeight = itemView.getHeight();
                    // Loads the frame captured when the listener was added; if the card was
                    // rebound before layout, the boundFrame check keeps that result off screen.
                    loadBitmap(frame);

                }
            });
        } else
            loadBitmap(frame);


    }

    private void loadBitmap(final Frame frame) {
        ImageLoader.getInstance().loadImage(frame.getPath(), MyApplication.options_big, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // The size is stored on the frame even when the card has moved on, so any finished
                // load gives the Frame its bitmap size.
                frame.setWidth(bitmap.getWidth());
                frame.setHeight(bitmap.getHeight());
                // A load that ends after the card was bound to another frame leaves the image alone.
                if (boundFrame == frame)
                    imageView.setImageBitmap(bitmap);
            }
        });

    }
}
