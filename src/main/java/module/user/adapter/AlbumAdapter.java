/*
 * Backs a photo grid for a user album from a list of image addresses. When isSelf is true an extra
 * add tile sits at position 0 and every photo moves down one cell. Clicks on the add tile, clicks
 * on photos and long clicks on photos go to the hosting Context only if it implements
 * IPhotoHandler. For photos the handler gets the index within the photo list, not the grid
 * position.
 */
package module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;

/**
 * 用户相册
 */
public class AlbumAdapter extends BaseAdapter {

    /**
     * Holds image addresses in display order; getPhotos hands out this same list, so callers see
     * it and can change it directly.
     */
    private final ArrayList<String> mPhotos = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mInflater;
    private boolean isSelf;

    public AlbumAdapter(Context context, boolean isSelf) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.isSelf = isSelf;
    }

    /**
     * Prepends the batch, so newly added photos appear first; a null batch changes nothing and
     * triggers no refresh.
     */
    public void addDataSet(List<String> photos) {
        if (photos != null) {
            mPhotos.addAll(0, photos);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces all photos; a null list leaves the album empty but still refreshes the grid.
     */
    public void setDataSet(List<String> photos) {
        if (!mPhotos.isEmpty()) {
            mPhotos.clear();
        }
        if (photos != null) {
            mPhotos.addAll(photos);
        }
        notifyDataSetChanged();
    }

    public ArrayList<String> getPhotos() {
        return mPhotos;
    }

    public int getRealCount() {
        return mPhotos.size();
    }

    /**
     * Adds one cell for the add tile when viewing one's own album, e.g. 3 photos give 4 cells;
     * getRealCount gives the photo count alone.
     */
    @Override
    public int getCount() {
        int size = mPhotos.size();
        return isSelf ? size + 1 : size;
    }

    @Override
    public String getItem(int position) {
        return mPhotos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // With isSelf, position 0 is the add tile and position 2 shows photo index 1; without it,
        // grid positions map straight to photo indices. A new view is inflated on each call.
        return isSelf ? position == 0 ? createAddView(parent) : createImageView(parent, getItem(position - 1), position - 1) : createImageView(parent, getItem(position), position);
    }

    private View createAddView(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.layout_add, parent, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof IPhotoHandler) {
                    ((IPhotoHandler) mContext).addPhoto();
                }
            }
        });
        return view;
    }

    private View createImageView(ViewGroup parent, final String photo, final int position) {
        View view = mInflater.inflate(R.layout.item_photo, parent, false);
        view.findViewById(R.id.cb_photo).setVisibility(View.GONE);
        SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
        ImageLoaderUtils.getInstance().setImage(imageView, photo);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mContext instanceof IPhotoHandler) {
                    ((IPhotoHandler) mContext).browsePhotos(position);
                }
            }
        });

        if (isSelf) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mContext instanceof IPhotoHandler) {
                        ((IPhotoHandler) mContext).deletePhoto(photo);
                    }
                    // Returning true consumes the long press, so the ordinary click that opens the
                    // photo browser does not also fire.
                    return true;
                }
            });
        }
        return view;
    }

    public interface IPhotoHandler {
        void addPhoto();

        void browsePhotos(int position);

        void deletePhoto(String photo);
    }
}
