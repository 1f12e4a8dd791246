/*
 * Writes debug messages to the Android log under the LogUtil tag.
 */
package foundation.helper;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void output(String msg) {
        Log.d(TAG, msg);
    }
}
