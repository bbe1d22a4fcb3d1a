/*
 * Composes the user's photo under a chosen frame and saves the result as a JPEG. onCreate fixes
 * the orientation from the "is_landscape" extra and stacks three layers in mMainLayout. These are
 * an InteractiveView holding the photo from the "path" extra, a full-size layout whose background
 * becomes the frame bitmap from "background", and a watermark pinned bottom-right. In reward mode,
 * read from a stored flag, the watermark is shown, a rewarded video is preloaded and Done opens a
 * dialog offering removal; otherwise Done saves at once. click() snapshots mMainLayout, writes it
 * under external storage, asks the media scanner to index it and hands the path to DoneActivity.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import editor.frame.photo.sweet.lazy.sweetphotoframe.MyApplication;
import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.custom.EffectsButton;
import editor.frame.photo.sweet.lazy.sweetphotoframe.custom.InteractiveView;
import editor.frame.photo.sweet.lazy.sweetphotoframe.network.Constant;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;

import sg.syonokhttplibrary.CustomProgress;

public class MainActivity extends BaseActivity implements RewardedVideoAdListener {
    private RelativeLayout mMainLayout;
    RelativeLayout backgroundLayout;
    /**
     * The watermark view; removing it from mMainLayout before a save is what keeps it out of the
     * picture.
     */
    View waterView;
    /**
     * True only when the stored "IS_SHOW_REWARD" value is 1; it also decides whether
     * mRewardedVideoAd is created at all.
     */
    boolean isShowReward;
    /**
     * Created only in reward mode, so each use below is guarded by isShowReward.
     */
    private RewardedVideoAd mRewardedVideoAd;
    ProgressBar progress_bar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to landscape when the extra is absent; DoneActivity later receives the same
        // value.
        boolean isLandscape = getIntent().getBooleanExtra("is_landscape", true);
        if (isLandscape) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Removing the title bar of this activity.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Hiding the status and navigation bars in immersive mode.
        this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        // Comes after requestWindowFeature, since the platform rejects feature requests once
        // content has been set.
        setContentView(R.layout.main);

        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        progress_bar.setVisibility(View.VISIBLE);

        // Screen size in pixels, used only to place the interactive layer.
        int mScreenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        int mScreenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;


        EffectsButton done_layout = (EffectsButton) findViewById(R.id.done_layout);
        done_layout.setOnClickEffectButtonListener(new EffectsButton.OnClickEffectButtonListener() {
            @Override
            public void onClickEffectButton() {
                // In reward mode every Done goes through the dialog; otherwise the picture is
                // saved as it stands.
                if (isShowReward) {
                    showWaterMarkDialog();
                } else {
                    click();
                }
            }
        });
        // Holds the movable photo, the background and the watermark.
        mMainLayout = (RelativeLayout) findViewById(R.id.mainlayout);
        mMainLayout.setVisibility(View.GONE);

        // The photo sits in this layer so it can be moved. It is added to mMainLayout first and is
        // therefore drawn under every later child.
        InteractiveView mInteractiveView = new InteractiveView(this);
        mInteractiveView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        // These params are used to center the layer.
        mInteractiveView.setPosition(-(mScreenWidth / 2), -(mScreenHeight / 2));

        mMainLayout.addView(mInteractiveView);

        // The user's photo
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        Glide.with(MainActivity.this).load(getIntent().getStringExtra("path")).into(imageView);

        mInteractiveView.addView(imageView);

        // The frame drawn over the photo
        backgroundLayout = new RelativeLayout(this);
        backgroundLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The progress bar is hidden without waiting for the frame image. The load listener below
        // hides it again and shows the layout when the bitmap arrives.
        progress_bar.setVisibility(View.GONE);
        mMainLayout.setVisibility(View.VISIBLE);

        ImageLoader.getInstance().loadImage(getIntent().getStringExtra("background"), MyApplication.options_big, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                mMainLayout.setVisibility(View.VISIBLE);
                progress_bar.setVisibility(View.GONE);
                backgroundLayout.setBackground(new BitmapDrawable(getResources(), loadedImage));


            }
        });
        // Added after the photo layer so the frame covers it. Its background is filled in when the
        // image load completes, which may be after this line.
        mMainLayout.addView(backgroundLayout);

        LayoutInflater layoutInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout params built below are the ones applied when it
        // is added.
        waterView = layoutInflater.inflate(R.layout.add_water_layout, null);
        RelativeLayout.LayoutParams rLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pins the watermark to the bottom-right corner.
        rLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        rLParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        TextView txtView = (TextView) waterView.findViewById(R.id.txtView);
        // Each space becomes a line break, so a two-word app name is stacked on two lines in the
        // corner.
        txtView.setText(getString(R.string.app_name).replace(" ", "\n"));
        // Added last, so the watermark draws above both the frame and the photo and is part of any
        // snapshot taken while it is attached.
        mMainLayout.addView(waterView, rLParams);

        isShowReward = AppData.getInt(this, "IS_SHOW_REWARD") == 1;

        if (isShowReward) {

            mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
            mRewardedVideoAd.setRewardedVideoAdListener(this);

            String ads_id;
            try {
                JSONArray array_google = new JSONArray(AppData.getString(this, "google_array"));
                // Index 3 of the stored array holds the rewarded video id; any failure falls back
                // to Constant.REWARD_AD.
                ads_id = array_google.getString(3);
            } catch (Exception e) {
                e.printStackTrace();
                ads_id = Constant.REWARD_AD;
            }

            if (ads_id != null) {
                // An id stored as the text "null" or left empty is never requested, so isLoaded()
                // stays false and "Remove" saves without a video.
                if (!ads_id.equals("null") && !ads_id.isEmpty()) {
                    mRewardedVideoAd.loadAd(ads_id, new AdRequest.Builder().build());
                }
            }
            waterView.setVisibility(View.VISIBLE);

        } else {
            waterView.setVisibility(View.GONE);

        }

    }

    private void showWaterMarkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        LayoutInflater layoutInflater = (LayoutInflater)
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.dialog_water_mark, null);

        TextView txtView = (TextView) view.findViewById(R.id.txtView);
        txtView.setText(getString(R.string.app_name).replace(" ", "\n"));
        // This second call replaces the split text set just above, so the dialog shows the name on
        // one line.
        txtView.setText(getString(R.string.app_name));

        builder.setView(view);
        builder.setPositiveButton("Remove", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (isShowReward) {
                    // When a video is ready, the save waits for onRewardedVideoAdClosed, and the
                    // watermark goes only if onRewarded fires first.
                    if (mRewardedVideoAd.isLoaded()) {
                        mRewardedVideoAd.show();
                    } else {
                        // With no video ready, the watermark is removed without one before saving.
                        if (waterView != null)
                            mMainLayout.removeView(waterView);
                        click();
                    }
                } else {
                    click();
                }

            }
        });

        builder.setNegativeButton("Keep Watermark", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Saves with the watermark still in place.
                click();
            }
        });
        builder.show();
    }

    public void click() {
        // The snapshot is taken in onPreExecute on the UI thread, where the views are drawn; only
        // the file write runs in doInBackground.
        new AsyncTask<Void, Void, String>() {
            Bitmap bitmap;
            CustomProgress progress;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                System.gc();
                progress = new CustomProgress(MainActivity.this);
                progress.show();
                mMainLayout.setDrawingCacheEnabled(true);
                mMainLayout.buildDrawingCache();
                // Captured from mMainLayout, so the bitmap holds exactly the attached layers,
                // including the watermark unless it was removed beforehand.
                bitmap = Bitmap.createBitmap(mMainLayout.getDrawingCache());
            }

            @Override
            protected String doInBackground(Void... voids) {
                // The file name is the current time in milliseconds, for example
                // 1500000000000.jpg, so saves made in different milliseconds get different names.
                String filename = System.currentTimeMillis() + ".jpg";
                File sd = Environment.getExternalStorageDirectory();

                // Pictures go into a folder under the external storage root named after the app;
                // mkdirs creates it on the first save.
                File createDir = new File(sd, getString(R.string.app_name));
                if (!createDir.exists()) {
                    createDir.mkdirs();
                }
                File dest = new File(createDir, filename);

                try {
                    FileOutputStream out = new FileOutputStream(dest);
                    // JPEG at quality 90 out of 100.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.flush();
                    out.close();

                } catch (Exception e) {
                    // No path when writing fails, so no DoneActivity for a missing or partial file.
                    e.printStackTrace();
                    return null;
                }

                return dest.getAbsolutePath();
            }

            @Override
            protected void onPostExecute(String path) {
                super.onPostExecute(path);
                progress.dismiss();
                if (path == null) {
                    Toast.makeText(MainActivity.this, "Could not save the picture.", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // From KitKat on, only the new file is scanned; older releases get a
                    // media-mounted broadcast covering the whole external storage.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        File f = new File(path);
                        Uri contentUri = Uri.fromFile(f);
                        mediaScanIntent.setData(contentUri);
                        MainActivity.this.sendBroadcast(mediaScanIntent);
                    } else {
                        MainActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                    }
                } catch (Exception e) {
                    // A failed broadcast is only logged, and the flow still continues to
                    // DoneActivity.
                    e.printStackTrace();
                }

                Intent intent = new Intent(MainActivity.this, DoneActivity.class);
                intent.putExtra("path", path);
                // The orientation chosen for the frame is passed on unchanged.
                intent.putExtra("is_landscape", getIntent().getBooleanExtra("is_landscape", true));
                startActivity(intent);
                // Finishing removes the editor, so Back from DoneActivity does not return to it.
                finish();

            }
        }.execute();

    }

    /**
     * Nothing is needed on load, because "Remove" checks isLoaded() at the moment it is tapped.
     */
    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // The one save after the video, whether it was watched to the end or not.
        click();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The watermark is removed before onRewardedVideoAdClosed saves, so the earned reward
        // yields a clean capture.
        if (waterView != null)
            mMainLayout.removeView(waterView);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // The video stays open; onRewardedVideoAdClosed saves once the user is back and closes it.
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // The ad is asked for when the editor opens, before any Done; "Remove" then saves
        // without a video.
    }

    @Override
    public void onResume() {
        // Lifecycle calls are forwarded only in reward mode, because otherwise mRewardedVideoAd
        // was never created.
        if (isShowReward)
            mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        if (isShowReward)
            mRewardedVideoAd.pause(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (isShowReward)
            mRewardedVideoAd.destroy(this);
        super.onDestroy();
    }
}
