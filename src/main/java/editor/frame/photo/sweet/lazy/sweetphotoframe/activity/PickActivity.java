/*
 * Home screen that gets a photo from the camera or the gallery, sends it through the cropper and
 * opens the next editing screen. onCreate starts two requests through sendDataOnServer, and the
 * listener routes each reply by request code. The attachment reply is parsed by manageResponse,
 * which saves settings into AppData and sets the isDataFetch and isShowAllApp flags. The
 * notification reply is parsed by manageNotificationRes, which loads each unseen item's image with
 * Picasso and posts a notification that reopens this activity. Tapping that notification reaches
 * handleNotification through onCreate or onNewIntent, and it opens the item's store page.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinAdView;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.features.ReturnMode;
import com.esafirm.imagepicker.model.Image;
import com.sdsmdg.tastytoast.TastyToast;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.theartofdev.edmodo.cropper.CropImage;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.model.NotificationModel;
import editor.frame.photo.sweet.lazy.sweetphotoframe.network.Constant;
import editor.frame.photo.sweet.lazy.sweetphotoframe.network.NetworkFactory;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.ConnectionDetector;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class PickActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        View.OnClickListener {

    /**
     * The picker, attachment and storage request codes all share 101. They stay apart only because
     * each goes to a different callback: onActivityResult, the response listener or the permission
     * callbacks.
     */
    final int REQUEST_CODE_PICKER = 101;
    final int DATA_REQ = 101;
    final int RC_STORAGE = 101;
    private static final int NOTIFICATION_REQ = 105;
    LinearLayout camera_layout, gallery_layout, history_layout, more_layout, rate_layout, help_layout;
    Activity activity;
    /**
     * Set only by a status-1 attachment reply; until then pick() fetches again instead of opening
     * the gallery.
     */
    boolean isDataFetch = false;
    /**
     * Read from the optional is_show_app key; when true, onBackPressed opens AppDisplayActivity
     * instead of closing this screen.
     */
    boolean isShowAllApp = false;
    // Picasso holds a Target only weakly: each one is kept here until Picasso has called it.
    private final List<Target> targets = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick);
        activity = this;
        camera_layout = (LinearLayout) findViewById(R.id.camera_layout);
        gallery_layout = (LinearLayout) findViewById(R.id.gallery_layout);
        history_layout = (LinearLayout) findViewById(R.id.history_layout);
        more_layout = (LinearLayout) findViewById(R.id.more_layout);
        rate_layout = (LinearLayout) findViewById(R.id.rate_layout);
        help_layout = (LinearLayout) findViewById(R.id.help_layout);
        AppLovinAdView adView = (AppLovinAdView) findViewById(R.id.ad_view);

        adView.loadNextAd();
        camera_layout.setOnClickListener(this);
        gallery_layout.setOnClickListener(this);
        history_layout.setOnClickListener(this);
        more_layout.setOnClickListener(this);
        rate_layout.setOnClickListener(this);
        help_layout.setOnClickListener(this);

        // Both requests start at once and their replies may arrive in either order. The
        // notification request shows no progress dialog, while the attachment request shows one.
        getNotification();
        getAttachment();

        // A notification tap launches this activity with a "model" extra, which is handled here
        // and again in onNewIntent. A screen recreated (rotation) with the same intent has
        // handled it already.
        Intent intent = getIntent();
        if (savedInstanceState == null)
            handleNotification(intent);
    }

    @Override
    public void onClick(View v) {

        // Views are matched by identity against the six layouts found in onCreate.
        if (v == gallery_layout) {
            pick();
        } else if (v == camera_layout) {

            // The camera needs all three permissions; without them, the request below goes out and
            // onPermissionsGranted re-checks all three before starting the camera.
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                startCamera();
            } else {
                // The answer comes back through onRequestPermissionsResult, which hands it to
                // EasyPermissions, which calls onPermissionsGranted or onPermissionsDenied.
                EasyPermissions.requestPermissions(this, "External storage permission required.", RC_STORAGE, perms);
            }

        } else if (v == history_layout) {
            Intent intent = new Intent(this, HistoryActivity.class);
            startActivity(intent);
        } else if (v == more_layout) {
            try {
                // Opens a publisher search in the Play Store app. The catch falls back to the web
                // store when nothing on the device handles the market scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:" + "Acme Apps")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:" + "Acme Apps")));
            }
        } else if (v == rate_layout) {
            String appPackageName = getPackageName();
            try {
                // Same app-then-web fallback, showing this app's own store page by its package
                // name.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else if (v == help_layout) {

            Toast.makeText(activity, "No Data Available.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Does nothing for a null intent or one without a "model" extra, so a normal launch passes
     * through untouched.
     */
    private void handleNotification(Intent intent) {

        if (intent != null) {

            NotificationModel model = (NotificationModel) intent.getSerializableExtra("model");
            if (model != null) {
                openInPlaystore(model.getPackageId());
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNotification(intent);
    }


    /**
     * The captured image comes back to onActivityResult under REQUEST_CODE_PICKER.
     */
    private void startCamera() {
        Intent i = ImagePicker.cameraOnly().getIntent(this);
        startActivityForResult(i, REQUEST_CODE_PICKER);
    }

    /**
     * A successful fetch only sets isDataFetch and does not open the gallery itself, so after a
     * fetch the user taps again to pick.
     */
    public void pick() {

        if (isDataFetch) {
            onGallerySelected();
        } else {
            getAttachment();
        }
    }

    /**
     * Allows a single image, browsed by folder; the result comes back to onActivityResult under
     * REQUEST_CODE_PICKER.
     */
    public void onGallerySelected() {
        Intent i = ImagePicker.create(this)
                .single()
                .folderMode(true)
                .returnMode(ReturnMode.GALLERY_ONLY)
                .getIntent(this);
        startActivityForResult(i, REQUEST_CODE_PICKER);
    }

    /**
     * POST with a progress dialog; a reply under DATA_REQ goes to manageResponse.
     */
    public void getAttachment() {
        HashMap<String, String> headers = NetworkFactory.getHeaders(this);
        Log.e("headers", headers.toString());
        HashMap<String, String> param = NetworkFactory.getAttachmentParam(this);
        sendDataOnServer(headers, param, WebServiceExecutor.POST, NetworkFactory.ALL_ATTACHMENT, true, DATA_REQ);
    }

    /**
     * GET with empty params and no dialog; a reply under NOTIFICATION_REQ goes to
     * manageNotificationRes.
     */
    public void getNotification() {
        HashMap<String, String> headers = NetworkFactory.getHeaders(this);
        Log.e("headers", headers.toString());
        HashMap<String, String> param = new HashMap<>();
        sendDataOnServer(headers, param, WebServiceExecutor.GET, NetworkFactory.NOTIFICATION, false, NOTIFICATION_REQ);
    }

    /**
     * When offline, this shows an alert and sends nothing, so neither flag changes and a later
     * gallery tap tries again.
     */
    private void sendDataOnServer(HashMap<String, String> headers, HashMap<String, String> param, int method, String url, boolean isProgressDialog, int requestCode) {
        if (ConnectionDetector.isConnected(activity)) {
            WebServiceExecutor wse = new WebServiceExecutor(activity);
            wse.setRequestParam(param);
            wse.setHeader(headers);
            wse.isProgressDialogShow(isProgressDialog);
            wse.setUrl(url);
            wse.setRequestMethod(method);
            wse.setRequestCode(requestCode);
            wse.setResponseListener(new ResponseListener() {
                @Override
                public void onResponse(int requestCode, int responseCode, String response) {
                    // Each reply is routed by the code it was sent with; any other code is
                    // ignored.
                    switch (requestCode) {
                        case DATA_REQ:
                            manageResponse(response);
                            break;
                        case NOTIFICATION_REQ:
                            manageNotificationRes(response);
                            break;
                    }
                }

                // A failed request changes no state, so isDataFetch stays false and pick() will
                // fetch again.
                @Override
                public void onFailed(int requestCode) {

                }
            });
            wse.execute();
        } else {
            showDefaultAlert(activity, "No Internet Connection", false);
        }
    }

    /**
     * "status" is read as a string and parsed to an int, so "1" goes on and "0" stops. Any
     * exception, from bad JSON, a missing key or a non-numeric status, is caught here and ends the
     * loop, skipping the entries after it.
     */
    private void manageNotificationRes(String response) {

        try {

            JSONObject mainObject = new JSONObject(response);
            int status = Integer.parseInt(mainObject.getString("status"));
            boolean isStatus = false;

            if (status == 1) {
                isStatus = true;
            } else {
                isStatus = false;
            }

            if (isStatus) {

                JSONArray data = mainObject.getJSONArray("data");

                for (int i = 0; i < data.length(); i++) {

                    JSONObject obj = data.getJSONObject(i);

                    String id = obj.getString("id");
                    String title = obj.getString("title");
                    String subtitle = obj.getString("subtitle");
                    String image = obj.getString("image");
                    String packageId = obj.getString("packageId");

                    NotificationModel model = new NotificationModel();
                    model.setId(id);
                    model.setImage(image);
                    model.setPackageId(packageId);
                    model.setSubtitle(subtitle);
                    model.setTitle(title);


                    // An id is recorded only after its image loads, so an item whose image fails
                    // is tried again on the next fetch.
                    if (!isNotificationShown(id)) {

                        Target target = new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                // The target removes itself from the list once Picasso has called
                                // it, so the list holds only loads still pending.
                                targets.remove(this);
                                // The notification's intent carries the model, which
                                // handleNotification later reads to open its store page.
                                Intent intent = new Intent(PickActivity.this, PickActivity.class);
                                intent.putExtra("model", model);
                                sendNotification(bitmap, intent);
                                // The saved list of shown ids is read, extended and written back,
                                // so isNotificationShown skips this item from now on.
                                ArrayList<String> arrayList = getNotificationList();
                                arrayList.add(id);
                                saveNotificationList(arrayList);
                            }

                            @Override
                            public void onBitmapFailed(Drawable errorDrawable) {
                                targets.remove(this);
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {

                            }
                        };
                        // Added before the load starts, so Picasso's weak reference cannot be the
                        // only one while the image loads.
                        targets.add(target);
                        Picasso.with(this).load(image).into(target);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first element of "data" is used; everything it needs is copied into AppData for
     * other screens.
     */
    private void manageResponse(String response) {

        try {

            JSONObject mainObject = new JSONObject(response);
            // Unlike the notification reply, status is read with getInt here, which accepts either
            // a number or a numeric string.
            int status = mainObject.getInt("status");
            boolean isStatus = false;

            if (status == 1) {
                isStatus = true;
            } else {
                isStatus = false;
            }

            String message = mainObject.optString("message");

            if (isStatus) {

                // The flag is set before the fields are read, so if a later key is missing it
                // stays true while the values after that key go unsaved.
                isDataFetch = true;
                JSONArray data = mainObject.getJSONArray("data");
                JSONObject obj = data.getJSONObject(0);
                String title = obj.getString("title");
                String appNext_Id = obj.getString("appnext_ad_id");
                String google_id = obj.getString("google_ad_id");
                JSONArray attachmentArray = obj.getJSONArray("attachments");
                // optInt gives 0 when is_show_reward is absent.
                int isShowReward = obj.optInt("is_show_reward");
                AppData.save(this, "title", title);
                AppData.save(this, "app_next_id", appNext_Id);
                // google_ad_id is a comma-separated list stored as a JSON array string; for
                // example, "a,b" is saved as ["a","b"].
                AppData.save(this, "google_array", getJsonArray(google_id));
                AppData.save(this, "attachment_array", attachmentArray.toString());
                AppData.save(this, "IS_SHOW_REWARD", isShowReward);

                // When the key is absent, isShowAllApp keeps its earlier value.
                if (mainObject.has("is_show_app")) {
                    isShowAllApp = (mainObject.getInt("is_show_app") == 1) ? true : false;
                }

                try {
                    JSONArray arrayGoogle = new JSONArray(AppData.getString(this, "google_array"));
                    String banner_id = arrayGoogle.getString(0);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    String banner_id = Constant.PICKER_BANNER_ID;
                }

            } else {
                // Any status other than 1 shows the server's message in an alert.
                showDefaultAlert(activity, message, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getJsonArray(String google_id) {

        // split does not trim, so "x, y" gives "x" and " y", with its leading space kept.
        String ids[] = google_id.split(",");

        JSONArray array = new JSONArray();
        for (String id : ids) {
            array.put(id);
        }
        return array.toString();
    }

    /**
     * The branches are checked in order. A successful result under REQUEST_CODE_PICKER therefore
     * always goes to the cropper and never reaches the FrameActivity branch.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_CODE_PICKER && resultCode == RESULT_OK) {

            List<Image> images = ImagePicker.getImages(data);
            // The picker was set to a single image, so only the first entry is taken.
            String imgPath = images.get(0).getPath();

            CropImage.activity(Uri.fromFile(new File(imgPath)))
                    .start(this);

        } else if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {

            Image image = ImagePicker.getFirstImageOrNull(data);
            Intent intent = new Intent(this, FrameActivity.class);
            intent.putExtra("path", image.getPath());
            startActivity(intent);

        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {

            // The cropper's reply carries the Uri of the cropped file, whose path goes to
            // ImageSliderActivity.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                Intent intent = new Intent(this, ImageSliderActivity.class);
                intent.putExtra("path", resultUri.getPath());
                startActivity(intent);

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Exception error = result.getError();
            }
        }
    }

    private ArrayList<Image> images = new ArrayList<>();

    @Override
    public void onBackPressed() {

        // While isShowAllApp is true, back opens AppDisplayActivity and this activity stays open.
        if (isShowAllApp) {
            Intent intent = new Intent(this, AppDisplayActivity.class);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions lets it call the PermissionCallbacks methods of this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // RC_STORAGE is the only permission request made here, so requestCode is not checked. A
        // partial grant lands here too, so the camera starts only once all three are held.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE))
            startCamera();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // On denial the camera is not started; the user can tap the camera button to be asked
        // again.
        TastyToast.makeText(this, "Permission denied.", TastyToast.LENGTH_LONG, TastyToast.ERROR);
    }
}
