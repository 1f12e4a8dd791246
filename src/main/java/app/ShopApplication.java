package app;

import android.app.Application;

import appcore.utility.UserAppConst;
import appcore.utility.model.AppDataCenter;
import appcore.utility.model.ThemeCenter;

import bootstrap.router.deepLinking.UIRouter;

import brarilia.SESSION;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Starts the app's singletons before any screen shows: server address, session, settings, theme,
 * image loading and the deep-link registry.
 */
public class ShopApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        EnviromentConfig.init(this);
        UserAppConst.init();
        SESSION.getInstance().load(this);
        AppDataCenter.getInstance().init(this);
        ThemeCenter.getInstance().init(this);
        initFresco();
        UIRouter.load();
    }

    protected void initFresco() {
        Fresco.initialize(this);
    }
}
