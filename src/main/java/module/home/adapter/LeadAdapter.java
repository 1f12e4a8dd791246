/*
 * Pages a fixed array of drawable ids in a ViewPager, with one inflated lead_item layout per id.
 * The first page shows a skip link and the last page shows a start link. Both links store
 * isFirstRunLead1 as false in the app-data preferences, open MainActivity, finish the hosting
 * activity and play a slide transition. The context must be an Activity, because both handlers
 * cast it. With a single image, page 0 shows both links.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import appcore.utility.UserAppConst;

import com.nizaima.pechoin.R;

import module.home.activity.MainActivity;

public class LeadAdapter extends PagerAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    private SharedPreferences shared;
    /**
     * Drawable resource ids, one per page; the array length is the page count.
     */
    private int[] imageBg;
    /**
     * A single editor, created in the constructor and shared by both click handlers.
     */
    private SharedPreferences.Editor editor;

    public LeadAdapter(Context context, int[] imageBg) {
        super();
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.imageBg = imageBg;
        shared = context.getSharedPreferences(UserAppConst.APP_DATA, Activity.MODE_PRIVATE);
        editor = shared.edit();
    }

    @Override
    public int getCount() {
        return imageBg.length;
    }

    /**
     * The pager passes back the view that instantiateItem returned as object, and that view is
     * removed here.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    /**
     * instantiateItem returns the page view itself as its key, so identity of the view identifies
     * the page.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);

    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Inflated without a parent, so it can be added to the pager by hand below.
        View imageLayout = mInflater.inflate(R.layout.lead_item, null);
        ImageView image = (ImageView) imageLayout.findViewById(R.id.lead_item);
        TextView start = (TextView) imageLayout.findViewById(R.id.start_expexperience);
        TextView skip = (TextView) imageLayout.findViewById(R.id.lead_skip);
        image.setImageResource(imageBg[position]);
        ((ViewPager) view).addView(imageLayout, 0);

        // Only page 0 gets the skip link; other pages use GONE so the link takes no space.
        if (position == 0) {
            skip.setVisibility(View.VISIBLE);
            skip.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editor.putBoolean("isFirstRunLead1", false);
                    // commit writes the flag synchronously, before this screen is finished, so the
                    // next launch sees it.
                    editor.commit();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        } else {
            skip.setVisibility(View.GONE);
        }
        // The last index is length minus one, so with 4 images the start link appears on position
        // 3.
        if (imageBg.length - 1 == position) {
            start.setVisibility(View.VISIBLE);
            start.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    editor.putBoolean("isFirstRunLead1", false);
                    editor.commit();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    mContext.startActivity(intent);
                    ((Activity) mContext).finish();
                    ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
            });
        } else {
            start.setVisibility(View.GONE);
        }

        // The returned layout is the key object that isViewFromObject and destroyItem receive
        // later.
        return imageLayout;
    }
}
