/*
 * Opens the login screen on top of the activity given at construction whenever trade code asks for
 * a user login, with the screen sliding in from the bottom.
 */
package uikit.component;

import android.content.Intent;

import com.nizaima.pechoin.R;

import module.tradecore.TradeCore;
import module.user.activity.UserLoginActivity;

class BaseActivityUserLoginListener implements TradeCore.UserLoginListener {
    final BaseActivity activity;

    BaseActivityUserLoginListener(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void userLogin() {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        activity.startActivity(intent);
        // The transition is set right after startActivity so that it applies to this launch and
        // not to some later one.
        activity.overridePendingTransition(R.anim.push_buttom_in,
                R.anim.push_buttom_out);
    }
}
