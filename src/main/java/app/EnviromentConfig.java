/*
 * Chooses the server base URL the app talks to, reading the production, development and test URLs
 * from the application's manifest meta-data. init must run with a Context before serviceUrl
 * returns a manifest value, because the URL fields stay null until then. serviceUrl picks a
 * preview URL when one has been set, and otherwise picks by environment(), which always reports
 * production. setPreviewServerUrl and CleanPreviewServerUrl switch the preview override on and
 * off, and serviceUrl reflects the change on its next call.
 */
package app;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import foundation.activeandroid.util.Log;

public class EnviromentConfig {

    private static final String DEV_SERVER_NAME = "DEV_SERVER_NAME";
    private static final String PRO_SERVER_NAME = "PRO_SERVER_NAME";
    private static final String TEST_SERVER_NAME = "TEST_SERVER_NAME";

    public static final int ENVIRONMENT_PRODUCTION = 1;
    public static final int ENVIRONMENT_DEVELOPMENT = 2;
    public static final int ENVIRONMENT_MOCKSERVER = 3;

    static public String mDevServerUrl;
    static public String mProServerUrl;
    static public String mTestServerUrl;
    static public String mPreviewServelUrl;


    static public int environment() {
        return ENVIRONMENT_PRODUCTION;
    }

    /**
     * Each field is filled only while it is null, so a second call keeps the first values and does
     * not read the manifest again.
     */
    public static void init(Context context) {
        if (mProServerUrl == null) {
            mProServerUrl = getMetaData(context, PRO_SERVER_NAME);
        }
        if (mDevServerUrl == null) {
            mDevServerUrl = getMetaData(context, DEV_SERVER_NAME);
        }
        if (mTestServerUrl == null) {
            mTestServerUrl = getMetaData(context, TEST_SERVER_NAME);
        }
    }

    static public String serviceUrl() {

        String strServiceUrl;

        // A non-null preview URL overrides the environment choice. Once it is cleared back to
        // null, the choice falls through to environment() again.
        if (getPreviewServerUrl() != null) {
            strServiceUrl = getPreviewServerUrl();
        } else if (ENVIRONMENT_PRODUCTION == environment()) {
            strServiceUrl = mProServerUrl;
        } else {
            strServiceUrl = mTestServerUrl;
        }
        return strServiceUrl;
    }

    static public String hostUrl() {

        return "http://api.shop.example/";
    }

    static public void setPreviewServerUrl(String serverUrl) {
        mPreviewServelUrl = serverUrl;
    }

    public static void CleanPreviewServerUrl() {
        mPreviewServelUrl = null;
    }

    static public String getPreviewServerUrl() {
        return mPreviewServelUrl;
    }

    @SuppressWarnings("unchecked")
    //通过获取程序列表中meta-data数据,传入name特定meata-data值，或自定特定的key值。
    public static <T> T getMetaData(Context context, String name) {
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // A package with no meta-data section at all returns null here, just like a missing
            // key.
            if (ai.metaData != null) {
                return (T) ai.metaData.get(name);
            }
        } catch (Exception e) {
            Log.w("Couldn't find meta-data: " + name);
        }
        return null;
    }


}
