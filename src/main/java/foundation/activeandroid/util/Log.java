/*
 * Writes warnings to the Android log under a fixed ActiveAndroid tag.
 */
package foundation.activeandroid.util;

public final class Log {
    private static final String TAG = "ActiveAndroid";

    public static int w(String msg) {
        return android.util.Log.w(TAG, msg);
    }
}
