package module.tradecore;

import android.content.Context;
import android.content.Intent;

import module.brarilia.activity.GoodsDetailActivity;

/**
 * Entry points of the shop part that other screens call: opening a product, and asking the
 * screen in front for a login.
 */
public class TradeCore {

    private static TradeCore instance;

    private UserLoginListener mUserLoginListener;

    public static synchronized TradeCore getInstance() {
        if (instance == null) {
            instance = new TradeCore();
        }
        return instance;
    }

    /**
     * Set by each BaseActivity when it comes to the front, so a login opens over that screen.
     */
    public void setUserLoginListener(UserLoginListener listener) {
        mUserLoginListener = listener;
    }

    /**
     * Opens the login screen over the screen in front.
     */
    public void userLogin() {
        if (mUserLoginListener != null) {
            mUserLoginListener.userLogin();
        }
    }

    public void toGoodsDetail(Context context, String id) {
        context.startActivity(new Intent(context, GoodsDetailActivity.class).putExtra("product_id", id));
    }

    public interface UserLoginListener {
        void userLogin();
    }
}
