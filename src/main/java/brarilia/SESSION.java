/*
 * Holds the signed-in state as a process-wide singleton mirrored in SharedPreferences. load reads
 * the login flag, token and user JSON into fields, and each setter updates its field and, once
 * load has run, commits it to the file. Until load is called, the getters return false and null
 * and the setters change memory only. BaseModel.ajax reads getIsLogin and getToken on every
 * request to decide whether to send the token.
 */
package brarilia;

import android.content.Context;
import android.content.SharedPreferences;

import appcore.utility.UserAppConst;

/**
 * The signed-in user: login flag, token and the user's JSON, kept in the user data file.
 */
public class SESSION {

    private static final String IS_LOGIN = "isLogin";
    private static final String TOKEN = "token";

    private static SESSION instance;

    private SharedPreferences shared;
    private boolean isLogin;
    private String token;
    private String userInfo;

    /**
     * Synchronized so that two threads asking for the first time cannot create two instances.
     */
    public static synchronized SESSION getInstance() {
        if (instance == null) {
            instance = new SESSION();
        }
        return instance;
    }

    /**
     * Reads the session of the current server's user data file.
     */
    public void load(Context context) {
        shared = context.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        isLogin = shared.getBoolean(IS_LOGIN, false);
        token = shared.getString(TOKEN, null);
        userInfo = shared.getString(UserAppConst.USER, null);
    }

    public boolean getIsLogin() {
        return isLogin;
    }

    public String getToken() {
        return token;
    }

    /**
     * The user as JSON with USER's field names.
     */
    public String getUserInfo() {
        return userInfo;
    }

    public void setIsLogin(boolean isLogin) {
        this.isLogin = isLogin;
        if (shared != null) {
            shared.edit().putBoolean(IS_LOGIN, isLogin).commit();
        }
    }

    public void setToken(String token) {
        this.token = token;
        if (shared != null) {
            shared.edit().putString(TOKEN, token).commit();
        }
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
        if (shared != null) {
            shared.edit().putString(UserAppConst.USER, userInfo).commit();
        }
    }

    /**
     * Clears the flag, the token and the user JSON through the setters, so once load has run each
     * of them is also committed to the file.
     */
    public void logout() {
        setIsLogin(false);
        setToken(null);
        setUserInfo(null);
    }
}
