/*
 * Shows a list of image URLs as square, center-cropped cells in a grid and opens a full-screen
 * detail screen when a cell is tapped. The constructor copies the given array into its own list,
 * so later changes to the caller's array do not show here, and a null array gives an empty grid.
 * getView asks ImageLoaderUtils to load the URL for its position. The tap handler turns every URL
 * into a PHOTO and passes the whole list together with the tapped index.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import module.ImageLoaderUtils;
import module.home.view.SquareImageView;
import module.brarilia.activity.ImagesDetailActivity;

import brarilia.protocol.PHOTO;

public class GridImageAdapter extends BaseAdapter {
    private Context mContext;
    private final ArrayList<String> mImages;

    public GridImageAdapter(Context context, String[] images) {
        mContext=context;
        mImages=new ArrayList<>();
        if (images!=null)mImages.addAll(Arrays.asList(images));
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public String getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so every call builds a new cell instead of reusing a
        // scrolled-off one.
        SquareImageView imageView=new SquareImageView(mContext);
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoaderUtils.getInstance().setImage(imageView, getItem(position));

        imageView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Each PHOTO gets only its large field, in list order, so the POSITION extra
                // indexes the same order as the grid.
                ArrayList<PHOTO> photos = new ArrayList<>();

                for (String pic:mImages) {
                    PHOTO photo=new PHOTO();
                    photo.large=pic;
                    photos.add(photo);
                }

                mContext.startActivity(new Intent(mContext, ImagesDetailActivity.class)
                        .putExtra("LEFT_TEXT", "返回")
                        .putExtra("images", photos)
                        .putExtra("POSITION", position)
                        .putExtra("SHOW_TITLE", false));
            }
        });

        return imageView;
    }
}
