package module.user.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import appcore.utility.model.AppDataCenter;

import com.nizaima.pechoin.R;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import module.user.activity.UserLoginActivity;

import uikit.component.ToastUtil;

/**
 * The third-party sign-in buttons of the login screen, each shown when its switch is on. WeChat
 * goes through the WeChat SDK (here a stand-in that is never installed); Weibo and QQ sign-in are
 * outside services that this build does not carry, so they answer that they are unavailable.
 */
public class OtherLoginView extends LinearLayout implements View.OnClickListener, IWXAPIEventHandler {

    private UserLoginActivity mActivity;
    private IWXAPI mWXApi;

    public OtherLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(Intent intent, boolean isLogin, String link, UserLoginActivity activity) {
        mActivity = activity;
        String appId = AppDataCenter.getInstance().getWeChatAppId();
        mWXApi = WXAPIFactory.createWXAPI(activity, appId);
        mWXApi.registerApp(appId);
        mWXApi.handleIntent(intent, this);
        show(R.id.other_login_wechat, AppDataCenter.getInstance().isWeChatSigninEnable());
        show(R.id.other_login_weibo, AppDataCenter.getInstance().isWeibosigninEnable());
        show(R.id.other_login_qq, AppDataCenter.getInstance().isQQSigninEnable());
    }

    private void show(int id, boolean enabled) {
        View button = findViewById(id);
        button.setVisibility(enabled ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mActivity.closeKeyBoard();
        switch (v.getId()) {
            case R.id.other_login_wechat:
                if (!mWXApi.isWXAppInstalled()) {
                    ToastUtil.toastShow(mActivity, R.string.not_weixin);
                    return;
                }
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "login";
                mWXApi.sendReq(req);
                break;
            case R.id.other_login_weibo:
                ToastUtil.toastShow(mActivity, mActivity.getString(R.string.other_login_unavailable, mActivity.getString(R.string.weibo)));
                break;
            case R.id.other_login_qq:
                ToastUtil.toastShow(mActivity, mActivity.getString(R.string.other_login_unavailable, "QQ"));
                break;
        }
    }

    public void WeixinhandleIntent(Intent intent) {
        mWXApi.handleIntent(intent, this);
    }

    /**
     * Weibo and QQ would hand their sign-in result back here; neither is carried.
     */
    public void activityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Event 10049 brings the WeChat app's sign-in code; the stand-in WeChat never sends one.
     */
    public void event(String code) {
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
    }
}
