package module.user.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;

import module.ImageLoaderUtils;

/**
 * One full-width image a row: a theme's preview images or a plan's steps.
 */
public class ImagePreviewAdapter extends BaseAdapter {
    private final Context mContext;
    private String[] mUrls = new String[0];

    public ImagePreviewAdapter(Context context) {
        mContext = context;
    }

    /**
     * A null array empties the list.
     */
    public void setDataSet(String[] urls) {
        mUrls = urls == null ? new String[0] : urls;
        notifyDataSetChanged();
    }

    public int getCount() {
        return mUrls.length;
    }

    public String getItem(int position) {
        return mUrls[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SimpleDraweeView image = (SimpleDraweeView) convertView;
        if (image == null) {
            image = new SimpleDraweeView(mContext);
            image.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            // width / height of a phone screen, so a preview shows whole
            image.setAspectRatio(0.6f);
        }
        ImageLoaderUtils.getInstance().setImage(image, getItem(position));
        return image;
    }
}
