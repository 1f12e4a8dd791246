package module.home.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nizaima.pechoin.R;

import module.home.view.TabProfileView;

/**
 * The "me" tab as a page of its own, with a back button.
 */
public class TabProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TabProfileView view = (TabProfileView) inflater.inflate(R.layout.fragment_tab_profile, container, false);
        view.setBackVisiable(true);
        return view;
    }
}
