/*
 * Fills the gallery and article sections of the community user page header. initView runs after
 * inflation, except in the layout editor; it finds the photo strip, the empty placeholders and the
 * article count label, and sets the gallery click handler. bindData lays out as many fixed-size
 * rounded thumbnails as fit the screen width and shows the article count. bindData also stores the
 * user id as the gallery view's tag, which the click handler reads back. Clicks send logged-out
 * users to the login screen instead of the album.
 */
package module.home.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.Locale;

import module.ImageLoaderUtils;
import module.user.activity.AlbumActivity;
import module.user.activity.UserLoginActivity;

import brarilia.SESSION;

import uikit.component.Util;

/**
 * 社区 User Fragment的头部View
 */
public class ProfileGalleryHeader extends LinearLayout {

    private LinearLayout mPhotoContainer;        //相册图片容器
    private TextView     mArticleCountTv;       //文章数
    private View         mGalleryView;
    private View         mGalleryEmptyView;
    private View         mArticleEmptyView;

    public ProfileGalleryHeader(Context context) {
        super(context);
    }

    public ProfileGalleryHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfileGalleryHeader(Context context, AttributeSet attrs, int defStyleAttr) {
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
        mPhotoContainer = (LinearLayout) findViewById(R.id.layout_profile_photo_container);
        mGalleryView = findViewById(R.id.layout_gallery);
        mGalleryEmptyView = findViewById(R.id.layout_gallery_empty);
        mArticleCountTv = (TextView) findViewById(R.id.tv_user_community_count);
        mArticleEmptyView =  findViewById(R.id.layout_article_empty);

        mGalleryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the hosting context to be an Activity.
                Activity activity = (Activity) getContext();

                if (!SESSION.getInstance().getIsLogin()) {
                    Intent intent = new Intent(activity, UserLoginActivity.class);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                } else {
                    // The tag is the user id set in bindData. It stays null until bindData has
                    // received at least one photo, and a click with no tag does nothing.
                    if (v.getTag() != null) {
                        Intent intent = new Intent(activity, AlbumActivity.class);
                        intent.putExtra("USER_ID", (String) v.getTag());
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                    }
                }

            }
        });

    }

    /**
     * Builds one thumbnail of width by height pixels, loaded with 5 dp rounded corners. hasMargin
     * adds a 10 dp right margin, which spaces the thumbnails apart.
     */
    private SimpleDraweeView createImageView(String resourceUrl, int width, int height, boolean hasMargin) {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        LinearLayout.LayoutParams params = new LayoutParams(width, height);

        if (hasMargin) {
            params.rightMargin = Util.DensityUtil.dip2px(getContext(), 10);
        }
        imageView.setLayoutParams(params);
        ImageLoaderUtils.getInstance().setImageRound(imageView, resourceUrl, false, Util.DensityUtil.dip2px(getContext(), 5));
        return imageView;
    }


    public void bindData(String[] photos, String community_count, String user_id) {
        //相册图片
        if (photos != null && photos.length > 0) {
            mGalleryEmptyView.setVisibility(GONE);
            mGalleryView.setVisibility(VISIBLE);
            mGalleryView.setTag(user_id);           //点击items跳转时前的id

            // The available width is the screen width minus 30 dp.
            int containerWidth = getResources().getDisplayMetrics().widthPixels - Util.DensityUtil.dip2px(getContext(), 30);
            int imageSize = Util.DensityUtil.dip2px(getContext(), 80);
            int marginSize = Util.DensityUtil.dip2px(getContext(), 10);

            //图片个数
            int count = containerWidth / imageSize;
            // count first holds how many whole thumbnails fit. If the leftover width cannot hold
            // one margin per thumbnail, one thumbnail is dropped. For example, containerWidth 990,
            // imageSize 240 and marginSize 30 give count 4 and a leftover of 30. Since 30 is less
            // than 4 * 30 = 120, count becomes 3.
            if (containerWidth % imageSize < count * marginSize) {
                count = count - 1;
            }

            // Old thumbnails are removed first so that repeated bindData calls do not pile up
            // images.
            mPhotoContainer.removeAllViews();

            // There are never more thumbnails than photos. Only the last thumbnail has no right
            // margin, so margins fall only between images.
            int realCount = Math.min(count, photos.length);
            for (int i = 0; i < realCount; i++) {
                mPhotoContainer.addView(createImageView(photos[i], imageSize, imageSize, i < realCount - 1));
            }

        } else {
            mGalleryEmptyView.setVisibility(VISIBLE);
            mGalleryView.setVisibility(GONE);
        }

        //文章数
        if (community_count != null) {
            // The count string goes into the label as it is; for example, "12" becomes 文章(12).
            // Only the exact string "0" shows the empty article view, and any other value hides
            // it.
            mArticleCountTv.setText(String.format(Locale.getDefault(),"文章(%s)", community_count));
            if (TextUtils.equals(community_count, "0")) {
                mArticleEmptyView.setVisibility(VISIBLE);
            } else {
                mArticleEmptyView.setVisibility(GONE);
            }
        } else {
            // A null count leaves the label text as it was and shows the empty article view.
            mArticleEmptyView.setVisibility(VISIBLE);
        }

    }

}
