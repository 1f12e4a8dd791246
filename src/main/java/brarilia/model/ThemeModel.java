/*
 * Fetches the theme list and single theme previews, queues a background download for theme
 * packages, and chooses which downloaded theme to show now. A theme's package is looked up as a
 * file in the cache directory, named by hashKeyForDisk of its download_url. addDownload uses the
 * same hash as download_id, and themeUpdate and getShowTheme check that same path. Both network
 * calls publish their list through AppDataCenter, and preview merges into whatever list
 * themeUpdate last stored there.
 */
package brarilia.model;

import android.content.Context;
import android.content.Intent;

import appcore.api.theme.EcapiThemeListApi;
import appcore.api.theme.EcapiThemePreviewApi;
import appcore.api.theme.THEME;
import appcore.utility.AppStoragePath;
import appcore.utility.download.protocol.DOWNLOAD;
import appcore.utility.download.service.DownloadService;
import appcore.utility.model.AppDataCenter;

import foundation.helper.MD5Tools;
import foundation.helper.Utils;
import foundation.network.vender.androidquery.callback.AjaxStatus;
import foundation.network.wrapper.HttpApiResponse;
import foundation.network.wrapper.NetworkCallback;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThemeModel extends BaseModel {
    public ArrayList<THEME> themes;
    public THEME simpleTheme;
    private EcapiThemeListApi mEcapiThemeListApi;
    private EcapiThemePreviewApi mEcapiThemePreviewApi;

    public ThemeModel(Context context) {
        super(context);
        themes = new ArrayList<>();
    }


    public void themeUpdate(final HttpApiResponse businessResponse) {
        mEcapiThemeListApi = new EcapiThemeListApi();
        mEcapiThemeListApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                ThemeModel.this.callback(this, url, object, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        mEcapiThemeListApi.response.fromJson(object);
                        themes = mEcapiThemeListApi.response.themes;

                        // Queues only packages with no cached file; for example, with three themes
                        // of which one is already cached, two downloads are queued.
                        for (int i = 0; i < themes.size(); i++) {
                            File file = new File(AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(themes.get(i).download_url));
                            if (!file.exists()) {
                                addDownload(themes.get(i).download_url);
                            }
                        }
                        AppDataCenter.getInstance().setThemeList(themes);

                        mEcapiThemeListApi.httpApiResponse.OnHttpResponse(mEcapiThemeListApi);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcapiThemeListApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiThemeListApi.apiURI).type(JSONObject.class).params(params);

        ajax(cb);
    }


    public void preview(final HttpApiResponse businessResponse, String id) {
        mEcapiThemePreviewApi = new EcapiThemePreviewApi();
        mEcapiThemePreviewApi.request.theme = id;
        mEcapiThemePreviewApi.httpApiResponse = businessResponse;
        NetworkCallback<JSONObject> cb = new NetworkCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                JSONObject object = decryptData(json);
                ThemeModel.this.callback(this, url, object, status);
                int error_code = status.getErrorCode();
                try {
                    if (error_code == 0) {
                        mEcapiThemePreviewApi.response.fromJson(object);
                        simpleTheme = mEcapiThemePreviewApi.response.theme;
                        // No cache check here: the previewed theme's package is queued on every
                        // successful preview.
                        addDownload(simpleTheme.download_url);
                        // Republishes the app's list from the last themeUpdate with the previewed
                        // theme in it once.
                        themes = new ArrayList<>(AppDataCenter.getInstance().getThemeList());
                        // Every stored theme's id is compared with equals, so each id in the
                        // stored list must be non-null; the flag stays true once any id matches.
                        boolean listed = false;
                        for (THEME theme : themes) {
                            listed |= theme.id.equals(simpleTheme.id);
                        }
                        if (!listed) {
                            themes.add(simpleTheme);
                        }
                        AppDataCenter.getInstance().setThemeList(themes);
                        mEcapiThemePreviewApi.httpApiResponse.OnHttpResponse(mEcapiThemePreviewApi);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
        Map<String, Object> params = new HashMap<>();
        try {
            params = Utils.transformJsonToMap(mEcapiThemePreviewApi.request.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cb.url(EcapiThemePreviewApi.apiURI).type(JSONObject.class).params(params);

        ajax(cb);
    }

    /**
     * Saves a queued download record keyed by the URL's hash, then starts DownloadService with its
     * own class name as the intent action.
     */
    public void addDownload(String url) {
        DOWNLOAD download = new DOWNLOAD();
        download.url = url;
        download.downloadStatus = DOWNLOAD.STATUS_QUEUED;
        download.download_id = MD5Tools.hashKeyForDisk(url);
        download.path = "";
        download.thumb = "xxxx";
        download.title = "xxxx";
        download.filename = "";
        download.save();


        Intent intent = new Intent(mContext, DownloadService.class);
        intent.setAction(DownloadService.class.getName());
        mContext.startService(intent);
    }

    /**
     * Returns the theme to display: among themes whose time window holds the current moment, the
     * one finishing soonest whose package file is cached, or null if none qualifies. For example,
     * at 12:00 with A running 10:00 to 14:00 and cached, and B running 11:00 to 13:00 but not
     * cached, both are active; B sorts first and is skipped for lacking its file, so A is
     * returned.
     */
    public static THEME getShowTheme(List<THEME> themes) {
        THEME theme = null;
        List<THEME> showThemes = new ArrayList<>();
        int i = 0;
        // Times are parsed in the device's default time zone; an empty input list leaves
        // showThemes empty and gives null.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Long now = new Date().getTime();
        for (i = 0; i < themes.size(); i++) {
            THEME temp = themes.get(i);
            try {
                Long begin = format.parse(temp.begin_at).getTime();
                Long end = format.parse(temp.finish_at).getTime();

                // Both ends are inclusive: a theme whose finish_at equals now still counts.
                if (now >= begin && now <= end) {
                    showThemes.add(temp);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        if (showThemes.size() == 0) {
            theme = null;
        } else if (showThemes.size() == 1) {
            THEME target = showThemes.get(0);
            String path = AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(target.download_url);
            File theme_path = new File(path);

            if (theme_path.exists()) {
                theme = target;
            } else {
                theme = null;
            }
        } else {
            // Earliest finishing theme first
            Collections.sort(showThemes, new Comparator<THEME>() {
                @Override
                public int compare(THEME lhs, THEME rhs) {
                    long ltime = 0l;
                    long rtime = 0l;
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                    try {
                        ltime = format.parse(lhs.finish_at).getTime();
                        rtime = format.parse(rhs.finish_at).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return Long.compare(ltime, rtime);
                }
            });

            // The first cached theme in finish order wins; with a single active theme, only that
            // one is tried.
            for (i = 0; i < showThemes.size(); i++) {
                THEME temp = showThemes.get(i);
                String path = AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(temp.download_url);
                File theme_path = new File(path);

                if (theme_path.exists()) {
                    theme = temp;
                    return theme;
                }
            }

            theme = null;
        }

        return theme;
    }

}
