/*
 * Backs a grid of picked photos that holds up to six image cells, plus an add tile while room is
 * left. Paths that start with "http" are treated as network images and loaded through
 * ImageLoaderUtils; all others are treated as local files, loaded by SDCardImageLoader and opened
 * for preview on tap. Taps on the add tile and on local photos go to OnStartAlbumListener, and a
 * long press on any photo asks for confirmation and then removes it. getLocalPhotos and
 * getNetPhotos split the current list by that same prefix.
 */
package module.home.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nizaima.pechoin.R;

import imagepicker.utils.SDCardImageLoader;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;
import module.home.view.SquareImageView;

import uikit.component.commView.MyDialog;

public class DynamicPhotoAdapter extends BaseAdapter {

    private final static int TYPE_ADD = 1;
    private final static int TYPE_IMAGE = 2;

    /**
     * Receives taps on the add tile and on local photos; both calls are skipped while no listener
     * is set.
     */
    public interface OnStartAlbumListener{
        void onStartAlbum();

        /** A tap on a picked local photo. */
        void onPreview(String path);
    }

    private OnStartAlbumListener mListener;

    public void setOnStartAlbumListener(OnStartAlbumListener l){this.mListener = l;}

    /**
     * Paths and URLs in insertion order; duplicates are allowed.
     */
    private final ArrayList<String> mPhotos;
    private Context mContext;
    private SDCardImageLoader mImageLoader;

    public DynamicPhotoAdapter(Context context){
        mContext = context;
        mPhotos = new ArrayList<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The loader is given the screen's width and height in pixels.
        mImageLoader = new SDCardImageLoader(dm.widthPixels, dm.heightPixels);
    }

    public void addAll(List<String> list){
        if (list != null){
            mPhotos.addAll(list);
            notifyDataSetChanged();
        }
    }

    public void clear(){
        mPhotos.clear();
        notifyDataSetChanged();
    }

    public void add(String path){
        if (path != null){
            mPhotos.add(path);
            notifyDataSetChanged();
        }
    }

    /**
     * ArrayList.remove(Object) drops only the first equal entry, so one of two duplicate paths
     * stays.
     */
    public void remove(String path){
        mPhotos.remove(path);
        notifyDataSetChanged();
    }

    public ArrayList<String> getLocalPhotos(){
        ArrayList<String> photos = new ArrayList<>();
        for (String s : mPhotos){
            if (!s.startsWith("http")){
                photos.add(s);
            }
        }
        return photos;
    }

    public ArrayList<String> getNetPhotos(){
        ArrayList<String> photos = new ArrayList<>();
        for (String s : mPhotos){
            if (s.startsWith("http")){
                photos.add(s);
            }
        }
        return photos;
    }

    public int getRealCount(){
        return mPhotos.size();
    }

    @Override
    public int getCount() {
        // 2 photos give 3 cells, two images and the add tile; 5 give 6; 6 or more give 6 with no
        // add tile, and photos past the sixth are not shown.
        return mPhotos.size()<6?mPhotos.size()+1:6;
    }

    @Override
    public String getItem(int position) {
        // getView calls this only for image positions, which are below the photo count, so the
        // modulo leaves the position unchanged there.
        return mPhotos.get(position%mPhotos.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // Every cell is built anew; convertView is replaced in both branches.
        View view = convertView;
        switch (type) {
            case TYPE_ADD:
                view = LayoutInflater.from(mContext).inflate(R.layout.layout_add, parent, false);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null){
                            mListener.onStartAlbum();
                        }
                    }
                });
                break;
            case TYPE_IMAGE:
                final String item = getItem(position);
                SquareImageView iv = new SquareImageView(mContext);
                iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                view = iv;
                if (item.startsWith("http")){
                    // The tag holds the path only for local images and is cleared for network
                    // ones.
                    iv.setTag(null);
                    ImageLoaderUtils.getInstance().setImage(iv, item);
                }else {
                    iv.setTag(item);
                    mImageLoader.loadImage(6, item, iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mListener != null){
                                mListener.onPreview(item);
                            }
                        }
                    });
                }
                iv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        final MyDialog dialog = new MyDialog(mContext, "您确定要删除这张图片吗?", "温馨提示");
                        dialog.setNegativeListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        }).setPositiveListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // remove refreshes the grid, so the cell count drops and the add
                                // tile can come back.
                                remove(item);
                            }
                        }).show();
                        return true;
                    }
                });
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the photo count are the add tile; with six or more photos no
        // position reaches it.
        if (position >= mPhotos.size()){
            return TYPE_ADD;
        }else{
            return TYPE_IMAGE;
        }
    }
}
