/*
 * Feeds a list of Frame objects to the card slider. Each new card gets one shared click handler on
 * its root view, and binding hands the frame at that position to SliderCard.setContent, which
 * loads and shows its image.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.model.Frame;

import java.util.ArrayList;

public class SliderAdapter extends RecyclerView.Adapter<SliderCard> {

    private final View.OnClickListener listener;
    /**
     * The empty list is replaced in the constructor by the caller's list, so later changes to that
     * list need a notify call to reach the slider.
     */
    ArrayList<Frame> list = new ArrayList<>();
    Context mContext;

    public SliderAdapter(Context mContext, ArrayList<Frame> list, View.OnClickListener listener) {
        this.list = list;
        this.listener = listener;
        this.mContext = mContext;
    }

    @Override
    public SliderCard onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_slider_card,
                parent, false);
        // With a null listener the card roots get no click handler at all.
        if (listener != null) {
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes on the tapped card's root view unchanged.
                    listener.onClick(v);
                }
            });
        }
        return new SliderCard(inflate, mContext);
    }

    @Override
    public void onBindViewHolder(SliderCard holder, int position) {
        holder.setContent(list.get(position));
    }

    /**
     * Nothing is released here, so a recycled card keeps its old bitmap until the next load for it
     * finishes.
     */
    @Override
    public void onViewRecycled(SliderCard holder) {

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

}
