// Stand-in for JiaoZiVideoPlayer's helpers (cn.jzvd; no served release has getOrientation).
package cn.jzvd;

import android.content.Context;
import android.content.ContextWrapper;
import android.support.v7.app.AppCompatActivity;

public class JZUtils {

    /**
     * The screen's orientation: 1 portrait (Configuration.ORIENTATION_PORTRAIT), 2 landscape.
     */
    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /**
     * The AppCompatActivity that the context belongs to, or null.
     */
    public static AppCompatActivity getAppCompActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
