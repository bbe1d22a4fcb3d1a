/*
 * Shows frame image paths in a RecyclerView, loading each bitmap asynchronously through the shared
 * image loader with the app's large-image options. Binding clears the cell and shows its spinner.
 * A completed load whose path still matches the holder stores the bitmap size on the holder, sets
 * the image and hides the spinner. A tap reaches the custom callback with the adapter position,
 * height and width only while the spinner is hidden, so the reported size always comes from the
 * image on screen.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import editor.frame.photo.sweet.lazy.sweetphotoframe.MyApplication;
import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.custom.OnClickListener;

import java.util.ArrayList;

public class FrameAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Read by position on every bind, so its contents must match the count last reported by
     * getItemCount.
     */
    private ArrayList<String> list;
    private OnClickListener onClickListener;

    public FrameAdapter(Context mContext, ArrayList<String> list, OnClickListener onClickListener) {
        this.mContext = mContext;
        this.onClickListener = onClickListener;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View listItem = layoutInflater.inflate(R.layout.cell_frame, parent, false);
        return new ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A recycled holder drops its old frame and can't be picked until this one has loaded.
        final String path = list.get(position);
        ((ViewHolder) holder).path = path;
        ((ViewHolder) holder).imageView.setImageDrawable(null);
        ((ViewHolder) holder).progress_bar.setVisibility(View.VISIBLE);

        // Only onLoadingComplete is overridden, so a failed or cancelled load leaves the spinner
        // showing and the cell answers taps with the wait message.
        ImageLoader.getInstance().loadImage(path, MyApplication.options_big, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A load that ends after the holder was bound to another frame is dropped.
                if (!path.equals(((ViewHolder) holder).path))
                    return;
                ((ViewHolder) holder).width = bitmap.getWidth();
                ((ViewHolder) holder).height = bitmap.getHeight();
                ((ViewHolder) holder).imageView.setImageBitmap(bitmap);
                ((ViewHolder) holder).progress_bar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progress_bar;
        /**
         * Size of the last loaded bitmap, 0 until the first load completes; passed to the callback
         * as height first, then width.
         */
        int width, height;
        /**
         * The path this holder is bound to now, compared against the path each load captured.
         */
        String path;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            progress_bar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            // Attached once per holder; it reads the holder's current fields at tap time, so it
            // follows rebinding without being set again.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The frame can only be picked once its image has finished loading
                    if (!progress_bar.isShown())
                        onClickListener.onClick(getAdapterPosition(), height, width);
                    else
                        Toast.makeText(mContext, R.string.please_wait, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
