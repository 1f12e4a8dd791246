/*
 * Shows the user passed in the USER_INFO extra and lets them change their avatar. A tap on the
 * avatar opens the album selector for one picture. The chosen file is shown on the
 * UploadImageView, and the image name it holds is sent through UserProfileModel.updateUserProfile.
 * The reply replaces the held user with the model's user and posts it on EventBus with event
 * 10051.
 */
package module.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import imagepicker.view.UploadImageView;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.home.activity.AlbumSelectorActivity;
import module.user.activity.UserInformationActivity;

import brarilia.model.UserProfileModel;
import brarilia.protocol.USER;

/**
 * The user's information (the USER_INFO extra of its screen). Tapping the avatar picks a picture,
 * which is shown and uploaded at once, and becomes the user's avatar.
 */
public class UserInfomationFragment extends Fragment implements View.OnClickListener, HttpApiResponse {

    private static final int REQUEST_AVATAR = 1;

    private UploadImageView mAvatar;
    private USER mUser;
    private UserProfileModel mProfileModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_infomation, container, false);
        // The extra must be present, since the lines below read its avatar and fields without null
        // checks.
        mUser = (USER) getActivity().getIntent().getSerializableExtra(UserInformationActivity.USER_INFO);
        mProfileModel = new UserProfileModel(getActivity());
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.user_information);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(this);
        mAvatar = (UploadImageView) view.findViewById(R.id.info_avatar);
        mAvatar.setOnClickListener(this);
        ImageLoaderUtils.getInstance().setImage(mAvatar, mUser.avatar.thumb);
        ((TextView) view.findViewById(R.id.info_nickname)).setText(mUser.nickname);
        ((TextView) view.findViewById(R.id.info_username)).setText(mUser.username);
        ((TextView) view.findViewById(R.id.info_mobile)).setText(mUser.mobile);
        ((TextView) view.findViewById(R.id.info_email)).setText(mUser.email);
        ((TextView) view.findViewById(R.id.info_gender)).setText(mUser.gender == 1 ? R.string.male
                : mUser.gender == 2 ? R.string.female : R.string.unknown);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the avatar use this listener, so any click other than back is
        // an avatar tap.
        if (v.getId() == R.id.user_top_view_back) {
            getActivity().finish();
        } else {
            Intent intent = new Intent(getActivity(), AlbumSelectorActivity.class);
            // A maximum of 1 asks the selector for a single picture.
            intent.putExtra(AlbumSelectorActivity.MAX_COUNT, 1);
            startActivityForResult(intent, REQUEST_AVATAR);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AVATAR && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("result");
            // A missing or empty "result" list does nothing; when several paths come back, only
            // the first is used.
            if (paths != null && paths.size() > 0) {
                // The picture is uploaded under the key mImagesName, which the record then names.
                mAvatar.setImageWithFilePath(paths.get(0), mUser.id);
                // Only the avatar argument is filled; the other profile arguments are null.
                mProfileModel.updateUserProfile(this, null, null, mAvatar.mImagesName, null);
            }
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Any reply, whatever its request, replaces the held user with the model's user.
        mUser = mProfileModel.user;
        // 10051 hands the changed user to the profile tab's header.
        Message msg = new Message();
        msg.what = 10051;
        msg.obj = mUser;
        EventBus.getDefault().post(msg);
    }
}
