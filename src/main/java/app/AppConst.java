package app;

import appcore.utility.UserAppConst;

/**
 * App-wide constants used outside appcore.
 */
public class AppConst {

    /**
     * File name for a new camera photo, the same as UserAppConst.imageName().
     */
    public static String imageName() {
        return UserAppConst.imageName();
    }
}
