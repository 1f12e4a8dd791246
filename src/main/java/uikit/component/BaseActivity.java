package uikit.component;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import appcore.utility.UserAppConst;

import module.tradecore.TradeCore;

/**
 * Base of the plain screens. It opens the user data file, and while the screen is in front it is
 * the one TradeCore asks to open the login screen.
 */
public class BaseActivity extends Activity {

    public SharedPreferences shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared = getSharedPreferences(UserAppConst.USER_DATA, MODE_PRIVATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TradeCore.getInstance().setUserLoginListener(new BaseActivityUserLoginListener(this));
    }
}
