/*
 * Uploads one image on whatever thread runs it. The file is shrunk with ImageUtil.zoomImage, or
 * the original path is sent if that returns null. The parsed reply is handed to the callback, or
 * null if any step throws.
 */
package module.home.utils;

import foundation.helper.ImageUtil;

import org.json.JSONObject;

public class UploadTask implements Runnable {

    private String mPath;
    private Callback mCallback;

    public UploadTask(String path, Callback callback) {
        mPath = path;
        mCallback = callback;
    }

    @Override
    public void run() {
        String cover = ImageUtil.zoomImage(mPath, 1024);
        JSONObject obj = null;
        try {
            String res = HttpConnectionUtil.uploadFile(new String[]{cover == null ? mPath : cover});
            obj = new JSONObject(res);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mCallback != null) {
            // Reports the original path, not the zoomed copy, which UploadManager uses to remove
            // the entry from its pending list.
            mCallback.call(mPath, obj);
        }
    }

    public interface Callback {
        void call(String path, JSONObject obj);
    }
}
