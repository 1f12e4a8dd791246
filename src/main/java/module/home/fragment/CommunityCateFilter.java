/*
 * Opens the single-category community screen when a category is picked and passes the chosen
 * COMMUNITY_CATE as an extra.
 */
package module.home.fragment;

import android.content.Intent;

import com.nizaima.pechoin.R;

import module.home.activity.SingleCommunityCateActivity;
import module.home.view.CommunitySectionView;

import brarilia.protocol.COMMUNITY_CATE;

class CommunityCateFilter implements CommunitySectionView.CateFilter {

    final CommunityFragment fragment;

    CommunityCateFilter(CommunityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFilter(COMMUNITY_CATE cate) {
        fragment.startActivity(new Intent(fragment.getContext(), SingleCommunityCateActivity.class)
                .putExtra("COMMUNITY_CATE", cate));
        // Must follow startActivity so the slide animation applies to that launch.
        fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
