/*
 * Shows the frames stored under "attachment_array" as a card slider, with a large preview of the
 * active card above it, and hands the chosen frame to the editor. onCreate parses the stored JSON
 * array of paths into Frame objects. It shows an interstitial and a banner ad, taking their ids
 * from the stored "google_array" or from Constant fallbacks, and then builds the adapter and
 * RecyclerView. When a scroll settles, the active card's image is loaded into the preview and
 * currentPosition records it. A click on the active card starts MainActivity with that frame as
 * the background.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ramotion.cardslider.CardSliderLayoutManager;
import com.ramotion.cardslider.CardSnapHelper;

import editor.frame.photo.sweet.lazy.sweetphotoframe.MyApplication;
import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.adapter.SliderAdapter;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ads.Ads;
import editor.frame.photo.sweet.lazy.sweetphotoframe.model.Frame;
import editor.frame.photo.sweet.lazy.sweetphotoframe.network.Constant;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ImageSliderActivity extends AppCompatActivity {
    /**
     * Frames in slider order; the adapter, the preview and the click handler all index into this
     * same list by adapter position.
     */
    ArrayList<Frame> list;
    private SliderAdapter sliderAdapter;
    private RecyclerView recyclerView;
    private CardSliderLayoutManager layoutManager;
    /**
     * Position whose image the preview shows. It starts at 0, matching the first image loaded in
     * initRecyclerView, so settling on card 0 again loads nothing.
     */
    private int currentPosition;
    ImageView imgView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider);
        list = new ArrayList<>();
        String attachment_array = AppData.getString(this, "attachment_array");
        // With nothing stored, no ads are shown and the slider stays empty.
        if (attachment_array != null) {
            try {
                JSONArray jsonArray = new JSONArray(attachment_array);
                // If parsing fails before the loop, list stays the empty one made above. A failure
                // partway through the loop keeps the frames added so far. Either way the
                // interstitial is skipped.
                list = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Frame frame = new Frame();
                    frame.setPath(jsonArray.getString(i));
                    list.add(frame);
                }
                String ads_id;
                try {
                    // Index 1 of the stored array holds the interstitial id; any failure, such as
                    // bad JSON or an array shorter than two, falls back to the constant.
                    JSONArray array_google = new JSONArray(AppData.getString(this, "google_array"));
                    ads_id = array_google.getString(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    ads_id = Constant.FRAME_INTERSTIAL_ID;
                }

                if (ads_id != null) {
                    Ads.showInterstitialAd(ImageSliderActivity.this, ads_id);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

            String ads_id;
            try {
                // Index 0 holds the banner id; this runs even when the frame list failed to parse.
                JSONArray array_google = new JSONArray(AppData.getString(this, "google_array"));
                ads_id = array_google.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
                ads_id = Constant.PICKER_BANNER_ID;
            }

            if (ads_id != null) {
                Ads.showBannerAd(this, (RelativeLayout) findViewById(R.id.activity_slider), ads_id, null);
            }

        }
        // Built after parsing so the adapter receives the final list.
        sliderAdapter = new SliderAdapter(this,list, new OnCardClickListener());
        initRecyclerView();
    }

    private void initRecyclerView() {

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        imgView = (ImageView) findViewById(R.id.imgView);
        recyclerView.setAdapter(sliderAdapter);
        recyclerView.setHasFixedSize(true);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Only settled scrolls update the preview, so positions passed during a fling load
                // no images.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    onActiveCardChange();
                }
            }
        });

        // The cast relies on the RecyclerView already carrying a CardSliderLayoutManager from the
        // layout file; any other manager throws ClassCastException here.
        layoutManager = (CardSliderLayoutManager) recyclerView.getLayoutManager();

        // With no frames stored there is nothing to preview.
        if (!list.isEmpty())
            ImageLoader.getInstance().displayImage(list.get(0).getPath(), imgView, MyApplication.options_big);
        new CardSnapHelper().attachToRecyclerView(recyclerView);
    }

    private void onActiveCardChange() {
        final int pos = layoutManager.getActiveCardPosition();
        // NO_POSITION means no card is active yet, and an unchanged position skips reloading the
        // image already shown.
        if (pos != RecyclerView.NO_POSITION && pos != currentPosition) {

            ImageLoader.getInstance().displayImage(list.get(pos).getPath(), imgView, MyApplication.options_big);

            onActiveCardChange(pos);
        }
    }

    private void onActiveCardChange(int pos) {
        int animH[] = new int[]{R.anim.slide_in_right, R.anim.slide_out_left};
        int animV[] = new int[]{R.anim.slide_in_top, R.anim.slide_out_bottom};

        final boolean left2right = pos < currentPosition;
        if (left2right) {
            animH[0] = R.anim.slide_in_left;
            animH[1] = R.anim.slide_out_right;

            animV[0] = R.anim.slide_in_bottom;
            animV[1] = R.anim.slide_out_top;
        }

        // Recording the position here is what lets onActiveCardChange() tell a new card from the
        // one already previewed.
        currentPosition = pos;
    }

    private class OnCardClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            final CardSliderLayoutManager lm = (CardSliderLayoutManager) recyclerView.getLayoutManager();

            // Clicks during a smooth scroll are dropped, because the active position is still
            // changing.
            if (lm.isSmoothScrolling()) {
                return;
            }

            final int activeCardPosition = lm.getActiveCardPosition();
            if (activeCardPosition == RecyclerView.NO_POSITION) {
                return;
            }

            final int clickedPosition = recyclerView.getChildAdapterPosition(view);
            // Example: with card 2 active, tapping card 2 opens the editor, tapping card 4 scrolls
            // it into the active slot, and tapping card 1 does nothing.
            if (clickedPosition == activeCardPosition) {

                Frame frame = list.get(clickedPosition);
                // A frame counts as landscape unless it is taller than it is wide, so a square
                // frame opens in landscape.
                boolean isLandscape = true;
                if (frame.getHeight() > frame.getWidth()) {
                    isLandscape = false;
                }


                Intent intent = new Intent(ImageSliderActivity.this, MainActivity.class);
                // The user's photo path is forwarded unchanged from the intent that opened this
                // screen.
                intent.putExtra("path", getIntent().getStringExtra("path"));
                intent.putExtra("background", list.get(clickedPosition).getPath());
                intent.putExtra("is_landscape", isLandscape);
                startActivity(intent);

            } else if (clickedPosition > activeCardPosition) {
                recyclerView.smoothScrollToPosition(clickedPosition);
            }
        }
    }

}
