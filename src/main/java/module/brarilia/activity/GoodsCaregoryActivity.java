/*
 * A titled screen hosting a GoodsCategoryView; it only sets the title, closes on back and binds
 * the view.
 */
package module.brarilia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import module.brarilia.view.GoodsCategoryView;

import uikit.component.BaseActivity;

/**
 * The product categories as a screen of its own (the home page's category shortcuts).
 */
public class GoodsCaregoryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain category_view as a GoodsCategoryView, since onCreate casts it
        // and binds it with null.
        setContentView(R.layout.activity_goods_category);
        ((TextView) findViewById(R.id.user_top_view_title)).setText(R.string.goods_category);
        findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((GoodsCategoryView) findViewById(R.id.category_view)).bindData(null);
    }
}
