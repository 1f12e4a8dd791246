/*
 * Backs a photo picker grid whose first cell is a camera button and whose other cells are album
 * photos with a selection checkbox. Position 0 calls AlbumPhotoAction.takePhoto, and position n
 * shows photo n-1 from mPhotos, so photo indices run one behind grid positions. Ticking a photo
 * flips its isSelected flag, caps the number selected at the maximum given to the constructor and
 * reports the new count through AlbumPhotoAction.selected. getSelectedPaths then gathers the
 * chosen paths.
 */
package module.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import imagepicker.utils.SDCardImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uikit.component.ToastUtil;

public class AlbumSelectAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private int mMaxCount;
    private final List<AlbumPhoto> mPhotos = new ArrayList<>();
    private SDCardImageLoader mImageLoader;
    private AlbumPhotoAction mAction;

    public AlbumSelectAdapter(Context context, int max, AlbumPhotoAction action) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mMaxCount = max;
        this.mAction = action;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // The loader is sized to the screen's pixel width and height, read once at construction.
        mImageLoader = new SDCardImageLoader(dm.widthPixels, dm.heightPixels);
    }

    public void add(AlbumPhoto photo) {
        if (photo != null) {
            // A new photo goes to the front of the list, so it appears at position 1, right after
            // the camera cell.
            mPhotos.add(0, photo);
            notifyDataSetChanged();
        }
    }

    public void setDataSet(List<AlbumPhoto> photos) {
        // Replaces the whole list; a null argument leaves it empty.
        if (!mPhotos.isEmpty()) {
            mPhotos.clear();
        }

        if (photos != null) {
            mPhotos.addAll(photos);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the camera button, so an empty list still gives a count of 1.
        return mPhotos.size() + 1;
    }

    @Override
    public AlbumPhoto getItem(int i) {
        // Takes a photo index, not a grid position; getView subtracts one before calling it.
        return mPhotos.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 第一个位置显示拍照按钮
        if (i == 0) {
            // Views are never reused here: every call inflates a fresh layout, so the camera and
            // photo layouts are never mixed up.
            view = mInflater.inflate(R.layout.item_camera, viewGroup, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAction != null) {
                        mAction.takePhoto();
                    }
                }
            });

        } else {
            final AlbumPhoto item = getItem(i - 1);

            view = mInflater.inflate(R.layout.item_photo, viewGroup, false);
            final SimpleDraweeView photoView = (SimpleDraweeView) view.findViewById(R.id.iv_photo);
            final ImageView checkBox = (ImageView) view.findViewById(R.id.cb_photo);

            photoView.setTag(item.path);
            mImageLoader.loadImage(6, item.path, photoView);
            checkBox.setSelected(item.isSelected);
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Selecting is refused once the count reaches the maximum, while unselecting
                    // is always allowed; with a maximum of 9 and 9 selected, tapping an unticked
                    // photo only shows the toast.
                    if (!view.isSelected() && getSelectCount() >= mMaxCount) {
                        ToastUtil.toastShow(mContext, String.format(Locale.getDefault(),
                                "最多只能选择%d张图片", mMaxCount));
                    } else {
                        item.isSelected = !view.isSelected();
                        view.setSelected(item.isSelected);
                        if (mAction != null) {
                            mAction.selected(getSelectCount());
                        }
                    }

                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the cell runs the same toggle as the checkbox.
                    checkBox.callOnClick();
                }
            });
        }

        return view;
    }

    public int getSelectCount() {
        int count = 0;
        for (AlbumPhoto photo : mPhotos) {
            if (photo.isSelected) {
                count++;
            }
        }
        return count;
    }

    /**
     * Paths come back in list order, which puts photos added later first.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (AlbumPhoto photo : mPhotos) {
            if (photo.isSelected) {
                paths.add(photo.path);
            }
        }
        return paths;
    }

    public static class AlbumPhoto {
        public String path;
        public boolean isSelected;
    }

    public interface AlbumPhotoAction {
        void takePhoto();

        void selected(int count);
    }
}
