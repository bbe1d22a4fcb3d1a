/*
 * Shows, in a two-column grid, the frame images whose paths are stored as a JSON array under
 * attachment_array, and opens the editor for the frame tapped. When an array is stored, it also
 * shows an interstitial ad. The ad id is index 1 of google_array, or FRAME_INTERSTIAL_ID when that
 * read fails. A tap passes three things on to MainActivity: the photo path from this activity's
 * intent, the chosen frame path and an orientation flag.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.adapter.FrameAdapter;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ads.Ads;
import editor.frame.photo.sweet.lazy.sweetphotoframe.custom.OnClickListener;
import editor.frame.photo.sweet.lazy.sweetphotoframe.network.Constant;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class FrameActivity extends AppCompatActivity implements OnClickListener {
    ArrayList<String> list;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        String attachment_array = AppData.getString(this, "attachment_array");
        try {
            // With nothing stored, no list, no grid and no ad are set up.
            if (attachment_array != null) {
                JSONArray array = new JSONArray(attachment_array);
                list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String path = array.getString(i);
                    list.add(path);
                }

                // The activity is both the context and the click listener, so taps come back to
                // onClick with the cell's size.
                FrameAdapter adapter = new FrameAdapter(this, list, this);
                recyclerView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                String ads_id = null;
                try {
                    JSONArray array_google = new JSONArray(AppData.getString(this, "google_array"));
                    ads_id = array_google.getString(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    ads_id = Constant.FRAME_INTERSTIAL_ID;
                }
                if (ads_id != null) {
                    Ads.showInterstitialAd(this, ads_id);
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public void onClick(int position,int height,int width) {
        boolean isLandscape = true;

        // Only a height greater than the width counts as portrait. For example, 600 high by 800
        // wide, or a square of 500 by 500, gives landscape.
        if (height > width){
            isLandscape = false;
        }else{
            isLandscape = true;
        }

        Intent intent = new Intent(FrameActivity.this, MainActivity.class);
        // The photo path is forwarded unchanged from the intent that started this activity.
        intent.putExtra("path", getIntent().getStringExtra("path"));
        intent.putExtra("background", list.get(position));
        intent.putExtra("is_landscape",isLandscape );
        startActivity(intent);
    }


}
