/*
 * Lists the reviews of one product. onCreate requests every review grade for the product_id extra,
 * and each reply rebuilds the list and puts the total in the title.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.brarilia.adapter.CommentAdapter;

import brarilia.model.CommentModel;
import brarilia.protocol.ENUM_REVIEW_GRADE;

import uikit.component.BaseActivity;

/**
 * The reviews of product_id, each whole (the goods detail's "商品评价").
 */
public class CommentActivity extends BaseActivity implements HttpApiResponse {

    private CommentModel mModel;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        mTitle = (TextView) findViewById(R.id.user_top_view_title);
        mTitle.setText(R.string.product_Review);
        findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mModel = new CommentModel(this);
        // A missing product_id extra passes null on to the model.
        mModel.commentList(this, getIntent().getStringExtra("product_id"), ENUM_REVIEW_GRADE.ALL.value());
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        // Every reply is handled the same way, whatever its API. The title gets the model's total
        // between the bracket strings, so a total of 12 reads label, opening bracket, 12, closing
        // bracket. A new adapter is then built over the reviews.
        mTitle.setText(getString(R.string.product_Review) + getString(R.string.bracket_start) + mModel.total
                + getString(R.string.bracket_end));
        ((ListView) findViewById(R.id.comment_list)).setAdapter(new CommentAdapter(this, mModel.reviews, false));
    }
}
