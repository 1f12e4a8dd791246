/*
 * Lists articles by title, each row styled from ThemeCenter with a "more" arrow icon. Tapping a
 * row logs a click event. If the article's more flag is set, the tap then opens ArticleActivity
 * with the article's id and title; otherwise it hands the article's url to the deep-link handler.
 */
package module.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import appcore.utility.model.ThemeCenter;

import bootstrap.router.deepLinking.DeepLinkingUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nizaima.pechoin.R;

import java.util.ArrayList;

import module.ImageLoaderUtils;
import module.home.activity.ArticleActivity;

import shared_service.leancloud.LeancloudUtil;

import brarilia.protocol.ARTICLE;

public class ArticleAdapter extends BaseAdapter {
	/**
	 * Public and used as given rather than copied; changes to it show only after
	 * notifyDataSetChanged.
	 */
	public ArrayList<ARTICLE> list;
	private LayoutInflater inflater;
	private Context mContext;

	public ArticleAdapter(Context context, final ArrayList<ARTICLE> list) {
		mContext = context;
		this.list = list;
        inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Theme text size, colour and arrow image are applied only when a row is first
			// inflated; recycled rows keep them.
			convertView = inflater.inflate(R.layout.article_item, null);
			// 控件初始化
			holder.mTitle = (TextView) convertView
					.findViewById(R.id.article_item_title);
			holder.mMore = (SimpleDraweeView) convertView
					.findViewById(R.id.article_item_more);

			holder.mTitle.setTextSize(ThemeCenter.getInstance().getH3Size());
			holder.mTitle.setTextColor(ThemeCenter.getInstance().getTextColor());

			// With no theme path for the arrow, the bundled enter_btn drawable is used.
			if (ThemeCenter.getInstance().getMorePath() != null) {
				ImageLoaderUtils.getInstance().setImage(holder.mMore,
						ThemeCenter.getInstance().getMorePath());
			} else {
				holder.mMore.setImageResource(R.drawable.enter_btn);
			}

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final ARTICLE article = list.get(position);
		holder.mTitle.setText(article.title);
        // The listener is replaced on every bind so a recycled row opens its current article, not
        // the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LeancloudUtil.onEvent(mContext, "/article/list","click/article");
				if(article.more) {
					// 文章列表
					Intent i = new Intent(mContext, ArticleActivity.class);
					i.putExtra("article_id", article.id);
					i.putExtra("title", article.title);
					mContext.startActivity(i);
				} else {
					DeepLinkingUtils.showDeepLinking(mContext, article.url);
				}
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView mTitle;
		private SimpleDraweeView mMore;
	}
}
