package appcore.utility.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import appcore.api.theme.THEME;
import appcore.utility.AppStoragePath;

import brarilia.model.ThemeModel;

import com.nizaima.pechoin.R;

import foundation.helper.MD5Tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The app's look: colours, text sizes (in sp) and icons. They come from the resources, except
 * what the theme being shown overrides: ThemeModel.getShowTheme picks it from AppDataCenter's
 * themes, and its downloaded file (cache path + "/" + hashKeyForDisk(download_url)) is a
 * properties text with a colour per getter, named in snake case without "get"
 * (primary_color=#RRGGBB, text_color, ...), and optionally more_path, the URL of the more-icon.
 */
public class ThemeCenter {

    private static ThemeCenter instance;

    private Context mContext;
    private Properties mTheme = new Properties();
    private final Map<Integer, Bitmap> mIcons = new HashMap<>();

    public static synchronized ThemeCenter getInstance() {
        if (instance == null) {
            instance = new ThemeCenter();
        }
        return instance;
    }

    /**
     * Called by the Application before any screen shows.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        applyTheme();
    }

    /**
     * Takes the theme to show from AppDataCenter's theme list; with none active and cached, the
     * defaults.
     */
    public void applyTheme() {
        Properties theme = new Properties();
        THEME show = ThemeModel.getShowTheme(AppDataCenter.getInstance().getThemeList());
        if (show != null) {
            try {
                Reader in = new InputStreamReader(new FileInputStream(AppStoragePath.getCachePath() + "/" + MD5Tools.hashKeyForDisk(show.download_url)), "UTF-8");
                theme.load(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        mTheme = theme;
    }

    private int color(String key, int resId) {
        String value = mTheme.getProperty(key);
        return value != null ? Color.parseColor(value.trim()) : mContext.getResources().getColor(resId);
    }

    private float size(int resId) {
        Resources res = mContext.getResources();
        return res.getDimension(resId) / res.getDisplayMetrics().scaledDensity;
    }

    private synchronized Bitmap icon(int resId) {
        Bitmap icon = mIcons.get(resId);
        if (icon == null) {
            icon = BitmapFactory.decodeResource(mContext.getResources(), resId);
            mIcons.put(resId, icon);
        }
        return icon;
    }

    public int getPrimaryColor() {
        return color("primary_color", R.color.primary_color);
    }

    public int getTextColor() {
        return color("text_color", R.color.text_color);
    }

    public int getTextGrayColor() {
        return color("text_gray_color", R.color.text_gray_color);
    }

    public int getTextLightColor() {
        return color("text_light_color", R.color.text_light_color);
    }

    /** Prices and other figures that must stand out. */
    public int getProminentColor() {
        return color("prominent_color", R.color.prominent_color);
    }

    public int getPrimaryBtnTextColor() {
        return color("primary_btn_text_color", R.color.primary_btn_text_color);
    }

    public int getNavigationSearchText() {
        return color("navigation_search_text", R.color.navigation_search_text);
    }

    public int getTabTextNavigation() {
        return color("tab_text_navigation", R.color.tab_text_navigation);
    }

    public int getWhiteColor() {
        return color("white_color", R.color.white_color);
    }

    public float getH1Size() {
        return size(R.dimen.h1_size);
    }

    public float getH2Size() {
        return size(R.dimen.h2_size);
    }

    public float getH3Size() {
        return size(R.dimen.h3_size);
    }

    public float getH4Size() {
        return size(R.dimen.h4_size);
    }

    public float getH5Size() {
        return size(R.dimen.h5_size);
    }

    public float getH6Size() {
        return size(R.dimen.h6_size);
    }

    /** Shown where a goods picture is missing or still loading. */
    public Bitmap getDefaultPictureIcon() {
        return icon(R.drawable.default_picture);
    }

    public Bitmap getDefaultPictureDetailsIcon() {
        return icon(R.drawable.default_picture_details);
    }

    public Bitmap getMoreIcon() {
        return icon(R.drawable.more_icon);
    }

    public Bitmap getFavoriteIcon() {
        return icon(R.drawable.favorite_icon);
    }

    public Bitmap getUnFavoriteIcon() {
        return icon(R.drawable.unfavorite_icon);
    }

    public Bitmap getFavoriteBgIcon() {
        return icon(R.drawable.favorite_bg_icon);
    }

    public Bitmap getAddressIcon() {
        return icon(R.drawable.address_icon);
    }

    public Bitmap getHongbaoIcon() {
        return icon(R.drawable.hongbao_icon);
    }

    public Bitmap getJifenIcon() {
        return icon(R.drawable.jifen_icon);
    }

    public Bitmap getOrderHomeIcon() {
        return icon(R.drawable.order_home_icon);
    }

    public Bitmap getSortHomeIcon() {
        return icon(R.drawable.sort_home_icon);
    }

    public Bitmap getBonusEmptyIcon() {
        return icon(R.drawable.bonus_empty_icon);
    }

    public Bitmap getChoiceIcon() {
        return icon(R.drawable.choice_icon);
    }

    public Bitmap getUnChoiceIcon() {
        return icon(R.drawable.unchoice_icon);
    }

    public Bitmap getLogisticsIcon() {
        return icon(R.drawable.logistics_icon);
    }

    public Bitmap getSysMessageIcon() {
        return icon(R.drawable.sys_message_icon);
    }

    public Bitmap getPromptIcon() {
        return icon(R.drawable.prompt_icon);
    }

    public Bitmap getScannerIcon() {
        return icon(R.drawable.scanner_icon);
    }

    public Bitmap getSearchIcon() {
        return icon(R.drawable.search_icon);
    }

    public Bitmap getNewsIcon() {
        return icon(R.drawable.news_icon);
    }

    /** A new background for a primary button, darker while pressed. */
    public Drawable getBtnBackgroundDrawble() {
        return mContext.getResources().getDrawable(R.drawable.btn_background);
    }

    /**
     * The URL of the theme's more-icon, or null: callers then show their own drawable.
     */
    public String getMorePath() {
        return mTheme.getProperty("more_path");
    }

    /**
     * A local image file (e.g. a tab icon of the theme), or null when it is missing.
     */
    public Bitmap getLoacalBitmap(String path, BitmapFactory.Options options) {
        return BitmapFactory.decodeFile(path, options);
    }
}
