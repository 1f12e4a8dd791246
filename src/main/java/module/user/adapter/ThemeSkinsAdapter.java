/*
 * Shows theme skins two per list row: each position covers a pair of skins, and the second slot is
 * hidden when the last row has only one. Tapping either slot starts ThemeDetailActivity with the
 * skin id under THEME_ID, using a slide transition. setDataSet copies new skins into the adapter's
 * own list and redraws, and row positions are mapped back to skin indexes in getView.
 */
package module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;
import java.util.List;

import module.ImageLoaderUtils;
import module.user.activity.ThemeDetailActivity;

import brarilia.protocol.THEME_SKIN;

import uikit.component.BaseViewHolder;

public class ThemeSkinsAdapter extends BaseAdapter {
    private final List<THEME_SKIN> mThemeSkins = new ArrayList<>();
    private final Context mContext;
    private LayoutInflater mInflater;

    public ThemeSkinsAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Null or empty input returns early and keeps the current skins; otherwise the list is
     * replaced and redrawn.
     */
    public void setDataSet(List<THEME_SKIN> themeSkins) {
        if (themeSkins == null || themeSkins.isEmpty())
            return;
        if (!mThemeSkins.isEmpty()) {
            mThemeSkins.clear();
        }
        mThemeSkins.addAll(themeSkins);
        notifyDataSetChanged();
    }

    public int getCount() {
        int count = mThemeSkins.size();
        // Row count is the skin count halved and rounded up: 4 skins give 2 rows, and 5 skins give
        // 2 + 1 = 3. Math.floor changes nothing here because count / 2 is already integer
        // division.
        return count == 0 ? 0 : (count % 2 == 0 ? count / 2 : (int) Math.floor(count / 2) + 1);
    }

    /**
     * Indexes the skin list directly, not rows; getView passes position * 2 and position * 2 + 1.
     */
    public THEME_SKIN getItem(int position) {
        return mThemeSkins.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.theme_skin_double_item, parent, false);

            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final THEME_SKIN item1 = getItem(position * 2);
        // The second index passes the end only on the last row of an odd count. With 5 skins, row
        // 2 reads index 4, and index 5 is out of range, so item2 is null.
        final THEME_SKIN item2 = position * 2 + 1 >= mThemeSkins.size() ? null : getItem(position * 2 + 1);

        ImageLoaderUtils.getInstance().setImage(holder.mImage1, item1.theme_thumb);
        holder.mName1.setText(item1.name);
        holder.mCount1.setText(mContext.getString(R.string.theme_use_count, item1.down_count));

        holder.mLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRealItemClicked(item1);
            }
        });

        if (item2 != null) {
            holder.mLayout2.setVisibility(View.VISIBLE);
            ImageLoaderUtils.getInstance().setImage(holder.mImage2, item2.theme_thumb);
            holder.mName2.setText(item2.name);
            holder.mCount2.setText(mContext.getString(R.string.theme_use_count, item2.down_count));

            holder.mLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRealItemClicked(item2);
                }
            });
        } else {
            // The listener is cleared as well as the slot hidden, so a recycled row cannot open
            // the skin it showed before.
            holder.mLayout2.setOnClickListener(null);
            holder.mLayout2.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void onRealItemClicked(THEME_SKIN item) {
        // The cast below requires mContext to be an Activity; any other Context type throws
        // ClassCastException after the activity has already been started.
        mContext.startActivity(new Intent(mContext, ThemeDetailActivity.class)
                .putExtra("THEME_ID", item.id));
        ((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    /**
     * Holds both slots' views for a theme_skin_double_item row and tags itself onto the row for
     * reuse.
     */
    private static class ViewHolder extends BaseViewHolder {
        View mLayout1, mLayout2;
        SimpleDraweeView mImage1, mImage2;
        TextView mName1, mName2;
        TextView mCount1, mCount2;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.setTag(this);
            mLayout1 = findViewById(R.id.theme_skin_layout_1);
            mLayout2 = findViewById(R.id.theme_skin_layout_2);
            mImage1 = (SimpleDraweeView) findViewById(R.id.theme_skin_thumb_image_1);
            mImage2 = (SimpleDraweeView) findViewById(R.id.theme_skin_thumb_image_2);
            mName1 = (TextView) findViewById(R.id.theme_skin_name_1);
            mName2 = (TextView) findViewById(R.id.theme_skin_name_2);
            mCount1 = (TextView) findViewById(R.id.theme_skin_down_count_1);
            mCount2 = (TextView) findViewById(R.id.theme_skin_down_count_2);
        }
    }
}
