/*
 * Lists the current child's followers or followed users, chosen by the int extra "type". onData
 * fetches the list, replaces the contents of persons and notifies the adapter, and an empty-state
 * text shows when the list has no rows. Tapping a row opens that user's homepage, keyed by IM id
 * or plain id.
 */
package com.telvetra.app.qlearn.student.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetra.app.im.adapter.SearchFriendsAdapter;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.ui.UserHomepagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的粉丝(type 0) / 我的关注(type 1), 点击一行进入该用户的主页
 */
public class InteractiveActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {

	private int type;
	private ListView listView;
	private TextView emptyView;
	private List<PersonBean> persons = new ArrayList<PersonBean>();
	private SearchFriendsAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView because the base class runs onInit from there, and onInit
		// uses type for the texts. A missing extra means 0 (followers), and any non-zero value
		// means followed users.
		type = getIntent().getIntExtra("type", 0);
		setContentView(R.layout.aty_interactive);
	}

	@Override
	protected void onInit() {
		((TextView) findViewById(R.id.tv_title)).setText(type == 0 ? "我的粉丝" : "我的关注");
		listView = (ListView) findViewById(R.id.list);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		emptyView.setText(type == 0 ? "还没有粉丝" : "还没有关注任何人");
		// The empty text shows whenever the list is empty, including before the reply arrives and
		// after a failed request.
		listView.setEmptyView(emptyView);
		// The adapter is built over persons itself, so changing that list and calling
		// notifyDataSetChanged is how rows are updated.
		adapter = new SearchFriendsAdapter(this, persons, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onData() {
		// When offline, only a toast is shown, and the list stays empty.
		if (!NetWorkUtils.isNetworkAvailable(this)) {
			ShowToast.showShort(this, R.string.net_break);
			return;
		}
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("user_id", mSpUtil.getCurrentChildId());
		String requestUrl = ParamsUtils.buildParams(type == 0 ? NetWorkApi.MY_FUN_API
				: NetWorkApi.MY_CONCERN_API, sendMap);
		showLoading();
		MyAsyncHttp.get(this, requestUrl, new MyAsyncHttp.AsyncCallBackListener() {
			@Override
			public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
				hideLoading();
				if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
					ArrayList<PersonBean> list = ResponseUtils.getFollowList(mContext, result);
					// A null parse keeps whatever rows were already shown.
					if (list != null) {
						persons.clear();
						persons.addAll(list);
						adapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes persons directly, since no header rows are added.
		PersonBean person = persons.get(position);
		Intent intent = new Intent(this, UserHomepagerActivity.class);
		// 主页用这个值查找用户, 也把它当作环信用户名
		intent.putExtra(UserHomepagerActivity.IM_OR_MOBILE_OR_USERID,
				TextUtils.isEmpty(person.im_user_id) ? person.id : person.im_user_id);
		startActivity(intent);
	}

	public void onBack(View v) {
		finish();
	}
}
