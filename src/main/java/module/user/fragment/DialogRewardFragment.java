/*
 * Runs a reward in steps. newInstance stores the theme id and image, and onCreateView shows the
 * image and sets up the amount field, the model and a progress dialog. Confirm sends the trimmed
 * amount to ThemeRewardModel.reward. When the reply leaves an order on the model, checkout is
 * opened for a result; otherwise the reward ends as a failure. onActivityResult turns the
 * checkout's answer into done, which dismisses the dialog and then tells the listener.
 */
package module.user.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.ImageLoaderUtils;
import module.tradecore.activity.PayListActivity;

import brarilia.model.ThemeRewardModel;

import uikit.component.MyProgressDialog;

/**
 * Rewards a theme's author: the amount makes a reward order, which is paid at checkout
 * (PayListActivity as a reward order). A paid order reports onSuccess; an order that can't be made
 * or is left unpaid, onFailure.
 */
public class DialogRewardFragment extends DialogFragment implements View.OnClickListener, HttpApiResponse {
    private static final String THEME_ID = "theme_id";
    private static final String THEME_IMAGE = "theme_image";
    /**
     * Compared in onActivityResult so that only the checkout's answer ends the reward.
     */
    private static final int REQUEST_PAY = 1;
    /**
     * Must be set before any reply arrives, since done calls it without a null check.
     */
    private OnRewardListener mListener;
    private ThemeRewardModel mModel;
    private MyProgressDialog mProgress;
    private EditText mAmount;

    public interface OnRewardListener {
        void onSuccess();

        void onFailure();
    }

    public static DialogRewardFragment newInstance(String themeId, String themeImage) {
        DialogRewardFragment fragment = new DialogRewardFragment();
        Bundle args = new Bundle();
        args.putString(THEME_ID, themeId);
        args.putString(THEME_IMAGE, themeImage);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnRewardListener(OnRewardListener listener) {
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_reward, container, false);
        ImageLoaderUtils.getInstance().setImage((SimpleDraweeView) view.findViewById(R.id.reward_theme_image),
                getArguments().getString(THEME_IMAGE));
        mAmount = (EditText) view.findViewById(R.id.reward_amount);
        view.findViewById(R.id.reward_confirm).setOnClickListener(this);
        mModel = new ThemeRewardModel(getActivity());
        mProgress = new MyProgressDialog(getActivity());
        return view;
    }

    @Override
    public void onClick(View v) {
        // Each tap sends a new request. The amount goes as trimmed text, with no check in this
        // class.
        mModel.reward(this, getArguments().getString(THEME_ID), mAmount.getText().toString().trim(), mProgress.mDialog);
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // The model clears the order when the server refuses it.
        if (mModel.order != null) {
            Intent intent = new Intent(getActivity(), PayListActivity.class);
            intent.putExtra(PayListActivity.ORDER, mModel.order);
            intent.putExtra(PayListActivity.SOURCE_TYPE, PayListActivity.ORDER_REWARD);
            // Started from the fragment rather than the activity, so that the result is delivered
            // to this fragment's onActivityResult.
            startActivityForResult(intent, REQUEST_PAY);
        } else {
            done(false);
        }
    }

    /**
     * Checkout answers RESULT_OK once the reward is paid.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY) {
            // Any result other than RESULT_OK, including a cancelled checkout, counts as unpaid.
            done(resultCode == Activity.RESULT_OK);
        }
    }

    private void done(boolean paid) {
        // The dialog is dismissed before the listener runs, so a listener that shows another
        // dialog is not covered by this one.
        dismiss();
        if (paid) {
            mListener.onSuccess();
        } else {
            mListener.onFailure();
        }
    }
}
