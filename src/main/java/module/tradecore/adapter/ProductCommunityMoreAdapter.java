/*
 * Shows community posts two to a row, with a left half and a right half in one double-item layout.
 * getCount halves the post count, rounding up, and onBindViewHolder reverses that mapping to fetch
 * the post at index 2×row and the one after it, if there is one. Tapping either half calls
 * onItemClick, which opens CommunityDetailActivity for that post. The view holder applies theme
 * text sizes and colours once, when it is created, so each bind only sets content and listeners.
 */
package module.tradecore.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import appcore.utility.model.ThemeCenter;

import com.nizaima.pechoin.R;

import module.home.activity.CommunityDetailActivity;

import brarilia.protocol.SIMPLE_COMMUNITY;

import uikit.component.BaseListAdapter;
import uikit.component.BaseViewHolder;

public class ProductCommunityMoreAdapter extends BaseListAdapter<SIMPLE_COMMUNITY, ProductCommunityMoreAdapter.ViewHolder> {
    public ProductCommunityMoreAdapter(Context context) {
        super(context);
    }

    @Override
    public int getCount() {
        // getItemCount is the number of posts; the value returned here is the number of rows.
        int count = getItemCount();

        if (0 == count) {
            return 0;
        }
        else {
            // Rounds up so an odd last post still gets a row: 5 posts give 5/2+1 = 3 rows, and 4
            // posts give 2.
            return count % 2 == 0 ? count / 2 : count / 2 + 1;
        }
    }

    @Override
    public ProductCommunityMoreAdapter.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getLayoutInflater().inflate(R.layout.product_community_more_double_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Turns a row index into the index of its left post: row 2 starts at post 4.
        int realPosition = position * 2;

        final SIMPLE_COMMUNITY item1 = getItem(realPosition);
        // With 5 posts, row 2 has realPosition 4 and index 5 is out of range, so item2 is null and
        // the right half is hidden below.
        final SIMPLE_COMMUNITY item2 = ((realPosition + 1) >= getItemCount()) ? null : getItem(realPosition + 1);

        holder.setImage(R.id.product_community_image_1, item1.photo);
        holder.setImage(R.id.product_community_author_avatar_1, item1.avatar);
        holder.setText(R.id.product_community_title_1, item1.content);
        holder.setText(R.id.product_community_author_name_1, item1.name);
        holder.setText(R.id.product_community_click_count_1, item1.click_count);

        // Each bind sets a new listener in place of the old one, so a recycled holder opens the
        // post it now shows.
        holder.setOnClickListener(R.id.product_community_layout_1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(item1);
            }
        });

        if (null != item2) {
            // Made visible again because a recycled holder may have had this half hidden by the
            // else branch.
            holder.setVisibility(R.id.product_community_layout_2, View.VISIBLE);
            holder.setImage(R.id.product_community_image_2, item2.photo);
            holder.setImage(R.id.product_community_author_avatar_2, item2.avatar);
            holder.setText(R.id.product_community_title_2, item2.content);
            holder.setText(R.id.product_community_author_name_2, item2.name);
            holder.setText(R.id.product_community_click_count_2, item2.click_count);

            holder.setOnClickListener(R.id.product_community_layout_2, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(item2);
                }
            });
        }
        else {
            // The listener is cleared so a hidden half cannot open the post it showed before.
            // INVISIBLE rather than GONE keeps the empty half's space in the layout.
            holder.setOnClickListener(R.id.product_community_layout_2, null);
            holder.setVisibility(R.id.product_community_layout_2, View.INVISIBLE);
        }
    }

    private void onItemClick(SIMPLE_COMMUNITY item) {
        // IS_VIDEO is true only when community_type equals "video". TextUtils.equals treats a null
        // type as not equal, so it gives false.
        getContext().startActivity(new Intent(getContext(), CommunityDetailActivity.class)
                .putExtra("COMMUNITY_ID", item.community_id)
                .putExtra("IS_VIDEO", TextUtils.equals(item.community_type, "video"))
        );
    }

    static class ViewHolder  extends BaseViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            setTextSize(R.id.product_community_title_1, ThemeCenter.getInstance().getH2Size());
            setTextColor(R.id.product_community_title_1, ThemeCenter.getInstance().getTextColor());

            setTextSize(R.id.product_community_author_name_1, ThemeCenter.getInstance().getH5Size());
            setTextColor(R.id.product_community_author_name_1, ThemeCenter.getInstance().getTextGrayColor());

            setTextSize(R.id.product_community_click_count_1, ThemeCenter.getInstance().getH5Size());
            setTextColor(R.id.product_community_click_count_1, ThemeCenter.getInstance().getTextGrayColor());


            setTextSize(R.id.product_community_title_2, ThemeCenter.getInstance().getH2Size());
            setTextColor(R.id.product_community_title_2, ThemeCenter.getInstance().getTextColor());

            setTextSize(R.id.product_community_author_name_2, ThemeCenter.getInstance().getH5Size());
            setTextColor(R.id.product_community_author_name_2, ThemeCenter.getInstance().getTextGrayColor());

            setTextSize(R.id.product_community_click_count_2, ThemeCenter.getInstance().getH5Size());
            setTextColor(R.id.product_community_click_count_2, ThemeCenter.getInstance().getTextGrayColor());
        }
    }
}
