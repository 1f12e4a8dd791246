/*
 * Shows up to four advertisement image slots and a one-off popup dialog, all driven by a list of
 * ADVERTISEMENT. bindData routes each ad by its adType either to a slot or to the dialog. Tapping
 * a slot or the dialog image reads the ad back from the view tag and opens its link through
 * DeepLinkingUtils. The dialog is limited by a process-wide static flag and by a tap timestamp
 * kept in SharedPreferences. initView runs on inflate, outside the layout editor, and must run
 * before bindData, since it looks up the slots and the preferences.
 */
package module.home.view;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;

import brarilia.protocol.ADVERTISEMENT;

public class ADView extends LinearLayout {

    private SimpleDraweeView mAdImage1;
    private View mLine1;
    private SimpleDraweeView mAdImage2;
    private View mLine2;
    private SimpleDraweeView mAdImage3;
    private View mLine3;
    private SimpleDraweeView mAdImage4;
    private Dialog mAdDialog;

    private SharedPreferences shared;
    /**
     * Static, so it is shared by every ADView in the process; once set, no instance shows the
     * dialog again until the process restarts.
     */
    public static boolean isDialogShowed = false;

    public ADView(Context context) {
        super(context);
    }

    public ADView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ADView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Skipped in the layout editor preview, so the view fields stay null there.
        if (!isInEditMode()) {
            initView();
        }
    }

    private void initView() {
        mAdImage1 = (SimpleDraweeView) findViewById(R.id.img_ad_1);
        mLine1 = findViewById(R.id.img_ad_line_1);
        mAdImage2 = (SimpleDraweeView) findViewById(R.id.img_ad_2);
        mLine2 = findViewById(R.id.img_ad_line_2);
        mAdImage3 = (SimpleDraweeView) findViewById(R.id.img_ad_3);
        mLine3 = findViewById(R.id.img_ad_line_3);
        mAdImage4 = (SimpleDraweeView) findViewById(R.id.img_ad_4);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is only set by setupAdImage for a shown ad, so a slot that was never
                // bound has no tag and a tap on it does nothing.
                Object tag = view.getTag();
                if (tag != null) {
                    ADVERTISEMENT ad = (ADVERTISEMENT) tag;
                    DeepLinkingUtils.showDeepLinking(getContext(), ad.link);
                }
            }
        };
        mAdImage1.setOnClickListener(clickListener);
        mAdImage2.setOnClickListener(clickListener);
        mAdImage3.setOnClickListener(clickListener);
        mAdImage4.setOnClickListener(clickListener);

        shared = getContext().getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    public void bindData(ArrayList<ADVERTISEMENT> advertisements) {
        if (advertisements != null && !advertisements.isEmpty()) {
            for (ADVERTISEMENT ad : advertisements) {
                // adType must be non-null, because a switch on a null String throws
                // NullPointerException; types not listed here are ignored.
                switch (ad.adType) {
                    case "register":
                        createOrShowAdDialog(ad);
                        break;
                    case "indexad":
                        setupAdImage(mAdImage1, mLine1, ad);
                        break;
                    case "leftone":
                        setupAdImage(mAdImage2, mLine2, ad);
                        break;
                    case "upright":
                        setupAdImage(mAdImage3, mLine3, ad);
                        break;
                    case "downright":
                        // This shares mLine3 with "upright", so whichever of those two ads comes
                        // later in the list decides whether that line is visible.
                        setupAdImage(mAdImage4, mLine3, ad);
                        break;
                }
            }
        }
    }

    private void setupAdImage(SimpleDraweeView adImage, View line, ADVERTISEMENT ad) {
        // When hidden, the tag is left as it was, but the slot is GONE and so cannot be tapped.
        if (ad.isShow) {
            adImage.setVisibility(VISIBLE);
            line.setVisibility(VISIBLE);
            adImage.setTag(ad);
            ImageLoaderUtils.getInstance().setImage(adImage, ad.photo);
        } else {
            adImage.setVisibility(GONE);
            line.setVisibility(GONE);
        }
    }

    private void createOrShowAdDialog(ADVERTISEMENT ad) {
        long time = shared.getLong("AD_DIALOG_TIME", 0);
        // The window is 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int. The stored time
        // defaults to 0, so the first launch always qualifies. The time is written only when the
        // image is tapped, so closing with the button leaves the dialog eligible after the next
        // restart.
        if (!isDialogShowed && System.currentTimeMillis() - time >= 24 * 3600 * 1000) {
            mAdDialog = new Dialog(getContext(), R.style.dialog);
            View adView = LayoutInflater.from(getContext()).inflate(R.layout.advertisement_dialog, null);
            mAdDialog.setContentView(adView);
            View closeBtn = adView.findViewById(R.id.btn_ad_close);
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdDialog.dismiss();
                }
            });
            SimpleDraweeView adImg = (SimpleDraweeView) adView.findViewById(R.id.img_dialog_ad);
            ImageLoaderUtils.getInstance().setImage(adImg, ad.photo);
            adImg.setTag(ad);
            adImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    mAdDialog.dismiss();
                    ADVERTISEMENT ad = (ADVERTISEMENT) view.getTag();
                    DeepLinkingUtils.showDeepLinking(getContext(), ad.link);
                    // Records the tap time that starts the 24-hour quiet period checked above.
                    shared.edit().putLong("AD_DIALOG_TIME", System.currentTimeMillis()).apply();
                }
            });
            mAdDialog.show();

            // Set after show(), so any later "register" ad in this or another list is skipped for
            // the rest of the process.
            isDialogShowed = true;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses a still-open dialog when the view leaves its window, so the dialog does not
        // outlive the screen that holds this view.
        if (mAdDialog != null && mAdDialog.isShowing()) {
            mAdDialog.dismiss();
        }
    }
}
