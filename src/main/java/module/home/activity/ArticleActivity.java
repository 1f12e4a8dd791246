/*
 * Hosts an ArticleFragment in the contentFrame container, adding one only when none is attached
 * yet.
 */
package module.home.activity;

import android.os.Bundle;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import module.home.fragment.ArticleFragment;

import uikit.component.ActivityUtils;

public class ArticleActivity extends BaseFragmentActivity{

    public static final String TITLE ="title";
    public static final String ARTICLE_ID ="article_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ArticleFragment articleFragment = (ArticleFragment) getSupportFragmentManager()
                .findFragmentById(R.id.contentFrame);
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only on first creation; adding again would put a duplicate in the same
        // container.
        if (articleFragment == null) {
            // Create the fragment
            articleFragment = new ArticleFragment();
            ActivityUtils.addFragmentToActivity(
                    getSupportFragmentManager(), articleFragment, R.id.contentFrame);
        }
    }
}
