/*
 * Fills the header of a community user page from a PROFILE and offers a private-message button for
 * other users. After inflation, outside the layout editor, initView finds the header views, hides
 * the message button and sets its click handler. bindData stores the profile, loads the avatar
 * both as a blurred background and as the avatar image, and sets the text fields. It shows the
 * message button only when the profile belongs to someone other than the logged-in user, whom it
 * reads once from the session's JSON. The click handler uses the profile that bindData keeps.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.nizaima.pechoin.R;

import module.ImageLoaderUtils;
import module.user.activity.PrivateMessageChatActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;
import brarilia.protocol.PROFILE;
import brarilia.protocol.USER;

/**
 * 社区USER Fragment的头部View
 */
public class ProfileHeaderView extends LinearLayout {
    private ImageView mBgIv;                //背景图片
    private SimpleDraweeView mAvatarIv;              //头像
    private TextView       mNameTv;               //名称
    private TextView      mRankTv;                //会员等级
    private TextView      mAliasTv;               //别名
    private View          mMessageBt;             //私信
    private TextView       mIdTv;                 //ID
    private TextView      mAddressTv;             //地址
    private TextView      mVisitorTv;            //访客

    private PROFILE       mProfile;              //该页用户
    private USER          mUser;                 //当前登录用户

    public ProfileHeaderView(Context context) {
        super(context);
    }


    public ProfileHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        mBgIv = (ImageView) findViewById(R.id.iv_profile_header_bg);
        mAvatarIv = (SimpleDraweeView) findViewById(R.id.iv_profile_header_avatar);
        mNameTv = (TextView) findViewById(R.id.tv_profile_header_name);
        mRankTv = (TextView) findViewById(R.id.tv_profile_header_rank_level);
        mAliasTv = (TextView) findViewById(R.id.tv_profile_header_alias);
        mMessageBt = findViewById(R.id.view_profile_header_private_message);
        mIdTv = (TextView) findViewById(R.id.tv_profile_header_id);
        mAddressTv = (TextView) findViewById(R.id.tv_profile_header_address);
        mVisitorTv = (TextView) findViewById(R.id.tv_profile_header_visitor);

        // The button is hidden until bindData finds that the profile belongs to another user.
        // Nothing in this class hides it again once it is shown.
        mMessageBt.setVisibility(GONE);
        mMessageBt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires an Activity context. Logged-out users go to the login screen. Logged-in
                // users open the chat with this profile's id and name, but only after bindData has
                // stored a profile.
                Activity activity = (Activity) getContext();

                if (!SESSION.getInstance().getIsLogin()) {
                    Intent intent = new Intent(activity, UserLoginActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    if (mProfile != null) {
                        //跳转到私信记录界面
                        Intent intent = new Intent(activity, PrivateMessageChatActivity.class);
                        intent.putExtra("TO_USER_ID", mProfile.user_id).putExtra("TO_USER_NAME", mProfile.name);
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    }
                }
            }
        });

    }


    public void bindData(PROFILE profile) {
        // A null profile changes nothing and leaves any earlier data on screen.
        if (profile != null) {
            //记录用户
            this.mProfile = profile;

            // ic_default is passed to the loader as the placeholder for the blurred background.
            ImageLoaderUtils.getInstance().setImageBlur(mBgIv, profile.avatar, R.drawable.ic_default);
            ImageLoaderUtils.getInstance().setImage(mAvatarIv, profile.avatar);
            mNameTv.setText(profile.name);
            mRankTv.setText(profile.rank);

            // An empty or null alias keeps whatever alias text the view already had.
            if (!TextUtils.isEmpty(profile.alias)) {
                mAliasTv.setText(profile.alias);
            }

            mIdTv.setText(profile.user_id);
            mAddressTv.setText(profile.address);
            mVisitorTv.setText(profile.visit_count);

            // The logged-in user is parsed from the session's JSON only while mUser is null, and
            // it is kept and reused afterwards. If the session holds no user info, mUser stays
            // null and the button stays hidden.
            if (mUser == null) {
                Gson gson = new Gson();
                String userInfo = SESSION.getInstance().getUserInfo();
                mUser = gson.fromJson(userInfo, USER.class);
            }

            //如果私信的用户是当前登录用户不显示，否则显示
            if (mUser != null && !TextUtils.equals(profile.user_id, mUser.id)) {
                mMessageBt.setVisibility(VISIBLE);
            }
        }
    }

}
