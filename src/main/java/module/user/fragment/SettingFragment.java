/*
 * Shows the settings. The HD checkbox starts from IS_HD in the USER_DATA preferences, or true when
 * that key is unset, and each change is written back with apply. The logout row is visible only
 * while the session is signed in. onClick handles both the back button and logout. Every click
 * finishes the activity; logout first clears the session and the cached profile, posts event 10009
 * and shows a toast.
 */
package module.user.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import appcore.utility.UserAppConst;
import appcore.utility.model.AppDataCenter;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;

import brarilia.SESSION;

import uikit.component.ToastUtil;

/**
 * Settings: large ("HD") pictures in the goods and home lists, read as "isHD" from the user data
 * file, and logging out.
 */
public class SettingFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.setting);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(this);

        final SharedPreferences shared = getActivity().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
        CheckBox hd = (CheckBox) view.findViewById(R.id.setting_hd);
        // The HD setting starts on when it has never been stored.
        hd.setChecked(shared.getBoolean(UserAppConst.IS_HD, true));
        hd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply saves in the background, so the click does not wait on disk.
                shared.edit().putBoolean(UserAppConst.IS_HD, isChecked).apply();
            }
        });

        View logout = view.findViewById(R.id.setting_logout);
        // Visibility is set once, when the view is created.
        logout.setVisibility(SESSION.getInstance().getIsLogin() ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only logout does extra work; any other click falls through to finish.
        if (v.getId() == R.id.setting_logout) {
            SESSION.getInstance().logout();
            AppDataCenter.getInstance().setProfileData(null);
            // 10009 has the profile tab show the signed-out header.
            Message msg = new Message();
            msg.what = 10009;
            EventBus.getDefault().post(msg);
            ToastUtil.toastShow(getActivity(), R.string.logout_success);
        }
        // Reached for both back and logout, so either one closes the settings screen.
        getActivity().finish();
    }
}
