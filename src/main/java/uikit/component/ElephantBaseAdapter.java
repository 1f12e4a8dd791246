/*
 * Base adapter for lists whose cells keep their views in a holder stored as the cell's tag.
 * getView creates a cell and its holder only when there is no view to reuse. It always records the
 * row position on the holder and then calls the subclass's bindData, so subclasses need only
 * create cells and holders and fill them.
 */
package uikit.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over a raw list whose cells carry an ElephantCellHolder as tag. getView returns the cell
 * itself; bindData's result is not used.
 */
public abstract class ElephantBaseAdapter extends BaseAdapter {

    /**
     * Kept by reference, so changes made to this list show after notifyDataSetChanged.
     */
    protected List dataList;
    protected LayoutInflater mInflater;

    public ElephantBaseAdapter(Context context, List dataList) {
        this.dataList = dataList;
        mInflater = LayoutInflater.from(context);
    }

    protected abstract View createCellView();

    protected abstract ElephantCellHolder createCellHolder(View cellView);

    protected abstract View bindData(int position, View cellView, ViewGroup parent, ElephantCellHolder holder);

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View cellView, ViewGroup parent) {
        ElephantCellHolder holder;
        if (cellView == null) {
            cellView = createCellView();
            holder = createCellHolder(cellView);
            // Storing the holder as the tag lets a reused cell give it back without finding its
            // views again.
            cellView.setTag(holder);
        } else {
            holder = (ElephantCellHolder) cellView.getTag();
        }
        // Updated on every bind, because a reused cell may now show a different row and the holder
        // must name the current one.
        holder.position = position;
        bindData(position, cellView, parent, holder);
        return cellView;
    }

    public static class ElephantCellHolder {
        /**
         * The row this cell was last bound to.
         */
        public int position;
    }
}
