/*
 * Passes the adapter's delete callback to the owning fragment's showDeleteDialog with the tapped
 * community item; the row position is not used.
 */
package module.user.fragment;

import module.home.adapter.CommunityAdapter;

import brarilia.protocol.COMMUNITY;

class MyCommunityArticleFragmentDeleteListener
    implements CommunityAdapter.OnDeleteListener
{

    final MyCommunityArticleFragment fragment;

    public void onDelete(int position, COMMUNITY community)
    {
        fragment.showDeleteDialog(community);
    }

    MyCommunityArticleFragmentDeleteListener(MyCommunityArticleFragment fragment)
    {
        this.fragment = fragment;
    }
}
