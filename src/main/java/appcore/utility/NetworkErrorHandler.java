/*
 * Reports a failed request by logging its endpoint, code and description, and by showing the
 * description in a short toast.
 */
package appcore.utility;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user why a request failed.
 */
public class NetworkErrorHandler {

    public static void handleAppError(Context context, String apiURI, int errorCode, String errorDesc) {
        android.util.Log.w("NetworkErrorHandler", apiURI + " " + errorCode + " " + errorDesc);
        // Toast needs a thread with a Looper.
        Toast.makeText(context, errorDesc, Toast.LENGTH_SHORT).show();
    }
}
