/*
 * A single shared instance holds the cached reply texts and the settings parsed from the asset
 * file, including its splash list. The splash and theme lists are returned as the live lists, so a
 * caller that changes one changes it for every other caller. Each settings getter reads the parsed
 * JSON on every call and falls back to false or an empty string when a key is missing.
 */
package appcore.utility.model;

import android.content.Context;
import android.content.SharedPreferences;

import appcore.api.splash.SPLASH;
import appcore.api.theme.THEME;
import appcore.utility.UserAppConst;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-wide data the screens share, and the app's settings (sign-in and pay switches, the WeChat
 * app id, the splash list) read from the settings file app_config.json in the assets.
 */
public class AppDataCenter {

    private static AppDataCenter instance;

    private JSONObject config = new JSONObject();
    private ArrayList<SPLASH> splashList = new ArrayList<>();
    private String splashPath;
    private ArrayList<THEME> themeList = new ArrayList<>();
    /**
     * JSON text of the last home batch reply, shown while the next one loads; kept in the
     * app_data preferences so that it shows offline after a restart too.
     */
    private String defaultData;
    private SharedPreferences shared;
    /**
     * JSON text of the last profile reply, shown while the next one loads.
     */
    private String profileData;

    /**
     * Created lazily on the first call; synchronized so that two threads cannot create two
     * instances.
     */
    public static synchronized AppDataCenter getInstance() {
        if (instance == null) {
            instance = new AppDataCenter();
        }
        return instance;
    }

    /**
     * Must run before setDefaultData, which writes through the preferences opened here.
     */
    public void init(Context context) {
        shared = context.getSharedPreferences(UserAppConst.APP_DATA, Context.MODE_PRIVATE);
        defaultData = shared.getString("default_data", null);
        try {
            InputStream in = context.getAssets().open("app_config.json");
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token.
            config = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            in.close();
            // Rebuilt only after the file has parsed. If a later splash entry fails, the entries
            // before it stay in the list.
            splashList = new ArrayList<>();
            JSONArray splashes = config.optJSONArray("splashes");
            for (int i = 0; splashes != null && i < splashes.length(); i++) {
                SPLASH splash = new SPLASH();
                splash.fromJson(splashes.getJSONObject(i));
                splashList.add(splash);
            }
        } catch (java.io.IOException | JSONException e) {
            e.printStackTrace();
        }
    }

    public ArrayList<SPLASH> getSplashList() {
        return splashList;
    }

    public void setSplashPath(String splashPath) {
        this.splashPath = splashPath;
    }

    public ArrayList<THEME> getThemeList() {
        return themeList;
    }

    public void setThemeList(ArrayList<THEME> themeList) {
        this.themeList = themeList;
    }

    public String getDefaultData() {
        return defaultData;
    }

    public void setDefaultData(String defaultData) {
        this.defaultData = defaultData;
        // apply writes to disk in the background; the field is current at once, and the stored
        // copy survives a restart.
        shared.edit().putString("default_data", defaultData).apply();
    }

    public String getProfileData() {
        return profileData;
    }

    public void setProfileData(String profileData) {
        // Kept only in memory, so unlike defaultData it is gone after a restart.
        this.profileData = profileData;
    }

    public String getWeChatAppId() {
        // optString returns an empty string for a missing key, never null.
        return config.optString("wechat_app_id");
    }

    public String getQiNiuToken() {
        return config.optString("qiniu_token");
    }

    public boolean isB2B2CEnable() {
        // optBoolean gives false for a missing key, and it also accepts the string "true".
        return config.optBoolean("b2b2c");
    }

    public boolean isDefaultSigninEnable() {
        return config.optBoolean("signin_default");
    }

    public boolean isMobileSigninEnable() {
        return config.optBoolean("signin_mobile");
    }

    public boolean isWeChatSigninEnable() {
        return config.optBoolean("signin_wechat");
    }

    public boolean isWeibosigninEnable() {
        return config.optBoolean("signin_weibo");
    }

    public boolean isQQSigninEnable() {
        return config.optBoolean("signin_qq");
    }

    public boolean isDefaultSignupEnable() {
        return config.optBoolean("signup_default");
    }

    public boolean isMobileSignupEnable() {
        return config.optBoolean("signup_mobile");
    }

    public boolean isDefaultFindpassEnable() {
        return config.optBoolean("findpass_default");
    }

    public boolean isMobileFindpassEnable() {
        return config.optBoolean("findpass_mobile");
    }

    public boolean isPayAlipayEnable() {
        return config.optBoolean("pay_alipay");
    }

    public boolean isPayWeiXinEnable() {
        return config.optBoolean("pay_wxpay");
    }

    public boolean isPayUnionpayEnable() {
        return config.optBoolean("pay_unionpay");
    }
}
