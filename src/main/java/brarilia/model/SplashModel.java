package brarilia.model;

import android.content.Context;

import appcore.api.splash.SPLASH;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Picks the splash ad to show.
 */
public class SplashModel extends BaseModel {

    public SplashModel(Context context) {
        super(context);
    }

    /**
     * The first splash whose begin_at ≤ now ≤ finish_at, or null when none is due. A splash with
     * an unparseable date (e.g. an empty one) is left out.
     */
    public static SPLASH getShowSplashURL(ArrayList<SPLASH> splashes) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        long now = new Date().getTime();
        for (SPLASH splash : splashes) {
            try {
                long begin = format.parse(splash.begin_at).getTime();
                long end = format.parse(splash.finish_at).getTime();
                if (now >= begin && now <= end) {
                    return splash;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
