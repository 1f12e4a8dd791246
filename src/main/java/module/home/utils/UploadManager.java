package module.home.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads up to three files at a time. It calls onSuccess once every file has returned a URL, or
 * onFailed once all have finished and at least one did not.
 */
public abstract class UploadManager implements UploadTask.Callback {

    private final List<String> mPaths = new ArrayList<>();
    private final List<String> mUrls = new ArrayList<>();

    // Three threads that end after a minute idle, so a manager that is dropped leaves none behind
    private final ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(3, 3, 60, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());
    {
        mExecutor.allowCoreThreadTimeOut(true);
    }
    private int mCount;

    // Holds the lock that call takes, so a task that ends early waits until every task is started
    // before it removes its path from mPaths.
    public synchronized void upload(List<String> files) {
        if (files != null) {
            mUrls.clear();
            mPaths.clear();
            mPaths.addAll(files);
            // mCount stays at the batch size. An empty list starts no task, so neither callback
            // ever fires.
            mCount = mPaths.size();
            for (String path : mPaths) {
                mExecutor.execute(new UploadTask(path, this));
            }
        }
    }

    // Called from the upload pool threads
    @Override
    public synchronized void call(String path, JSONObject obj) {
        mPaths.remove(path);
        // obj is null when the upload or the response parsing failed
        if (obj != null) {
            try {
                int code = obj.getInt("error_code");
                if (code == 0) {
                    // URLs are kept in completion order, not in the order the files were given.
                    mUrls.add(obj.getString("data"));
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        // Both callbacks run on a pool thread while this object's lock is held.
        if (mCount == mUrls.size()) {
            onSuccess(mUrls);
        }
        if (mPaths.size() == 0 && mUrls.size() < mCount) {
            onFailed();
        }
    }

    public abstract void onSuccess(List<String> urls);

    public abstract void onFailed();
}
