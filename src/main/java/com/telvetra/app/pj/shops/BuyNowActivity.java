/*
 * Orders one physical goods item paid for with points. The item comes from the
 * "goods_details_bean" extra. The address list is fetched again on every resume, so addresses
 * added in AddressManageActivity appear on return. Each reload keeps the address the user had
 * checked if it is still listed; otherwise it checks the entry marked as default. Submit sends
 * quantity 1, the checked address and the note to OrderIdActivity.order.
 */
package com.telvetra.app.pj.shops;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.qlearn.adapter.AddressAdapter;
import com.telvetra.app.qlearn.mine.AddressManageActivity;
import com.telvetra.app.qlearn.modles.AddressBean;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

import java.util.HashMap;
import java.util.List;

/**
 * 积分兑换商品: 选收货地址, 下单(liji_duihuan), 再到 OrderIdActivity 用积分支付。
 */
public class BuyNowActivity extends BaseFragmentActivity implements AddressAdapter.onCheckListener {

	private ShopDetialBean bean;
	private ListView mAddressLv;
	private EditText mLiuyan;
	private AddressAdapter mAdapter;
	private List<AddressBean> addressList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_buy_now);
	}

	@Override
	protected void onInit() {
		mAddressLv = (ListView) findViewById(R.id.buy_address_lv);
		mLiuyan = (EditText) findViewById(R.id.buy_liuyan);
		findViewById(R.id.buy_address_manage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returning from address management triggers onResume and so an address reload.
				startActivity(AddressManageActivity.class);
			}
		});
		findViewById(R.id.buy_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				makeOrder();
			}
		});
	}

	@Override
	protected void onData() {
		// Callers must pass this extra; the lines below read bean without a null check.
		bean = (ShopDetialBean) getIntent().getSerializableExtra("goods_details_bean");
		((TextView) findViewById(R.id.buy_goods_name)).setText(bean.mingcheng);
		((TextView) findViewById(R.id.buy_goods_price)).setText(bean.danjia + "积分");
		((TextView) findViewById(R.id.buy_goods_yunfei)).setText("运费：" + bean.yunfei + "积分");
	}

	/** 从地址管理回来时重新取地址 */
	@Override
	protected void onResume() {
		super.onResume();
		// Also runs on first show, so this is the first address load as well.
		loadAddress();
	}

	private void loadAddress() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		MyAsyncHttp.get(mContext, ParamsUtils.buildParams(NetWorkApi.GET_USER_ADDRESSLIST_API, sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						// On FAILED nothing changes: the old adapter and its selection stay.
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							// Captured before the adapter is replaced, because the new adapter
							// starts with no selection.
							String checkId = mAdapter == null ? null : mAdapter.getCheckId();
							addressList = ResponseUtils.getAddressList(mContext, result);
							mAdapter = new AddressAdapter(mContext, addressList, "select_address");
							mAdapter.setCheckListener(BuyNowActivity.this);
							// 保留已选的地址, 否则选默认地址
							String select = null;
							// A match on the old id wins over the default even when the default
							// comes first. For example, with old id 7 and list [default 3, 7],
							// select is 3 after the first item and 7 after the second. With no
							// match and several defaults, the first default is kept. If neither
							// exists, select stays null and submit asks for an address.
							for (AddressBean item : addressList) {
								if (item.getDizhi_id().equals(checkId)) {
									select = checkId;
								}
								if (select == null && "1".equals(item.getChangyong())) {
									select = item.getDizhi_id();
								}
							}
							mAdapter.setCheckId(select);
							mAddressLv.setAdapter(mAdapter);
						}
					}
				});
	}

	@Override
	public void onCheck(int position) {
		// position indexes addressList, the list the current adapter was built from.
		mAdapter.setCheckId(addressList.get(position).getDizhi_id());
		mAdapter.notifyDataSetChanged();
	}

	private void makeOrder() {
		// Also covers a submit before the first address load has succeeded.
		if (mAdapter == null || mAdapter.getCheckId() == null) {
			showToast("请选择收货地址");
			return;
		}
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("shangpin_id", bean.shangpin_id);
		// Each order is for exactly one item.
		sendMap.put("shuliang", 1);
		sendMap.put("dizhi_id", mAdapter.getCheckId());
		// An empty note is sent as an empty string.
		sendMap.put("liuyan", mLiuyan.getText().toString());
		OrderIdActivity.order(this, NetWorkApi.ORDER_WITH_SCORE_GOODS_API, sendMap, 0);
	}

	public void onBack(View v) {
		finish();
	}
}
