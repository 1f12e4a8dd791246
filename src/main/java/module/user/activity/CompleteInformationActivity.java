/*
 * Collects a nickname and a gender and saves them through UserProfileModel.updateUserProfile, with
 * a progress dialog and this activity as the callback. When the callback fires, the screen toasts,
 * posts 10051 with the model's user and closes. The nickname must be non-empty after trimming
 * before anything is sent.
 */
package module.user.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.eventbus.EventBus;
import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import brarilia.model.UserProfileModel;

import uikit.component.BaseActivity;
import uikit.component.MyProgressDialog;
import uikit.component.ToastUtil;

/**
 * Opened after a sign-in or sign-up whose user is not completed: asks for the nickname and gender
 * and saves them to the user's record.
 */
public class CompleteInformationActivity extends BaseActivity implements View.OnClickListener, HttpApiResponse {

    private EditText mNickname;
    private RadioGroup mGender;
    private UserProfileModel mProfileModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_information);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.complete_information);
        mNickname = (EditText) findViewById(R.id.complete_nickname);
        mGender = (RadioGroup) findViewById(R.id.complete_gender);
        // The model keeps the saved user, and OnHttpResponse later reads it from
        // mProfileModel.user.
        mProfileModel = new UserProfileModel(this);
        findViewById(R.id.user_top_view_back).setOnClickListener(this);
        findViewById(R.id.complete_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_top_view_back:
                finish();
                break;
            // With no gender button checked, getCheckedRadioButtonId returns -1, so gender 2 is
            // sent.
            case R.id.complete_submit:
                // Trimming means a nickname of only spaces counts as empty and is refused.
                String nickname = mNickname.getText().toString().trim();
                if (nickname.length() == 0) {
                    ToastUtil.toastShow(this, R.string.please_input_nickname);
                    mNickname.requestFocus();
                    return;
                }
                // USER.gender: 1 male, 2 female.
                int gender = mGender.getCheckedRadioButtonId() == R.id.complete_gender_male ? 1 : 2;
                // The fourth argument is passed as null. The dialog is handed to the model for the
                // length of the request.
                mProfileModel.updateUserProfile(this, nickname, gender, null,
                        MyProgressDialog.getProgressDialog(this, getString(R.string.progress_loading)));
                break;
        }
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        ToastUtil.toastShow(this, R.string.save_success);
        // 10051 hands the changed user to the profile tab's header.
        Message msg = new Message();
        msg.what = 10051;
        msg.obj = mProfileModel.user;
        EventBus.getDefault().post(msg);
        // The screen closes only after the message is posted, so the header receives the new user
        // even though this screen is gone.
        finish();
    }
}
