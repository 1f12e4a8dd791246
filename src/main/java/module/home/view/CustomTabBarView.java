/*
 * One tab of a custom tab bar, with an icon, an optional label and a count badge. Callers
 * configure it through setters after inflation; initView must have run first. setCount changes the
 * badge only when the tab's link contains "://goto/cart".
 */
package module.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

public class CustomTabBarView extends LinearLayout {

    private LinearLayout mView;
    private ImageView mIcon;
    private TextView mText;
    private TextView mCount;
    private String mLink;

    public CustomTabBarView(Context context) {
        this(context,null);
    }

    public CustomTabBarView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public CustomTabBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            initView();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initView(){
        mView = (LinearLayout)findViewById(R.id.main_tool_home);
        mIcon = (ImageView)findViewById(R.id.tab_one_icon);
        mText = (TextView)findViewById(R.id.tab_one_text);
        mCount = (TextView)findViewById(R.id.main_tool_cart_count);
    }

    public void setLink(String link){
        mLink = link;
    }

    public void setTabWidth(int tabWidth){
        // Changes the width of the inner tab container.
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.width = tabWidth;
        mView.setLayoutParams(params);
    }

    public void setIcon(String path){
        // Loads the icon from a local file path through ThemeCenter.
        Bitmap icon = ThemeCenter.getInstance().getLoacalBitmap(path,null);
        mIcon.setImageBitmap(icon);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        // Icon-only tabs fill the frame with 10 px margins. The check reads the label's visibility
        // at this moment, so setText must be called before setIcon for it to apply.
        if(mText.getVisibility() == View.GONE){
            params.setMargins(10, 10, 10, 10);
            mIcon.setLayoutParams(params);
        }
    }

    public void setText(String text){
        // The text must be non-null; an empty string hides the label.
        if(text.length() > 0){
            mText.setText(text);
            mText.setVisibility(View.VISIBLE);
        }else{
            mText.setVisibility(View.GONE);
        }
    }

    public void setTextColor(int color){
        mText.setTextColor(color);
    }

    public void setCountViewGone(){
        mCount.setVisibility(GONE);
    }

    public void setCount(int count){
        // setLink must have been called first, or the contains call fails on null. Count is
        // ignored on non-cart tabs.
        if(mLink.contains("://goto/cart")){
            if(count > 0){
                // A count of 150 shows "99+", 5 shows "5", and 0 or less hides the badge.
                if(count > 99){
                    mCount.setText("99+");
                }else{
                    mCount.setText(""+count);
                }

                mCount.setVisibility(View.VISIBLE);
            }
            else{
                mCount.setVisibility(View.GONE);
            }
        }
    }
}
