/* Stand-in for the unserved syonok HTTP library: runs one HTTP request off the main thread. */
package sg.syonokhttplibrary;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class WebServiceExecutor {

    public static final int POST = 1;
    public static final int GET = 2;

    private final Activity activity;
    private HashMap<String, String> params = new HashMap<>();
    private HashMap<String, String> headers = new HashMap<>();
    private boolean showProgress;
    private String url;
    private int requestMethod = POST;
    private int requestCode;
    private ResponseListener listener;

    public WebServiceExecutor(Activity activity) {
        this.activity = activity;
    }

    public void setRequestParam(HashMap<String, String> params) {
        this.params = params != null ? params : new HashMap<String, String>();
    }

    public void setHeader(HashMap<String, String> headers) {
        this.headers = headers != null ? headers : new HashMap<String, String>();
    }

    public void isProgressDialogShow(boolean show) {
        this.showProgress = show;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRequestMethod(int requestMethod) {
        this.requestMethod = requestMethod;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setResponseListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void execute() {
        final CustomProgress progress = showProgress ? new CustomProgress(activity) : null;
        if (progress != null) {
            progress.show();
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                String body;
                try {
                    HttpURLConnection conn = open();
                    try {
                        status = conn.getResponseCode();
                        InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
                        body = read(in);
                    } finally {
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            dismiss(progress);
                            if (listener != null) {
                                listener.onFailed(requestCode);
                            }
                        }
                    });
                    return;
                }
                final int finalStatus = status;
                final String finalBody = body;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss(progress);
                        if (listener != null) {
                            listener.onResponse(requestCode, finalStatus, finalBody);
                        }
                    }
                });
            }
        }).start();
    }

    private HttpURLConnection open() throws IOException {
        String query = encode(params);
        boolean post = requestMethod == POST;
        String target = url;
        if (!post && !query.isEmpty()) {
            target += (url.contains("?") ? "&" : "?") + query;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        conn.setRequestMethod(post ? "POST" : "GET");
        conn.setRequestProperty("Accept-Charset", "UTF-8");
        for (Map.Entry<String, String> header : headers.entrySet()) {
            conn.setRequestProperty(header.getKey(), header.getValue());
        }
        if (post) {
            byte[] bytes = query.getBytes(StandardCharsets.UTF_8);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(bytes);
            }
        }
        return conn;
    }

    private static String encode(Map<String, String> values) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private void dismiss(CustomProgress progress) {
        if (progress == null || !progress.isShowing()) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        progress.dismiss();
    }
}
