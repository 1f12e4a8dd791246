/*
 * Collects preference keys, cache names and fixed values shared across the app. Two of them are
 * computed rather than fixed: USER_DATA and imageName. USER_DATA appends a disk-safe hash of the
 * current service URL, so each server gets its own user-data store. It is first computed when the
 * class loads, using whatever EnviromentConfig.serviceUrl() returns at that moment. init
 * recomputes it and must be called after the service URL changes.
 */
package appcore.utility;

import android.os.Environment;

import app.EnviromentConfig;

import foundation.helper.MD5Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UserAppConst {

    //对于不同service，分开存储数据文件。名字中加进ServiceUrl的hashcode值
    public static String USER_DATA = "user_data" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl());
    /**
     * This resolves the external storage root once, when the class loads, and keeps it as a fixed
     * path string.
     */
    public static String FILEPATH = Environment.getExternalStorageDirectory() + "/.YiChao/.cache/";
    // 用于app数据存储数据，一般不用于用户数据存储
    public static String APP_DATA = "app_data";
    public static final String CATEGORY_CACHE = "category_cache";
    public static final String GUESS_LOVE = "guess_love";
    public static final String PHOTO_PATH = "photo_path";
    public static final String IS_PUSH = "isPush";
    public static final String OBJECT_ID = "object_id";
    public static final String LAST_CHECK_VERSION_TIME = "last_check_version_time";
    public static final String SIGN_KEY = "YOUR_SIGN_KEY";
    public static final String MESSAGE_SET = "message_set";
    public static final int VERSION_CODE = 1;//软件版本号
    public static final String IS_HD = "isHD";
    public static final String CITY_LOCAL_NAME = "CITY_LOCAL_NAME";
    public static final String AD_DIALOG_TIME = "AD_DIALOG_TIME";
    public static final String THEME_NUMBER = "theme_number";
    public static final String USER = "user";//用户数据
    public static final int DEFAULT_THEME = 0;//主题数据

    // 图片拍摄命名规则IMG_YYYYMMDD_HHMMSS.jpg
    public static String imageName() {
        // SimpleDateFormat uses the default time zone, and HH gives a 24-hour clock. The result is
        // IMG_, an 8-digit date, an underscore and a 6-digit time, with no milliseconds. Two calls
        // in the same second therefore return the same name.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        String time = dateFormat.format(date);
        return "IMG_" + time + ".jpg";
    }

    public static final int TOTAL_DURATION = 88000;
    public static final int INTERVAL = 1000;

    public static void init() {

        // This must run after EnviromentConfig.init, or after the preview URL is set or cleared.
        // Otherwise USER_DATA keeps the hash of the URL that was current when the class loaded.
        USER_DATA = "user_data" + MD5Tools.hashKeyForDisk(EnviromentConfig.serviceUrl());
    }
}
