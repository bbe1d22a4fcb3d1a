/*
 * Binds a list of image file paths to grid cells. Each cell is inflated from cell_history and its
 * imageView is filled by Glide from the path at that position. The adapter keeps the caller's list
 * itself, not a copy. Changes the caller makes to it show only after the adapter is notified.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;

import java.util.ArrayList;

/**
 * Grid cells for the saved pictures, each loaded from its file path.
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<String> list;

    public HistoryAdapter(Context mContext, ArrayList<String> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Glide ties the request to the target view, so rebinding a recycled holder replaces that
        // view's earlier load.
        Glide.with(mContext).load(list.get(position)).into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the image lookup so that binding skips findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
