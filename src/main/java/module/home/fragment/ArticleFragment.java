/*
 * Builds the article list page inside its host activity. onCreateView reads the title and article
 * id from the host's intent, sets the header and back button, and starts an ArticleListModel
 * request. OnHttpResponse sets an ArticleAdapter over the model's articles once the list reply
 * arrives, so the ListView has no adapter until then.
 */
package module.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity.ArticleActivity;
import module.home.adapter.ArticleAdapter;

import brarilia.model.ArticleListModel;
import brarilia.protocol.EcapiArticleListApi;

/**
 * Help articles. The host's intent names the article whose entries are listed (article_id) and
 * the title; without them it lists the top level under 使用帮助.
 */
public class ArticleFragment extends Fragment implements HttpApiResponse {

    private ListView mListView;
    private ArticleListModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        Intent intent = getActivity().getIntent();
        String title = intent.getStringExtra(ArticleActivity.TITLE);
        ((TextView) view.findViewById(R.id.user_top_view_title))
                .setText(TextUtils.isEmpty(title) ? getString(R.string.useing_help) : title);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        mListView = (ListView) view.findViewById(R.id.article_list);
        mModel = new ArticleListModel(getActivity());
        // When the extra is missing, null is passed to the model as the article id.
        mModel.getArticles(this, intent.getStringExtra(ArticleActivity.ARTICLE_ID));
        return view;
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass().equals(EcapiArticleListApi.class)) {
            // Each list reply creates a fresh adapter over mModel.articles, so a repeated reply
            // rebinds the whole list.
            mListView.setAdapter(new ArticleAdapter(getActivity(), mModel.articles));
        }
    }
}
