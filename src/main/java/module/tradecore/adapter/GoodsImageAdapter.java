/*
 * Pages through a product's media in a ViewPager: an optional video page first, then one page per
 * photo. instantiateItem builds each page, adds it to the container and returns the view itself as
 * the page key. isViewFromObject compares against that key and destroyItem removes it. The video
 * page is a single VideoPlayerView created on first need and reused after that, and getVideoView
 * exposes it to callers. Tapping a photo opens ImagesDetailActivity with the whole photo list.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import appcore.utility.UserAppConst;
import appcore.utility.model.ThemeCenter;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.io.Serializable;
import java.util.List;

import module.ImageLoaderUtils;
import module.home.view.VideoPlayerView;
import module.brarilia.activity.ImagesDetailActivity;

import brarilia.protocol.PHOTO;

import uikit.component.viewPager.ElephantViewPager;

public class GoodsImageAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private List<PHOTO> list;
    /**
     * Stays null until the video page is first instantiated, and the same instance serves that
     * page after that.
     */
    private VideoPlayerView mVideoView;
    private Context mContext;
    private String video;
    public SharedPreferences mShared;

    public GoodsImageAdapter(Context context, List<PHOTO> list, String video) {
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.list = list;
        this.video = video;
        mShared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
    }

    public boolean isVideoValid() {
        // A video string that is null, empty or the literal text "null" counts as no video.
        return !TextUtils.isEmpty(video) && !video.equals("null");
    }


    public VideoPlayerView getVideoView() {
        return mVideoView;
    }

    // a valid video takes the first page, before the photos
    @Override
    public int getCount() {
        int count = list == null ? 0 : list.size();
        return isVideoValid() ? count + 1 : count;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The container is cast to ElephantViewPager, so this adapter works only inside that pager
        // type.
        ElephantViewPager viewPager = (ElephantViewPager) container;
        View view = (View) object;
        viewPager.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View convertView;
        ElephantViewPager viewPager = (ElephantViewPager) view;

        ViewHolder holder = new ViewHolder();

        if (isVideoValid() && position == 0) {
            // The player is created once, and later requests for page 0 add the cached player
            // again. When photos exist, the first photo's large URL becomes the video's thumbnail,
            // fitted to centre.
            if (mVideoView == null) {
                mVideoView = new VideoPlayerView(mContext);

                mVideoView.setOverrideSize(true);
                mVideoView.setUp(video, 1);
                if (list != null && list.size() > 0) {
                    mVideoView.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    ImageLoaderUtils.getInstance().setImage(mVideoView.thumbImageView, list.get(0).large);
                }
            }
            convertView = mVideoView;
            viewPager.addView(convertView, 0);
        } else {
            convertView = mInflater.inflate(R.layout.banner_item, null);
            holder.image = (SimpleDraweeView) convertView.findViewById(R.id.banner_image);

            // The photo index skips the video page: with a valid video, page 3 shows photo 2, and
            // without one, page 3 shows photo 3.
            final int pos = isVideoValid() ? position - 1 : position;
            final PHOTO photo = list.get(pos);

            // A null photo shows the theme's details placeholder, centred, instead of loading a
            // URL.
            if (photo != null) {

                GenericDraweeHierarchy hierarchy = holder.image.getHierarchy();
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                ImageLoaderUtils.getInstance().setImage(holder.image,photo.large);

            } else {

                holder.image.setImageBitmap(ThemeCenter.getInstance().getDefaultPictureDetailsIcon());
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            }

            // open the image detail screen at the tapped photo
            holder.image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The whole list goes as the "images" extra, cast to Serializable. pos goes as
                    // "POSITION", which is the photo index rather than the pager index.
                    Intent intent = new Intent(mContext, ImagesDetailActivity.class);
                    intent.putExtra("images", (Serializable) list);
                    intent.putExtra("POSITION", pos);
                    mContext.startActivity(intent);

                }
            });


            viewPager.addView(convertView, 0);
        }


        return convertView;
    }


    class ViewHolder {

        private SimpleDraweeView image;

    }

}
