/* Stand-in for the unserved syonok HTTP library: callback of a WebServiceExecutor request. */
package sg.syonokhttplibrary;

public interface ResponseListener {

    void onResponse(int requestCode, int responseCode, String response);

    void onFailed(int requestCode);
}
