/*
 * Handles the adapter's edit callback by opening PublishActivity with the tapped community item
 * under the "EDIT_INFO" extra, then applying the push-right transition animations.
 */
package module.user.fragment;

import android.content.Intent;

import com.nizaima.pechoin.R;

import module.home.activity.PublishActivity;
import module.home.adapter.CommunityAdapter;

import brarilia.protocol.COMMUNITY;

class MyCommunityArticleFragmentEditListener
    implements CommunityAdapter.OnStartEditListener
{

    final MyCommunityArticleFragment fragment;

    public void onStartEdit(int position, COMMUNITY community)
    {
        fragment.startActivity(new Intent(fragment.getContext(), PublishActivity.class).putExtra("EDIT_INFO", community));
        // overridePendingTransition has to follow startActivity to apply to that launch;
        // getActivity() is null once the fragment is detached.
        fragment.getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    MyCommunityArticleFragmentEditListener(MyCommunityArticleFragment fragment)
    {
        this.fragment = fragment;
    }
}
