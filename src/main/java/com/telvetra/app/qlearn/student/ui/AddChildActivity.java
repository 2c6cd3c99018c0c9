/*
 * Lets a parent find a child account by search text and link it. Text entered from the search
 * button or the keyboard search action goes to searchingFriends, which queries the server, fills
 * resultList and rebinds the list through a new SearchFriendsAdapter. The adapter's add callback
 * passes a row position to onAddThisFriend, which links that person's id through addContact. On
 * success the screen returns RESULT_OK and closes.
 */
package com.telvetra.app.qlearn.student.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetra.app.im.adapter.SearchFriendsAdapter;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddChildActivity extends BaseFragmentActivity implements
		TextView.OnEditorActionListener, AdapterView.OnItemClickListener, SearchFriendsAdapter.AddFriendsListener {

	private EditText find_input;
	private ListView searchListView;
	/**
	 * Shared with the adapter, so the positions the adapter reports index into this list.
	 */
	private List<PersonBean> resultList = new ArrayList<PersonBean>();
	private SearchFriendsAdapter mAdapter = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_add_friends);
	}

	@Override
	protected void onInit() {
		find_input = (EditText) findViewById(R.id.find_friends_input);
		find_input.setOnEditorActionListener(this);
		searchListView = (ListView) findViewById(R.id.search_list_view);
		searchListView.setOnItemClickListener(this);
		((TextView)findViewById(R.id.tv_title)).setText("添加孩子");
	}

	@Override
	protected void onData() {
	}

	public void onSearch(View v) {
		// isEmpty does not trim, so input made only of spaces is still sent.
		if (TextUtils.isEmpty(find_input.getText().toString())) {
			find_input.setError("内容不能为空");
		} else {
			searchingFriends(find_input.getText().toString());
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the keyboard search action is consumed; returning false for other actions lets the
		// default editor handling run.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (TextUtils.isEmpty(find_input.getText().toString())) {
				find_input.setError("内容不能为空");
			} else {
				searchingFriends(find_input.getText().toString());
			}
			handled = true;
		}

		return handled;
	}

	/**
	 * 搜索好友
	 * 
	 * @param nickName
	 */
	private void searchingFriends(String nickName) {
		// Without a network, only a toast is shown and no request is made.
		if (NetWorkUtils.isNetworkAvailable(AddChildActivity.this)) {

			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("token", mSpUtil.getToken());
			map.put("str", nickName);

			final String requestApi = ParamsUtils.buildParams(
					"common/common/get_hx_id/", map);
			MyAsyncHttp.get(this, requestApi,
					new MyAsyncHttp.AsyncCallBackListener() {

						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							try {
								if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
									JSONObject resultJSON = new JSONObject(result);
									// Old results are dropped only after the response parses as
									// JSON, so a failed request leaves the previous list on
									// screen.
									resultList.clear();
									JSONArray dataArray = resultJSON.getJSONArray("data");
									for(int i=0;i<dataArray.length();i++){
										PersonBean item = PersonBean.fromJson(dataArray.optJSONObject(i));
										// Entries that fromJson rejects are dropped, so the list
										// can be shorter than the data array.
										if(item!=null){
											resultList.add(item);
										}
									}
									showSearchResultView();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} else {
			ShowToast.showShort(AddChildActivity.this, R.string.net_break);
		}
	}

	private void showSearchResultView() {
		if (mAdapter != null) {
			mAdapter = null;
		}
		// A new adapter is built on every search instead of notifying the old one; both read the
		// same resultList.
		mAdapter = new SearchFriendsAdapter(this, resultList,this);
		searchListView.setAdapter(mAdapter);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
	}

	/**
	 * 添加好友
	 */
	@Override
	public void onAddThisFriend(int position) {
		// Uses the id of the person at that position, which relies on resultList not changing
		// between display and tap.
		addContact(resultList.get(position).id);
	}

	public void addContact(String studentId) {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("token", mSpUtil.getToken());
			map.put("student_id", studentId);

			final String requestApi = ParamsUtils.buildParams(
					"student/parent_student/associate_student/", map);

			MyAsyncHttp.get(this, requestApi,
					new MyAsyncHttp.AsyncCallBackListener() {

						@Override
						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							// RESULT_OK tells the calling screen that a child was linked.
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								showToast("添加成功");
								setResult(RESULT_OK);
								finish();
							}else{
								try {
									 JSONObject resultObj = new JSONObject(result);
									// On failure the server's "data" field is shown as the error
									// text; if it is missing or the body isn't JSON, only a stack
									// trace is printed.
									String message = resultObj.getString("data");
									showToast(message);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
						}
					});

		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void onBack(View v) {
		finish();
	}

}
