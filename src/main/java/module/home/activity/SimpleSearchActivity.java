/*
 * Searches products by keyword as the user types: every text change restarts the search from its
 * first page, and clearing the text empties the list. ProductListModel replies through
 * OnHttpResponse, which loads the adapter and turns pull-to-load-more on or off from the
 * response's paged.more flag. The ids passed under SELECTED_IDS go to the adapter unchanged.
 */
package module.home.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.BaseFragmentActivity;

import com.nizaima.pechoin.R;

import foundation.network.wrapper.HttpApi;
import foundation.network.wrapper.HttpApiResponse;

import java.util.ArrayList;

import module.home.adapter.SearchResultAdapter;

import brarilia.model.ProductListModel;
import brarilia.protocol.EcapiSearchProductListApi;

import uikit.component.ClearEditText;
import uikit.component.view.IXListViewListener;
import uikit.component.view.XListView;

public class SimpleSearchActivity extends BaseFragmentActivity implements View.OnClickListener,HttpApiResponse, IXListViewListener{
	
	/**
	 * Extra key for a string list of ids that is passed to SearchResultAdapter.
	 */
	public static final String SELECTED_IDS = "SELECTED_IDS";
	
	private ClearEditText mSearchEdit;
	private XListView     mListView;
	private SearchResultAdapter mAdapter;
	private ProductListModel mProductsModel;
	private String           mKeyWord;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_search);
		
		mProductsModel= new ProductListModel(this);
		
		// Only the cancel control closes this screen; the back control is hidden.
		findViewById(R.id.search_back).setVisibility(View.GONE);
		findViewById(R.id.cancle).setOnClickListener(this);
		
		mSearchEdit = (ClearEditText)findViewById(R.id.search_keyword);
		mListView   = (XListView)findViewById(R.id.list_search_result);
		ArrayList<String> ids = getIntent().getStringArrayListExtra(SELECTED_IDS);
		mListView.setAdapter(mAdapter = new SearchResultAdapter(this,ids));
		mListView.setXListViewListener(this, 0);
		// Load-more stays off until a response reports that more pages exist.
		mListView.setPullLoadEnable(false);
		
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The keyword is kept in a field so that onLoadMore asks for the next page of the
				// same search.
				mKeyWord = s.toString();
				// An empty keyword clears the results without sending a request.
				if(TextUtils.isEmpty(mKeyWord))mAdapter.setDataSet(null);
				else onRefresh(0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cancle:
			finish();
			break;
		}
	}

	@Override
	public void OnHttpResponse(HttpApi api) {

		if(api.getClass() == EcapiSearchProductListApi.class){
			mListView.stopRefresh();
			mListView.stopLoadMore();
			
			EcapiSearchProductListApi searchApi = (EcapiSearchProductListApi)api;
			// For both refresh and load-more responses, the adapter is set to the model's current
			// products list.
			mAdapter.setDataSet(mProductsModel.products);
			
			// paged.more of 0 marks the last page, so pull-to-load-more is disabled.
			if(searchApi.response.paged.more == 0)mListView.setPullLoadEnable(false);
			else mListView.setPullLoadEnable(true);
		}
	}

	@Override
	public void onRefresh(int id) {
		mProductsModel.getSortProducts(this, 0, 2, null, null, null, mKeyWord);
	}

	@Override
	public void onLoadMore(int id) {
		// Same arguments as onRefresh, but it requests the following page.
		mProductsModel.getSortProductsNext(this, 0, 2, null, null, null, mKeyWord);
	}

}
