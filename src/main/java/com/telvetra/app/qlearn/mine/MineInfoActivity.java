/*
 * Shows the signed-in user's profile page and saves each edit to the server as it is made: the
 * name on the keyboard's Done action, the gender from a choice dialog, and the avatar from an
 * image picker followed by an upload. For a "parents" user it also lists the children, lets one be
 * deleted, and opens a page to add one; for any other user it shows school and class instead.
 * onInit binds the views and listeners, and onData fills them from the saved UserInfo. Saves that
 * succeed write userinfo back through CustomerUtil and send the "update_user_info" broadcast. Any
 * change to the children reloads them from the server into the local database and then into the
 * shown list.
 */
package com.telvetra.app.qlearn.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.im.qmain.EMHelper;
import com.telvetra.app.network.http.GlideImageUtils;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.NetWorkUtils;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.network.http.ResponseUtils;
import com.telvetra.app.project.utils.CustomerUtil;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.adapter.MyChildAdapter;
import com.telvetra.app.qlearn.modles.AvatarInfo;
import com.telvetra.app.qlearn.modles.ChildInfo;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.qlearn.student.BaseStudentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.qlearn.student.ui.AddChildActivity;
import com.telvetra.app.user.db.ChildBean;
import com.telvetra.app.user.db.MyClassStudent;
import com.telvetra.app.user.widget.CircularImageView;
import com.telvetra.app.user.widget.MineInfoEntry;
import com.telvetra.app.user.widget.MineInfoEntryText;
import com.telvetra.app.user.widget.MyListView;
import com.telvetra.app.utils.ChineseUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.qbusict.cupboard.CupboardFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息页面--双方都可以用于编辑信息
 */
public class MineInfoActivity extends BaseStudentActivity implements
		View.OnClickListener, MyChildAdapter.OnChildDelete {

	/**
	 * Shared picker instance, set up in onData to pick one image, offer the camera and crop it to
	 * a fixed box.
	 */
	private ImagePicker imagePicker;

	private MineInfoEntry mName;

	private CircularImageView mAvatar;

	private MineInfoEntryText mGender, mClass, mPhoneNum,mSchool;

	private LinearLayout mLL_add;

	/**
	 * The "name" TextView inside the gender entry. Its text is both what the user sees and the
	 * source of the "sex" value that selectedGender sends.
	 */
	private TextView mGenderText;// 性别名字

	/**
	 * The EditText inside the name entry. The Done action on it is the only path that saves a new
	 * name.
	 */
	private EditText mNameEdit;// 名字

	/**
	 * Loaded in onData. While it is null, no fields are filled and a successful updateUserInfos
	 * saves nothing locally.
	 */
	private UserInfo userinfo;

	private MyChildAdapter adapter;
	private MyListView listview;
	/**
	 * Set only for parents, together with adapter. updateChild and deleteChild use both, so they
	 * rely on the user being a parent.
	 */
	private List<ChildBean> childBeans;
	/**
	 * For this request code, a result of RESULT_CODE_NAN or RESULT_CODE_NV only changes the gender
	 * text and sends nothing to the server.
	 */
	private static final int REQUEST_CODE_CONTEXT_MENU = 14;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_info);
	}

	@Override
	protected void onInit() {
		super.onInit();
		mAvatar = (CircularImageView) findViewById(R.id.user_avatar);

		ScrollView topLayout = (ScrollView) findViewById(R.id.top_layout);
		// Hides the keyboard on any touch. Returning false leaves the event unconsumed, so the
		// scroll view still scrolls.
		topLayout.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏软键盘
				dismissSoftKeyboard();
				return false;
			}
		});
		mName = (MineInfoEntry) findViewById(R.id.mine_name);
		mGender = (MineInfoEntryText) findViewById(R.id.mine_gender);
		mSchool = (MineInfoEntryText) findViewById(R.id.mine_school);
		mClass = (MineInfoEntryText) findViewById(R.id.mine_class);
		mPhoneNum = (MineInfoEntryText) findViewById(R.id.mine_phone_num);
		listview = (MyListView) findViewById(R.id.list);
		mLL_add = (LinearLayout) findViewById(R.id.ll_add);


		mAvatar.setOnClickListener(this);
		mGender.setOnClickListener(this);
		mSchool.setOnClickListener(this);
		mClass.setOnClickListener(this);
		mPhoneNum.setOnClickListener(this);
		mLL_add.setOnClickListener(this);
		// Both entry widgets hold a child with id R.id.name. The cast differs: it is a TextView
		// for the gender entry and an EditText for the name entry.
		mGenderText = (TextView) mGender.findViewById(R.id.name);

		mNameEdit = (EditText) mName.findViewById(R.id.name);
		
		mName.setTitle("姓名");
		mGender.setTitle("性别");
		mGender.setIconVisibility(View.VISIBLE);
		mSchool.setTitle("学校");
		mClass.setTitle("班级");
		mPhoneNum.setTitle("手机账号");

		initListener();
	}

	private void initListener() {
		mGenderText.addTextChangedListener(new TextWatcher() {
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
			}
		});

		// 输入完成(Done)时保存姓名
		mNameEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		// Example: "  Ann  " is trimmed to "Ann" and sent as key "name". Blank input, or any
		// action other than Done, returns false, so nothing is saved and the key event is not
		// consumed.
		mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String name = v.getText().toString().trim();
				if (actionId != EditorInfo.IME_ACTION_DONE || name.length() == 0) {
					return false;
				}
				dismissSoftKeyboard();
				updateUserInfos("name", name);
				return true;
			}
		});

		mNameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
			}
		});
	}

	@Override
	protected void onData() {
		super.onData();
		userinfo = CustomerUtil.getUserInfo(this);
		imagePicker = ImagePicker.getInstance();
		imagePicker.setImageLoader(new GlideImageLoader());
		imagePicker.setShowCamera(true); // 显示拍照按钮
		imagePicker.setCrop(true); // 允许裁剪（单选才有效）
		imagePicker.setSaveRectangle(true); // 是否按矩形区域保存
		imagePicker.setMultiMode(false); // 多选/单选

		// Converts 250 dp to pixels for the crop box. At a density of 2.0 this gives 500, and the
		// int cast drops any fraction.
		int outputX = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 250, getResources()
						.getDisplayMetrics());
		int outputY = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 250, getResources()
						.getDisplayMetrics());

		imagePicker.setFocusHeight(outputY); // 裁剪框的高度。单位像素（圆形自动取宽高最小值）
		imagePicker.setFocusWidth(outputX); // 裁剪框的宽度。单位像素（圆形自动取宽高最小值）

		if (userinfo != null) {
			// Only the exact string "parents" turns on the child list. Every other type, including
			// null, hides the list and the add button.
			if("parents".equals(userinfo.user_type)){
				mSchool.setVisibility(View.GONE);
				mClass.setVisibility(View.GONE);
				// childBeans starts as myChildren, but BaseStudentActivity.onResume replaces
				// myChildren with a new list, so rows are read from childBeans, the list shown.
				// This list and adapter exist only for parents.
				childBeans = myChildren;
				adapter = new MyChildAdapter(mContext, childBeans, true);
				adapter.setChildDelete(this);
				listview.setAdapter(adapter);
			}else{
				listview.setVisibility(View.GONE);
				mLL_add.setVisibility(View.GONE);
			}
			
			// The picture is loaded only when fileurl_01 is non-empty. In that case the border is
			// removed and the placeholder shows until the load finishes.
			if(userinfo.avatarInfo != null && !TextUtils.isEmpty(userinfo.avatarInfo.fileurl_01)){
				mAvatar.setBorderWidth(0);
				Glide.with(this).load(userinfo.avatarInfo.fileurl_01).placeholder(com.easemob.easeui.R.drawable.defalut_avatar_nv).into(mAvatar);
			}
				
			mName.setName(userinfo.name);
			mGender.setName(ChineseUtils.getSexString(userinfo.sex));
			
			// School and class come from mSpUtil, not from userinfo, so a profile save never
			// changes them.
			mClass.setName(mSpUtil.getClassName());
			mSchool.setName(mSpUtil.getSchoolName());
			mPhoneNum.setName(userinfo.mobile);
		}
	}

	/**
	 * 更新个人信息
	 * 
	 * @param key
	 * @param value
	 */
	private void updateUserInfos(final String key, final String value) {
		// Sends one key/value pair with the token as a GET request. When the network is down, it
		// shows a toast and sends nothing. On success, only the keys "name" and "sex" change
		// userinfo in memory. Any other key still triggers the save and the broadcast, but with
		// userinfo unchanged.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> setMap = new HashMap<String, Object>();
			setMap.put("token", mSpUtil.getToken());
			setMap.put("key", key);
			setMap.put("value", value);
			String requestApi = ParamsUtils.buildParams(
					"common/register/update_userinfo/", setMap);
			MyAsyncHttp.get(this, requestApi, new MyAsyncHttp.AsyncCallBackListener() {
				@Override
				public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
						String request, String result) {
					LogUtil.e("个人信息保存结果：" + result);
					if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
						if (userinfo != null) {
							if ("name".equals(key)) {
								userinfo.name = value;
								// The chat nickname is updated only while the chat helper exists
								// and is logged in. Otherwise only the local profile changes.
								if (EMHelper.getInstance() != null && EMHelper.getInstance().isLoggedIn()) {
									EMHelper.getInstance().getUserProfileManager().setCurrentUserNick(userinfo.name);
								}
							} else if ("sex".equals(key)) {
								userinfo.sex = value;
							}
							// Saving before the broadcast means that receivers which read the
							// stored profile see the new value.
							CustomerUtil.saveUserInfo(mContext, userinfo);
							Intent i = new Intent();
							i.setAction("update_user_info");
							sendBroadcast(i);
						}
					}
				}
			});

		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_avatar:
			Intent intent = new Intent(this, ImageGridActivity.class);
			// Request code 264 is the one onActivityResult checks before it reads the picked
			// images.
			startActivityForResult(intent, 264);
			break;
		case R.id.mine_gender: // 变更性别按钮
			selectedGender();// 选中性别
			break;
		case R.id.ll_add://添加孩子
			// The reload for 10002 runs on any result code other than RESULT_CODE_ITEMS, so even a
			// cancelled add page reloads the list.
			startActivityForResult(new Intent(mContext,
					AddChildActivity.class), 10002);
			break;
		default:
			break;
		}

	}

	/**
	 * The dialog always opens with the first item ("男") checked, whatever the current gender is. A
	 * tap updates the text at once and then sends the value that ChineseUtils.getSexType derives
	 * from that text. The text therefore changes even if the server call later fails.
	 */
	private void selectedGender() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请选择性别");
		// 性别 以及数据显示
		final String[] sex = { "男", "女" };
		builder.setSingleChoiceItems(sex, 0, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mGenderText.setText(sex[which]);
				dialog.dismiss();
				updateUserInfos("sex",ChineseUtils.getSexType(mGenderText.getText().toString().trim()));
			}
		});
		builder.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker branch runs only when the result code is RESULT_CODE_ITEMS and the request code
		// is 264 from the avatar click. Every other result code falls through to the request-code
		// switch below.
		if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			// 选择图片回调
			if (data != null && requestCode == 264) {
				// The picker runs in single-select mode, so only the first item is uploaded. An
				// empty or missing list uploads nothing.
				ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
						.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);

				if (images != null && images.size() > 0) {
					upLoadUserAvatar(images.get(0).path);
				}
			}
		} else {
			switch (requestCode) {
			case REQUEST_CODE_CONTEXT_MENU:
				switch (resultCode) {
				case UserMenuActivity.RESULT_CODE_NAN:// 男
					mGenderText.setText("男");
					break;
				case UserMenuActivity.RESULT_CODE_NV:// 女
					mGenderText.setText("女");
					break;
				}
				break;
			case 10002:
				updateChild();
				break;
			}
		}
	}

	/**
	 * Clears the shown rows right away so that stale children disappear while the request runs. If
	 * the server then returns no children, the list stays empty, for example after deleting the
	 * last child.
	 */
	private void updateChild() {
		childBeans.clear();
		adapter.notifyDataSetChanged();
		showLoading();
		loadingParentsChildren();
	}


	/**
	 * 上传用户头像到服务器
	 * 
	 * @param headFile
	 */
	private void upLoadUserAvatar(String headFile) {
		// Posts the token as the "data" field, and attaches "uploadfile" only when the file exists
		// and is non-empty. File.length() returns 0 for a missing file, so without a file the
		// request is still sent.
		if (NetWorkUtils.isNetworkAvailable(this)) {
			try {
				HashMap<String, Object> sendMap = new HashMap<String, Object>();
				sendMap.put("token", mSpUtil.getToken());
				String requestData = ParamsUtils.buildParams("", sendMap);
				RequestParams params = new RequestParams();
				params.put("data", requestData);

				File file = new File(headFile);
				long avatarSize = file.length();

				// 如果有文件就上传文件，没文件就不管了
				if (file.exists() && avatarSize > 0) {
					params.put("uploadfile", file);
				}
				MyAsyncHttp.postAvatar(MineInfoActivity.this, params,
						"common/register/uploadAvatar",
						new MyAsyncHttp.AsyncCallBackListener() {
							public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
									String request, String result) {
								LogUtil.e("上传头像后返回的结果：" + result);
								if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
									JSONObject json;
									try {
										// Expects a JSON object whose "data" object parses into an
										// AvatarInfo. Any exception from here to the broadcast is
										// caught and ignored, and that skips the remaining steps.
										json = new JSONObject(result);
										JSONObject avatarData = json
												.getJSONObject("data");
										AvatarInfo personInfoAvatar = AvatarInfo
												.fromJson(avatarData);
										userinfo.avatarInfo = personInfoAvatar;
										CustomerUtil.saveUserInfo(
												MineInfoActivity.this, userinfo);
										// Shows fileurl_02 here, while onData loads fileurl_01
										// when the page opens.
										GlideImageUtils.setAvatar(
												MineInfoActivity.this,
												personInfoAvatar.fileurl_02,
												mAvatar);

										
										EMHelper.getInstance().getUserProfileManager().setCurrentUserAvatar(personInfoAvatar.fileurl_02);
										// 发送一个更新用户信息的广播
										Intent i = new Intent();
										i.setAction("update_user_info");
										sendBroadcast(i);
									} catch (Exception e) {

									}
								}
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

	public void onBack(View v) {
		finish();
	}

	@Override
	protected void onChoiceChildResult(ChildBean myChild) {
		
	}

	@Override
	public void onChildClick(int position) {
		// The adapter calls this with the row position. That position indexes childBeans, the list
		// the adapter displays.
		deleteChild(position);
	}
	/***
	 * 删除孩子
	 */
	private void deleteChild(final int position){
		// The child is taken at the tap: the list may be reloaded before the reply arrives.
		final ChildBean child = childBeans.get(position);
		// The child that is currently selected cannot be removed. The user has to switch to
		// another child first, so the current selection never points to a deleted child.
		if (mSpUtil.getCurrentChildId().equals(
				childBeans.get(position).child_id)) {
			showToast("您当前正以该学生查看信息，无法删除，请切换其它学生再删除");
		} else {
			if (NetWorkUtils.isNetworkAvailable(this)) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("token", mSpUtil.getToken());
				// The server identifies the child by child_id, sent as "student_id".
				map.put("student_id", childBeans.get(position).child_id);
				String requestApi = ParamsUtils
						.buildParams(
								"student/parent_student/relieve_relationship/",
								map);
				MyAsyncHttp.get(this,
						requestApi,
						new MyAsyncHttp.AsyncCallBackListener() {
							@Override
							public void onAsyncCallBack(
									MyAsyncHttp.RESULTCODE resuleCode,
									String request,
									String result) {

								if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
									// On success, removes the local row for the child captured at
									// the tap, then reloads the list from the server.
									CupboardFactory
											.cupboard()
											.withDatabase(
													sqlDb)
											.delete(child);
									showToast("删除成功");
									updateChild();
								} else {
									try {
										// On failure, the server's "data" string is shown as the
										// message. If the body is not JSON with that field, the
										// exception is only printed and no toast appears.
										showToast(new JSONObject(
												result).getString("data"));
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
	}
	/**
	 * Pairs with updateChild's showLoading: hideLoading runs on every reply and on the no-network
	 * path.
	 */
	private void loadingParentsChildren() {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			String requestUrl = ParamsUtils.buildParams(
					"common/relationship/parentOwnStudent/", sendMap);
			MyAsyncHttp.get(this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {

						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							hideLoading();
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								List<ChildInfo> parentOwnStudent = ResponseUtils
										.getMyChildren(mContext, result);
								if (parentOwnStudent != null
										&& parentOwnStudent.size() > 0) {
									// Old rows are deleted only when the server returns at least
									// one child. A failed or empty reply leaves the table as it
									// was.
									CupboardFactory
											.cupboard()
											.withDatabase(sqlDb)
											.delete(ChildBean.class,
													"_id < ?", "10000");
									// 整理数据
									for (ChildInfo child : parentOwnStudent) {
										// Each row is tied to the current user id through
										// ChildBean.fromChildInfo.
										ChildBean dbChild = ChildBean.fromChildInfo(mSpUtil.getUserId(), child);
										CupboardFactory.cupboard()
												.withDatabase(sqlDb)
												.put(dbChild);
										// 加载孩子所在班级全部的人
										loadingClassMembers(
												child.classInfo.class_manager_id,
												child.classInfo.name);
									}

									// Reads back the whole ChildBean table, not just the rows put
									// in the loop above, so any rows the delete kept also end up
									// in the list, in place of what an earlier reload put there.
									List<ChildBean> storedChildren = CupboardFactory
											.cupboard().withDatabase(sqlDb)
											.query(ChildBean.class).list();
									childBeans.clear();
									childBeans.addAll(storedChildren);
									Log.e("====", myChildren.size()
											+ " size ");
									// The adapter was built on childBeans, so the in-place clear
									// and addAll are what it displays.
									adapter.notifyDataSetChanged();
								}
							}
						}
					});

		} else {
			hideLoading();
			ShowToast.showShort(this, R.string.net_break);
		}
	}
	/**
	 * 加载班级全部成员，请求后将指定班级的成员存入数据库
	 */
	private void loadingClassMembers(final String classId,
			final String className) {
		if (NetWorkUtils.isNetworkAvailable(this)) {
			HashMap<String, Object> sendMap = new HashMap<String, Object>();
			sendMap.put("token", mSpUtil.getToken());
			sendMap.put("class_id", classId);
			String requestUrl = ParamsUtils.buildParams(
					"teacher/classmanager/classAllStudent/", sendMap);
			MyAsyncHttp.get(this, requestUrl,
					new MyAsyncHttp.AsyncCallBackListener() {

						public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode,
								String request, String result) {
							if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
								List<MyClassStudent> studentLists = ResponseUtils
										.getClassMembers(mContext, result,
												classId, className);
								// 将班级人员添加到数据库表
								if (studentLists != null
										&& studentLists.size() > 0) {

									
									/**
									 * 先删除指定班级的所有，重新添加
									 */
									CupboardFactory
											.cupboard()
											.withDatabase(sqlDb)
											.delete(MyClassStudent.class,
													"class_id = ?", classId);
									// Each student is written separately, after the class's old
									// rows are gone, so the table holds only this reply's members
									// for classId.
									for (MyClassStudent student : studentLists) {
										CupboardFactory.cupboard()
												.withDatabase(sqlDb)
												.put(student);
									}
								}
							}
						}
					});
		} else {
			ShowToast.showShort(this, R.string.net_break);
		}
	}

}
