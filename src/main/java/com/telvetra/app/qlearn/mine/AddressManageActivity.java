/*
 * Manages the user's delivery addresses with one list and one inline form. loadAddress fetches the
 * list and sets a fresh adapter. Tapping a row, or onAdd, opens the form through showForm, which
 * records editBean. onSave sends the form to the create API, with an empty dizhi_id for a new
 * address, and onDelete asks for confirmation and then deletes editBean's address. After a
 * successful save or delete, the form hides and the list reloads.
 */
package com.telvetra.app.qlearn.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.qlearn.adapter.AddressAdapter;
import com.telvetra.app.qlearn.modles.AddressBean;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.wenhui.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.List;

/**
 * 地址管理: 列表, 新增, 编辑(点击地址), 删除
 */
public class AddressManageActivity extends BaseFragmentActivity {

	private ListView mListView;
	private View formLayout;
	/**
	 * Form fields: showForm fills them and onSave reads them.
	 */
	private EditText lianxirenEt, dianhuaEt, provinceEt, cityEt, districtEt, dizhiEt;
	private CheckBox changyongCb;
	/**
	 * Shown only while an existing address is being edited.
	 */
	private View deleteBtn;
	/** 正在编辑的地址, null 为新增 */
	private AddressBean editBean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_address_manage);
	}

	@Override
	protected void onInit() {
		mListView = (ListView) findViewById(R.id.address_list);
		formLayout = findViewById(R.id.address_form);
		lianxirenEt = (EditText) findViewById(R.id.address_lianxiren);
		dianhuaEt = (EditText) findViewById(R.id.address_lianxidianhua);
		provinceEt = (EditText) findViewById(R.id.address_province);
		cityEt = (EditText) findViewById(R.id.address_city);
		districtEt = (EditText) findViewById(R.id.address_district);
		dizhiEt = (EditText) findViewById(R.id.address_dizhi);
		changyongCb = (CheckBox) findViewById(R.id.address_changyong);
		deleteBtn = findViewById(R.id.address_delete_btn);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Opens the form filled with the tapped address, so a save sends that address's
				// dizhi_id.
				showForm((AddressBean) parent.getItemAtPosition(position));
			}
		});
	}

	@Override
	protected void onData() {
		loadAddress();
	}

	private void loadAddress() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		MyAsyncHttp.get(mContext, ParamsUtils.buildParams(NetWorkApi.GET_USER_ADDRESSLIST_API, sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							List<AddressBean> list = ResponseUtils.getAddressList(mContext, result);
							// The adapter is replaced on every load, so a reload after save or
							// delete shows the server's current list.
							mListView.setAdapter(new AddressAdapter(mContext, list, "manage_address"));
						}
					}
				});
	}

	private void showForm(AddressBean bean) {
		editBean = bean;
		formLayout.setVisibility(View.VISIBLE);
		// Delete is hidden for a new address, since onDelete needs a non-null editBean.
		deleteBtn.setVisibility(bean == null ? View.GONE : View.VISIBLE);
		lianxirenEt.setText(bean == null ? "" : bean.getLianxiren());
		dianhuaEt.setText(bean == null ? "" : bean.getLianxidianhua());
		provinceEt.setText(bean == null ? "" : bean.getProvince_name());
		cityEt.setText(bean == null ? "" : bean.getCity_name());
		districtEt.setText(bean == null ? "" : bean.getDistrict_name());
		dizhiEt.setText(bean == null ? "" : bean.getDizhi());
		// Checked only when changyong is exactly "1"; null or any other value leaves it unchecked.
		changyongCb.setChecked(bean != null && "1".equals(bean.getChangyong()));
	}

	/** 新增地址 */
	public void onAdd(View v) {
		// null clears every field and marks the form as a new address.
		showForm(null);
	}

	public void onCancelEdit(View v) {
		// Only hides the form; editBean keeps its last value until the next showForm.
		formLayout.setVisibility(View.GONE);
	}

	public void onSave(View v) {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		// An empty dizhi_id marks a new address; an existing id sends the edit to the same API.
		sendMap.put("dizhi_id", editBean == null ? "" : editBean.getDizhi_id());
		sendMap.put("lianxiren", lianxirenEt.getText().toString());
		sendMap.put("lianxidianhua", dianhuaEt.getText().toString());
		sendMap.put("province_name", provinceEt.getText().toString());
		sendMap.put("city_name", cityEt.getText().toString());
		sendMap.put("district_name", districtEt.getText().toString());
		sendMap.put("dizhi", dizhiEt.getText().toString());
		// The default flag is sent as "1" or "0", matching what showForm reads.
		sendMap.put("changyong", changyongCb.isChecked() ? "1" : "0");
		MyAsyncHttp.get(mContext, ParamsUtils.buildParams(NetWorkApi.CREATE_USER_ADDRESS_API, sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						// On failure nothing changes: the form stays open with the typed values.
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							showToast("保存成功");
							formLayout.setVisibility(View.GONE);
							loadAddress();
						}
					}
				});
	}

	public void onDelete(View v) {
		// Read before the dialog opens, so the id stays fixed even if editBean changes meanwhile.
		// editBean is non-null here because the button shows only for an existing address.
		final String dizhiId = editBean.getDizhi_id();
		new SweetAlertDialog(mContext, SweetAlertDialog.NORMAL_TYPE)
				.setTitleText("确定删除该地址？")
				.setCancelText("取消")
				.setConfirmText("确定")
				.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
					@Override
					public void onClick(SweetAlertDialog mDialog) {
						// The dialog closes before the request starts; the request's result
						// decides whether the list reloads.
						mDialog.dismissWithAnimation();
						HashMap<String, Object> sendMap = new HashMap<String, Object>();
						sendMap.put("token", mSpUtil.getToken());
						sendMap.put("dizhi_id", dizhiId);
						MyAsyncHttp.get(mContext, ParamsUtils.buildParams(NetWorkApi.DELETE_USER_ADDRESS_API, sendMap),
								new MyAsyncHttp.AsyncCallBackListener() {
									@Override
									public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
										if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
											showToast("删除成功");
											// Hides the form so the deleted address is no longer
											// open for editing.
											formLayout.setVisibility(View.GONE);
											loadAddress();
										}
									}
								});
					}
				}).show();
	}

	public void onBack(View v) {
		finish();
	}
}
