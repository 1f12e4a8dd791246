/*
 * Two static helpers: a check that external storage is mounted, and a short toast showing a
 * message.
 */
package imagepicker.utils;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

public class Utility {

    /**
     * True when external storage is mounted and writable.
     */
    public static boolean isSDcardOK() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
