// Stand-in for the LeanCloud analytics wrapper: the analytics service is not rebuilt, so each
// event and page view is only written to the log.
package shared_service.leancloud;

import android.content.Context;
import android.util.Log;

public class LeancloudUtil {

    private static final String TAG = "LeancloudUtil";

    public static void onEvent(Context context, String page, String action) {
        Log.i(TAG, "event " + page + " " + action);
    }

    public static void onFragmentStart(String page) {
        Log.i(TAG, "page start " + page);
    }

    public static void onFragmentEnd(String page) {
        Log.i(TAG, "page end " + page);
    }
}
