/*
 * Feeds a LoopViewPager with banner images, inflating a fresh page for each position, adding it to
 * the pager and removing it again when destroyed. The image url is the large or thumbnail photo
 * depending on the stored isHD preference. Tapping an image follows the banner's link through the
 * deep-link handler with a slide transition.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.UserAppConst;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.List;

import module.ImageLoaderUtils;

import brarilia.protocol.BANNER;

import uikit.component.viewPager.LoopViewPager;

public class BannerAdapter extends PagerAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<BANNER> list;
	public SharedPreferences shared;
	public BannerAdapter(Context context,final List<BANNER> list) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.list = list;
		shared = mContext.getSharedPreferences(UserAppConst.USER_DATA, Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((LoopViewPager) container).removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The page object returned by instantiateItem is the inflated layout itself, so identity
		// with the view is the match.
		return view.equals(object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		ViewHolder holder = new ViewHolder();
		View imageLayout = mInflater.inflate(R.layout.banner_item, null);
		holder.image = (SimpleDraweeView) imageLayout
				.findViewById(R.id.banner_image);
		final BANNER banner = list.get(position);

		// A banner with no photo gets neither an image nor a click listener.
		if (banner.photo != null) {
			// isHD defaults to true, so the large image is used until the preference is stored as
			// false.
			if (shared.getBoolean("isHD", true)) {
				ImageLoaderUtils.getInstance().setImage(holder.image,
						banner.photo.large);
			} else {
				ImageLoaderUtils.getInstance().setImage(holder.image,
						banner.photo.thumb);
			}

			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// mContext must be an Activity for the cast that sets the transition.
					DeepLinkingUtils.showDeepLinking(mContext, banner.link);
					((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
		}

		((LoopViewPager) view).addView(imageLayout, 0);
		return imageLayout;
	}

	class ViewHolder {
		private SimpleDraweeView image;
	}
}
