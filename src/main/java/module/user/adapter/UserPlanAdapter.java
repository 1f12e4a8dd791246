/*
 * Binds PLAN items to the rows of a list built on BaseListAdapter, showing each plan's icon, times
 * text and title, plus a state label whose look depends on is_done. When is_done is zero, the
 * label has no background and gray text. Any other value gives it the completed background and
 * white text. Tapping a row starts the plan detail screen for a result, passing the plan's id and
 * its completion state.
 */
package module.user.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.nizaima.pechoin.R;

import module.user.activity.UserPlanActivity;
import module.user.activity.UserPlanDetailActivity;

import brarilia.protocol.PLAN;

import uikit.component.BaseListAdapter;
import uikit.component.BaseViewHolder;

public class UserPlanAdapter extends BaseListAdapter<PLAN,UserPlanAdapter.ViewHolder> {
    public UserPlanAdapter(Context context) {
        super(context);
    }

    static class ViewHolder extends BaseViewHolder{
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false makes the row take its layout parameters from the parent
        // without being attached to it yet.
        return new ViewHolder(getLayoutInflater().inflate(R.layout.user_plan_item,parent,false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PLAN item = getItem(position);
        holder.setImage(R.id.user_plain_image,item.plan_icon);
        holder.setText(R.id.user_plain_times,item.plan_times);
        holder.setText(R.id.user_pain_title,item.title);
        // Both branches set the background, text and color, because holders are reused. If the
        // background were not cleared to null, a row that once showed the completed background
        // would keep it after being rebound to an unfinished plan.
        if (item.is_done==0){
            holder.setBackground(R.id.user_plain_state,null);
            holder.setText(R.id.user_plain_state,"去完成");
            holder.setTextColor(R.id.user_plain_state, ContextCompat.getColor(getContext(),R.color.gray_text_color));
        }else {
            holder.setBackground(R.id.user_plain_state,R.drawable.ic_plain_complete_bg);
            holder.setText(R.id.user_plain_state,"今天已完成");
            holder.setTextColor(R.id.user_plain_state, Color.WHITE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity checks this request code in onActivityResult. IS_DONE is
                // sent as a boolean, so it follows the same is_done != 0 rule as the row display.
                getActivityOrThrow().startActivityForResult(new Intent(getContext(),UserPlanDetailActivity.class).putExtra("PLAN_ID",item.id).putExtra("IS_DONE",item.is_done!=0),UserPlanActivity.CODE_PLAN_COMPLETED_REQUEST);
            }
        });
    }
}
