package module.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import module.home.activity.UserProfileActivity;
import module.home.adapter.CommunityAdapter;
import module.home.view.ProfileGalleryHeader;
import module.home.view.ProfileHeaderView;

import brarilia.model.ProfileModel;
import brarilia.protocol.EcapiProfileApi;
import brarilia.protocol.PROFILE;

import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

/**
 * A user's community page: header, gallery and posts of the user named by the USER_ID argument.
 */
public class UserProfileFragment extends Fragment implements HttpApiResponse, IXListViewListener {

    private XListView mListView;
    private ProfileHeaderView mHeaderView;
    private ProfileGalleryHeader mGalleryHeader;
    private CommunityAdapter mAdapter;
    private ProfileModel mModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        ((TextView) view.findViewById(R.id.user_top_view_title)).setText(R.string.user_profile);
        view.findViewById(R.id.user_top_view_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mListView = (XListView) view.findViewById(R.id.list_user_profile);
        mHeaderView = (ProfileHeaderView) inflater.inflate(R.layout.profile_header_view, mListView, false);
        mGalleryHeader = (ProfileGalleryHeader) inflater.inflate(R.layout.profile_gallery_header, mListView, false);
        mListView.addHeaderView(mHeaderView);
        mListView.addHeaderView(mGalleryHeader);
        // The posts are all this user's, so their avatars do not open this page again.
        mListView.setAdapter(mAdapter = new CommunityAdapter(getActivity(), CommunityAdapter.TYPE_COMMUNITY, false));
        mListView.setPullLoadEnable(false);
        mListView.setXListViewListener(this, 0);

        mModel = new ProfileModel(getActivity());
        mListView.startHeaderRefresh();
        return view;
    }

    @Override
    public void onRefresh(int id) {
        mModel.getProfile(this, getArguments().getString(UserProfileActivity.USER_ID));
    }

    @Override
    public void onLoadMore(int id) {
    }

    @Override
    public void OnHttpResponse(HttpApi api) {
        if (api.getClass() == EcapiProfileApi.class) {
            mListView.stopRefresh();
            PROFILE profile = mModel.profile;
            if (profile != null) {
                mHeaderView.bindData(profile);
                mGalleryHeader.bindData(profile.user_gallery, profile.community_count, profile.user_id);
                mAdapter.clear();
                mAdapter.addAll(profile.communities);
            }
        }
    }
}
