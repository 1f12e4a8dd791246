package appcore.utility;

import java.io.File;

public class AppStoragePath {

    /**
     * The app's cache folder on external storage (UserAppConst.FILEPATH), made when missing.
     */
    public static String getCachePath() {
        File dir = new File(UserAppConst.FILEPATH);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
