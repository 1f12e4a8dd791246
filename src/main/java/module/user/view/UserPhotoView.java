/*
 * The profile tab's header. onFinishInflate finds the views, applies the theme colour and text
 * size, and makes this view the click handler of the avatar, name, back and settings views.
 * bindData stores the user, or null for a guest, and fills the avatar and name. Clicks on the
 * avatar or name read that stored user to choose between the login screen and the user's
 * information screen. The host activity must be this view's context, since clicks cast it to one.
 */
package module.user.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import module.ImageLoaderUtils;
import module.user.activity.SettingActivity;
import module.user.activity.UserInformationActivity;
import module.user.activity.UserLoginActivity;

import brarilia.protocol.USER;

/**
 * The profile tab's header: the user's avatar and name, opening their information, or for a guest
 * a prompt opening the login screen; the settings button; a back button where the tab is a screen
 * of its own.
 */
public class UserPhotoView extends LinearLayout implements View.OnClickListener {

    private SimpleDraweeView mAvatar;
    private TextView mName;
    private View mBack;
    /**
     * Set by bindData and read on each avatar or name click; null means a guest.
     */
    private USER mUser;

    public UserPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mAvatar = (SimpleDraweeView) findViewById(R.id.user_photo_avatar);
        mName = (TextView) findViewById(R.id.user_photo_name);
        mBack = findViewById(R.id.user_photo_back);
        setBackgroundColor(ThemeCenter.getInstance().getPrimaryColor());
        mName.setTextSize(ThemeCenter.getInstance().getH2Size());
        mAvatar.setOnClickListener(this);
        mName.setOnClickListener(this);
        mBack.setOnClickListener(this);
        findViewById(R.id.user_photo_setting).setOnClickListener(this);
    }

    /**
     * Null shows the guest header.
     */
    public void bindData(USER user) {
        mUser = user;
        if (user == null) {
            // The String cast picks one setImageURI overload for the null, which clears the
            // avatar.
            mAvatar.setImageURI((String) null);
            mName.setText(R.string.login_or_register);
        } else {
            // For a user, the avatar field must be set, since its thumb is read directly.
            ImageLoaderUtils.getInstance().setImage(mAvatar, user.avatar.thumb);
            // The nickname is shown when present; when it is null or empty, the username is shown
            // instead.
            mName.setText(TextUtils.isEmpty(user.nickname) ? user.username : user.nickname);
        }
    }

    /**
     * Hidden with GONE rather than INVISIBLE, so the back button takes no space when the tab is
     * not its own screen.
     */
    public void setBackVisiable(boolean visible) {
        mBack.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Activity activity = (Activity) getContext();
        switch (v.getId()) {
            case R.id.user_photo_back:
                activity.finish();
                break;
            case R.id.user_photo_setting:
                activity.startActivity(new Intent(activity, SettingActivity.class));
                activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            // Reached by the avatar and the name, the only other views with this listener.
            default:
                if (mUser == null) {
                    activity.startActivity(new Intent(activity, UserLoginActivity.class));
                    activity.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    Intent intent = new Intent(activity, UserInformationActivity.class);
                    // The stored user is passed whole to the information screen.
                    intent.putExtra(UserInformationActivity.USER_INFO, mUser);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
        }
    }
}
