/*
 * Fills a ViewPager with one SimpleDraweeView per PHOTO's large URL from the images extra. Each
 * page is fitted to the screen and closes it on tap. A page-change listener and the initial setup
 * both call showTitle, so the counter stays in step with the shown page.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.List;

import module.ImageLoaderUtils;

import brarilia.protocol.PHOTO;

import uikit.component.BaseActivity;

/**
 * Photos full screen (images, a list of PHOTO), starting at POSITION; swiping moves through them
 * and a tap closes. The title shows "n/N" unless SHOW_TITLE is false; LEFT_TEXT labels the back
 * button.
 */
public class ImagesDetailActivity extends BaseActivity {

    private List<PHOTO> mImages;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_detail);
        // The images extra is required, since getCount and showTitle read its size.
        mImages = (List<PHOTO>) getIntent().getSerializableExtra("images");
        TextView back = (TextView) findViewById(R.id.images_detail_back);
        // The back label is replaced only when LEFT_TEXT is given; otherwise the layout's text
        // stays.
        if (getIntent().getStringExtra("LEFT_TEXT") != null) {
            back.setText(getIntent().getStringExtra("LEFT_TEXT"));
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle = (TextView) findViewById(R.id.images_detail_title);
        // The title is hidden only when SHOW_TITLE is passed as false, but it is still kept up to
        // date.
        mTitle.setVisibility(getIntent().getBooleanExtra("SHOW_TITLE", true) ? View.VISIBLE : View.GONE);

        ViewPager pager = (ViewPager) findViewById(R.id.images_detail_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key is its own view, as returned from instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(ImagesDetailActivity.this);
                // FIT_CENTER keeps the whole photo visible within the page.
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                ImageLoaderUtils.getInstance().setImage(image, mImages.get(position).large);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // The page is added with default layout params, and the view itself is the object
                // handed back to the pager.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        int position = getIntent().getIntExtra("POSITION", 0);
        pager.setCurrentItem(position);
        // Called directly so the title is set even when POSITION is 0, where no page change
        // happens.
        showTitle(position);
    }

    private void showTitle(int position) {
        // Pages count from 1 for display: position 2 of 5 photos shows 3/5.
        mTitle.setText((position + 1) + "/" + mImages.size());
    }
}
