/*
 * Shows a two-column grid of apps fetched page by page from the server, each with an install link.
 * onCreate requests page 0. Each scroll to the bottom raises current_page and requests the next
 * page through getAttachment and sendDataOnServer, and the reply goes to manageResponse.
 * manageResponse builds the list and adapter on the first reply and appends to the same list
 * afterwards, with isFirstInstance choosing between the two. isAvailable stops further requests
 * once the server reports failure. Pressing back asks for confirmation in an exit dialog before
 * closing the app's task activities.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import editor.frame.photo.sweet.lazy.sweetphotoframe.R;
import editor.frame.photo.sweet.lazy.sweetphotoframe.ads.Ads;
import editor.frame.photo.sweet.lazy.sweetphotoframe.model.App;
import editor.frame.photo.sweet.lazy.sweetphotoframe.network.Constant;
import editor.frame.photo.sweet.lazy.sweetphotoframe.network.NetworkFactory;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.AppData;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.ConnectionDetector;
import editor.frame.photo.sweet.lazy.sweetphotoframe.util.OnVerticalScrollListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import sg.syonokhttplibrary.ResponseListener;
import sg.syonokhttplibrary.WebServiceExecutor;

public class AppDisplayActivity extends BaseActivity {
    /**
     * Request code given to the executor and matched again in onResponse, so only this request's
     * reply reaches manageResponse.
     */
    final int DATA_REQ = 101;
    Activity activity;
    /**
     * Page index sent to the server; it starts at 0 and rises by one per scroll to the bottom
     * while isAvailable holds.
     */
    int current_page = 0;
    RecyclerView recyclerView;
    AppDisplayAdapter adapter;
    ArrayList<App> list;
    ProgressBar progress_bar;
    /**
     * Cleared when a reply has a status other than 1; after that, scrolling to the bottom fetches
     * nothing more.
     */
    boolean isAvailable = true;
    /**
     * True until the first scroll to the bottom. While it is true, manageResponse replaces the
     * list and creates a new adapter; afterwards it appends.
     */
    boolean isFirstInstance = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_display);

        activity = this;
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        recyclerView.addOnScrollListener(new OnVerticalScrollListener() {
            @Override
            public void onScrolledToBottom() {
                super.onScrolledToBottom();
                if (isAvailable) {
                    // Cleared before the request is sent, so the reply for this page is appended
                    // instead of replacing the list.
                    isFirstInstance = false;
                    ++current_page;
                    // Posting runs the notify after the current scroll callback returns instead of
                    // inside it.
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    });

                    getAttachment();
                }
            }
        });
        getAttachment();
    }

    /**
     * Sends a POST for the current page with a progress dialog shown. current_page is read at call
     * time, so the scroll listener raises it before calling.
     */
    public void getAttachment() {
        HashMap<String, String> headers = NetworkFactory.getHeaders(this);
        Log.e("headers", headers.toString());
        HashMap<String, String> param = NetworkFactory.getApplicationParam(String.valueOf(current_page));
        sendDataOnServer(headers, param, WebServiceExecutor.POST, NetworkFactory.ALL_APPLICATION, true, DATA_REQ);
    }

    private void sendDataOnServer(HashMap<String, String> headers, HashMap<String, String> param, int method, String url, boolean isProgressDialog, final int requestCode) {
        // Without a connection no request is made, and a non-cancelable alert is shown.
        if (ConnectionDetector.isConnected(activity)) {
            WebServiceExecutor executor = new WebServiceExecutor(activity);
            executor.setRequestParam(param);
            executor.setHeader(headers);
            executor.isProgressDialogShow(isProgressDialog);
            executor.setUrl(url);
            executor.setRequestMethod(method);
            executor.setRequestCode(requestCode);
            executor.setResponseListener(new ResponseListener() {
                @Override
                public void onResponse(int requestCode, int responseCode, String response) {
                    // Only DATA_REQ is handled; replies for any other request code are ignored.
                    switch (requestCode) {
                        case DATA_REQ:
                            manageResponse(response);
                            break;
                    }
                }

                @Override
                public void onFailed(int requestCode) {

                }
            });
            executor.execute();
        } else {
            showDefaultAlert(activity, "No Internet Connection", false);
        }
    }

    private void manageResponse(String response) {
        try {
            // Any parse error, such as a missing status or data key, is caught below and leaves
            // the list and adapter as they were.
            JSONObject mainObject = new JSONObject(response);
            // Success means a status of exactly 1; any other value clears isAvailable and ends
            // paging.
            boolean isSuccess = mainObject.getInt("status") == 1;
            String message = mainObject.optString("message");

            if (isSuccess) {
                if (isFirstInstance)
                    list = new ArrayList<>();

                // Example: a first reply with 10 entries gives a list of 10 and a new adapter.
                // After one scroll, page 1 with 10 more grows the same list to 20.
                JSONArray data = mainObject.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    App app = new App();
                    // optString gives an empty string for a missing key, so an entry lacking icon,
                    // title or package_id is still added.
                    app.setIconPath(data.getJSONObject(i).optString("icon"));
                    app.setTitle(data.getJSONObject(i).optString("title"));
                    app.setPackageName(data.getJSONObject(i).optString("package_id"));
                    list.add(app);
                }
                if (isFirstInstance) {
                    // The adapter holds the same list object as the activity, so later appends to
                    // list show up in it.
                    adapter = new AppDisplayAdapter(list);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    // addDataChanged gets back the same list reference, so the adapter now sees
                    // earlier and new items together. The adapter stays set, so the list keeps
                    // its scroll position.
                    adapter.addDataChanged(list);
                    adapter.notifyDataSetChanged();
                }
            } else {
                isAvailable = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds each App to a cell with an icon, a title and an install button; its list is the
     * activity's own list, not a copy.
     */
    class AppDisplayAdapter extends RecyclerView.Adapter<AppDisplayAdapter.ViewHolder> {
        ArrayList<App> list;

        public AppDisplayAdapter(ArrayList<App> list) {
            this.list = list;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.cell_app_display, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Loads the icon asynchronously and shows the temp drawable if loading fails.
            Picasso.with(AppDisplayActivity.this)
                    .load(list.get(position).getIconPath())
                    .error(R.drawable.temp)
                    .into(holder.imageView);

            holder.txt_title.setText(list.get(position).getTitle());

            holder.txt_install.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tries the market: URI first. If no activity handles it,
                    // ActivityNotFoundException switches to the store's https page for the same
                    // package id.
                    String appPackageName = list.get(position).getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        public void addDataChanged(ArrayList<App> list) {
            this.list = list;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;
            TextView txt_title, txt_install;

            public ViewHolder(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.imageView);
                txt_title = (TextView) itemView.findViewById(R.id.txt_title);
                txt_install = (TextView) itemView.findViewById(R.id.txt_install);
            }
        }
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_exit, null);
        builder.setView(view);

        // The banner id comes from index 0 of the stored google_array JSON. If that read or parse
        // throws, the PICKER_BANNER_ID constant is used instead.
        String ads_id = null;
        try {
            JSONArray array = new JSONArray(AppData.getString(this, "google_array"));
            ads_id = array.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
            ads_id = Constant.PICKER_BANNER_ID;
        }
        if (ads_id != null) {
            Ads.showBannerAd(this, (RelativeLayout) findViewById(R.id.activity_pick), ads_id, null);
        }


        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Runs the normal back handling, then finishAffinity and finish close this
                // activity and those below it in the same task.
                AppDisplayActivity.super.onBackPressed();

                finishAffinity();
                finish();
            }
        });
        // Does nothing here: the dialog closes and the activity stays open.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        builder.show();
    }
}
