/*
 * Lists RouterEntry items, one row per entry, with the entry's URI as the row title. Each row has
 * two buttons: one passes the URI to UIRouter.process, the other opens DeepLinkTestDetailActivity
 * with the URI in the "url" extra. ElephantBaseAdapter drives each row through createCellView,
 * createCellHolder and bindData, and holds the entries in dataList.
 */
package module.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bootstrap.router.deepLinking.RouterEntry;
import bootstrap.router.deepLinking.UIRouter;

import com.nizaima.pechoin.R;

import java.util.List;

import module.home.activity.DeepLinkTestDetailActivity;

import uikit.component.ElephantBaseAdapter;

public class DeepLinkTestAdapter extends ElephantBaseAdapter {
    Context mContext;
    public DeepLinkTestAdapter(Context context, List<RouterEntry> dataList) {
        super(context, dataList);
        mContext = context;
    }

    @Override
    protected ElephantBaseAdapter.ElephantCellHolder createCellHolder(View v) {
        // The holder keeps the title view and both buttons of one row, so bindData does not look
        // them up again.
        DeepLinkHolder holder = new DeepLinkHolder();
        holder.mTitle = (TextView) v.findViewById(R.id.deeplink_title);
        holder.mJump = (Button) v.findViewById(R.id.jump);
        holder.mTabShow = (Button) v.findViewById(R.id.tab_show);
        return holder;
    }

    @Override
    protected View bindData(int i, View view, ViewGroup viewGroup, ElephantBaseAdapter.ElephantCellHolder elephantHolder) {
        final RouterEntry entry = (RouterEntry) dataList.get(i);
        DeepLinkHolder holder = (DeepLinkHolder) elephantHolder;
        holder.mTitle.setText(entry.getmUri());
        holder.mJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = entry.getmUri();
                // The {id} placeholder becomes "1" so the URI has a concrete value before routing;
                // the detail button makes the same substitution.
                url = url.replace("{id}", "1");
                UIRouter.process(mContext,url, false);
            }
        });
        holder.mTabShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, DeepLinkTestDetailActivity.class);
                String url = entry.getmUri();
                url = url.replace("{id}", "1");
                it.putExtra("url", url);
                mContext.startActivity(it);
            }
        });
        return null;
    }

    @Override
    public View createCellView() {
        // mContext must be an Activity for this cast; the row is inflated without a parent view.
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        return inflater.inflate(R.layout.deeplink_item, null);
    }

    public class DeepLinkHolder extends ElephantBaseAdapter.ElephantCellHolder{
        public Button mJump;
        public TextView mTitle;
        public Button mTabShow;
    }
}
