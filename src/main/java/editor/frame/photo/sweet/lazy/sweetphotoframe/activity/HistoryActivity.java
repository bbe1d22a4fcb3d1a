/*
 * Lists the files in a folder named after the app at the external storage root and shows them in a
 * two-column grid once read permission is granted. onCreate either builds the grid at once or asks
 * for the permission. EasyPermissions then calls onPermissionsGranted or onPermissionsDenied. It
 * also shows a banner ad using index 0 of google_array and an interstitial using index 1, each
 * falling back to a constant when the stored array cannot be read.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import com.sdsmdg.tastytoast.TastyToast;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.adapter.HistoryAdapter;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ads.Ads;
import editor.frame.photo.sweet.lazy.sweetphotoframe.network.Constant;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import pub.devrel.easypermissions.EasyPermissions;

public class HistoryActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    ArrayList<String> list = new ArrayList<>();
    /**
     * Request code passed to EasyPermissions for the storage request.
     */
    final int RC_STORAGE = 101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms))
            setAdapter();
        else
            EasyPermissions.requestPermissions(this, "External storage permission required.",
                    RC_STORAGE, perms);

        String ads_id = null;
        try {
            JSONArray array = new JSONArray(AppData.getString(this, "google_array"));
            ads_id = array.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
            ads_id = Constant.PICKER_BANNER_ID;
        }
        // Skips the banner when the id is null, empty, or the text "null".
        if (ads_id != null && !ads_id.isEmpty() && !ads_id.equals("null")) {
            Ads.showBannerAd(this, (RelativeLayout) findViewById(R.id.activity_history), ads_id, null);
        }

        try {
            // ads_id is reused here, so the banner id read above is overwritten with the
            // interstitial id.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets EasyPermissions call onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        setAdapter();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a toast is shown, and no grid is set.
        TastyToast.makeText(this, "Permission denied.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
    }

    public void setAdapter() {
        // Rebuilds the list on each call, so a second call does not duplicate entries.
        list = new ArrayList<>();
        File sd = Environment.getExternalStorageDirectory();
        File path = new File(sd, getString(R.string.app_name));

        if (path.exists()) {
            File[] arr = path.listFiles();
            // listFiles() returns null when the path is not a readable directory
            if (arr != null) {
                for (File f : arr) {
                    // Every entry is added, directories included, in the order listFiles returns
                    // them, which is not sorted.
                    list.add(f.getAbsolutePath());
                }
            }
        }
        // With no entries, no adapter is set and an info toast is shown instead.
        if (list.size() > 0) {
            RecyclerView recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
            recycler_view.setLayoutManager(new GridLayoutManager(this, 2));
            HistoryAdapter adapter = new HistoryAdapter(this, list);
            recycler_view.setAdapter(adapter);
        } else
            TastyToast.makeText(this, "No Record Found.", TastyToast.LENGTH_LONG, TastyToast.INFO);

    }

}
