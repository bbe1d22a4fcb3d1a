/*
 * Builds request URLs, form parameters and headers for the frames API. Every helper returns a new
 * HashMap, so callers may add entries without affecting other requests. The checksum header is the
 * CRC32 of the package name in hex.
 */
package editor.frame.photo.sweet.lazy.sweetphotoframe.network;

import android.content.Context;

import java.util.HashMap;
import java.util.zip.CRC32;

public class NetworkFactory {
    public static final String DOMAIN ="https://www.frames-api.example";
    /**
     * The endpoints are built by concatenating onto DOMAIN, so changing DOMAIN moves all three.
     */
    public static final String ALL_APPLICATION = DOMAIN+ "/api/applications/all_applications";
    public static final String ALL_ATTACHMENT = DOMAIN+ "/api/applications/all_attachments";
    public static final String NOTIFICATION = DOMAIN+ "/api/applications/all_notifications";

    public static HashMap<String, String> getAttachmentParam(Context mContext) {
        String packageName = mContext.getPackageName();
        HashMap<String, String> param = new HashMap<>();
        param.put("package_id", packageName);
        return param;
    }

    public static HashMap<String, String> getApplicationParam(String start){

        HashMap<String, String> param = new HashMap<>();
        param.put("start", start);
        // The page size is fixed at 10; start is sent exactly as passed, with no check.
        param.put("perpage","10");
        return param;
    }

    public static HashMap<String, String> getHeaders(Context mContext){

        String packageName = mContext.getPackageName();
        HashMap<String, String> param = new HashMap<>();
        param.put("Authkey","<AUTH_KEY>");
        param.put("App-Version","1.0");
        param.put("Device-Type","a");
        param.put("Device-Id","<NO DEVICE ID>");
        param.put("checksum",getCrc(packageName).toUpperCase());
        return param;
    }

    public static String getCrc(String s){
        CRC32 crc = new CRC32();
        // getBytes uses the platform default charset, so the checksum depends on how the string
        // encodes under it.
        crc.update(s.getBytes() );
        // getValue holds an unsigned 32-bit value in a long; %08X pads it to eight uppercase hex
        // digits, e.g. the input "123456789" yields CBF43926.
        return String.format("%08X", crc.getValue());
    }

}
