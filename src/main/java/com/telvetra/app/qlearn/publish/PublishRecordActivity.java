/*
 * Publishes one growth record. The user picks a category from a dropdown, fills date, time, level
 * and content entries, and can attach pictures, a visibility and a place, each returned from
 * another screen through onActivityResult. The photos list ends with an add placeholder, so
 * photos.size() - 1 is the picture count. onPublish validates the form and then chains uploads:
 * uploadPicture sends one file, stores the returned id in picIds and calls itself again. Once
 * every picture has an id, publishRecord sends the whole record, broadcasts a refresh and closes
 * the screen.
 */
package com.telvetra.app.qlearn.publish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.telvetra.app.modle.bean.BMapAddress;
import com.telvetra.app.network.http.MyAsyncHttp;
import com.telvetra.app.network.http.ParamsUtils;
import com.telvetra.app.project.contants.NetWorkApi;
import com.telvetra.app.qlearn.adapter.NinePhotosAdapter;
import com.telvetra.app.qlearn.modles.RecordTypeBean;
import com.telvetra.app.qlearn.student.BMapActivity;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;
import com.telvetra.app.user.widget.MyGridView;
import com.telvetra.app.user.widget.RecordDateEntry;
import com.telvetra.app.user.widget.RecordEdtEntry;
import com.telvetra.app.user.widget.RecordLevelEntry;
import com.telvetra.app.user.widget.RecordTimeEntry;
import com.telvetra.app.user.widget.RecordTypeWindow;

import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 发布成长记录: 类型、日期时间、等级、内容、图片、谁可以看、地点
 */
public class PublishRecordActivity extends BaseFragmentActivity implements
		RecordTypeWindow.OnConfirmSelectListener, NinePhotosAdapter.OnDeleteListener {

	/** 发布菜单的入口: 1 记录, 2 拍照, 3 相册 (2、3 直接选图) */
	public static final String MENU_TYPE = "menu_type";
	/**
	 * Request codes that tell onActivityResult which of the three sub-screens (image picker,
	 * visibility, map) is answering.
	 */
	private static final int REQUEST_IMAGES = 264;
	private static final int REQUEST_AUTHORITY = 265;
	private static final int REQUEST_ADDRESS = 266;
	/**
	 * Choices offered by the level entry.
	 */
	private static final String[] LEVELS = { "国家级", "省级", "市级", "区级", "校级" };

	private TextView mType, mAuthority, mAddress;
	private RecordDateEntry mDate;
	private RecordTimeEntry mTime;
	private RecordLevelEntry mLevel;
	private RecordEdtEntry mContent;
	private RecordTypeWindow typeWindow;
	private RecordTypeBean recordType;
	private NinePhotosAdapter photoAdapter;
	/**
	 * Picked images are always inserted before the add placeholder, so the placeholder stays the
	 * last element.
	 */
	private ArrayList<ImageItem> photos = new ArrayList<ImageItem>();
	/**
	 * Server ids of the uploaded pictures, in the same order as photos. Its size is also the index
	 * of the next picture to upload.
	 */
	private ArrayList<String> picIds = new ArrayList<String>();
	/**
	 * Sent as the visibility field. It starts as PUBLIC and is replaced by whatever
	 * WriteAuthorityActivity returns.
	 */
	private String visibility = "PUBLIC";
	/**
	 * Stays empty until a place is picked on the map, and is sent even when empty.
	 */
	private String address = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The base class's setContentView runs onInit and then onData, so views and listeners
		// exist once this returns.
		setContentView(R.layout.aty_publish_record);
	}

	@Override
	protected void onInit() {
		mType = (TextView) findViewById(R.id.record_type);
		mAuthority = (TextView) findViewById(R.id.record_authority);
		mAddress = (TextView) findViewById(R.id.record_address);
		LinearLayout entries = (LinearLayout) findViewById(R.id.record_entries);
		mDate = new RecordDateEntry(this, "日期");
		mTime = new RecordTimeEntry(this, "时间");
		mLevel = new RecordLevelEntry(this, "等级", LEVELS);
		mContent = new RecordEdtEntry(this, "内容");
		mContent.setEditHint("写点什么吧");
		entries.addView(mDate);
		entries.addView(mTime);
		entries.addView(mLevel);
		entries.addView(mContent);

		typeWindow = new RecordTypeWindow(this, this);
		mType.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				typeWindow.showAsDropDown(v);
			}
		});
		mAuthority.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, WriteAuthorityActivity.class), REQUEST_AUTHORITY);
			}
		});
		mAddress.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(mContext, BMapActivity.class), REQUEST_ADDRESS);
			}
		});

		// 最后一格是加号
		ImageItem add = new ImageItem();
		// Marks the add cell. It is added before any image and images are inserted in front of it,
		// so it remains the last grid cell.
		add.path = "Add_Button";
		photos.add(add);
		photoAdapter = new NinePhotosAdapter(this, photos, this);
		MyGridView grid = (MyGridView) findViewById(R.id.myGridView);
		grid.setAdapter(photoAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the last cell, the add placeholder, opens the picker. Taps on pictures do
				// nothing here.
				if (position == photos.size() - 1) {
					pickImages();
				}
			}
		});
	}

	@Override
	protected void onData() {
		// ImagePicker is a shared singleton, so it is configured here before any pick: camera
		// shown, no cropping, multiple selection.
		ImagePicker picker = ImagePicker.getInstance();
		picker.setImageLoader(new GlideImageLoader());
		picker.setShowCamera(true);
		picker.setCrop(false);
		picker.setMultiMode(true);
		// A missing extra counts as 1, which shows only the form. Types 2 and 3 open the picker
		// straight away.
		int menuType = getIntent().getIntExtra(MENU_TYPE, 1);
		if (menuType == 2 || menuType == 3) {
			pickImages();
		}
	}

	private void pickImages() {
		startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_IMAGES);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result without an Intent is ignored, which also covers cancelled screens that return
		// none.
		if (data == null) {
			return;
		}
		if (requestCode == REQUEST_IMAGES && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
			ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
					.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
			// Inserting at size - 1 keeps the add cell last. For example, with two pictures plus
			// the add cell (size 3), new images go in from index 2.
			photos.addAll(photos.size() - 1, images);
			photoAdapter.notifyDataSetChanged();
		} else if (requestCode == REQUEST_AUTHORITY && resultCode == RESULT_OK) {
			visibility = data.getStringExtra(WriteAuthorityActivity.SELECT_AUTHORITY_TYPE);
			// Any code other than CLASS or PRIVATE is labelled as public.
			mAuthority.setText("CLASS".equals(visibility) ? "本班可见"
					: "PRIVATE".equals(visibility) ? "仅自己可见" : "公开");
		} else if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK) {
			BMapAddress bMapAddress = (BMapAddress) data.getSerializableExtra(BMapActivity.BMAP_SELECT_DATA);
			address = bMapAddress.getBMapAdress();
			mAddress.setText(address);
		}
	}

	@Override
	public void onConfirmSelect(RecordTypeBean selecter) {
		// The chosen category's bigType and smallType are later sent as fname and sname.
		recordType = selecter;
		mType.setText(selecter.name);
	}

	@Override
	public void onDeletePicture(int position) {
		// picIds is left alone here because onPublish clears it and re-uploads every picture on
		// each attempt.
		photos.remove(position);
		photoAdapter.notifyDataSetChanged();
	}

	public void onBack(View v) {
		finish();
	}

	/** 发布: 先逐张上传图片, 再发记录 */
	public void onPublish(View v) {
		// Only the category and the content are required. Pictures, date, time, level, visibility
		// and place are optional.
		if (recordType == null) {
			showToast("请选择记录类型");
		} else if (TextUtils.isEmpty(mContent.getEditTextValue())) {
			showToast("请输入记录内容");
		} else {
			showLoading();
			// Clearing picIds restarts the chain at the first picture, so a run that failed
			// part-way uploads everything again.
			picIds.clear();
			uploadPicture();
		}
	}

	private void uploadPicture() {
		// The chain ends when every picture has an id. With no pictures, size 1 minus 1 equals 0
		// ids, so the record is published at once.
		if (picIds.size() == photos.size() - 1) {
			publishRecord();
			return;
		}
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		RequestParams params = new RequestParams();
		// The token goes in a data part built by ParamsUtils with an empty path, and the file goes
		// in a separate part.
		params.put("data", ParamsUtils.buildParams("", sendMap));
		try {
			// picIds.size() picks the next picture. After two ids, photos.get(2) is uploaded.
			params.put("uploadfile", new File(photos.get(picIds.size()).path));
		} catch (java.io.FileNotFoundException e) {
			// A missing file stops the whole publish with the dialog hidden, and nothing is sent.
			hideLoading();
			showToast("图片不存在");
			return;
		}
		MyAsyncHttp.postAvatar(this, params, NetWorkApi.UPLOAD_RECORD_PICTURES,
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						// On failure the chain stops with only the dialog hidden. No toast is
						// shown and no record is published.
						if (resuleCode != MyAsyncHttp.RESULTCODE.SUCCESS) {
							hideLoading();
							return;
						}
						try {
							// The id comes from data.id in the reply. Appending it before
							// recursing keeps ids in picture order and moves the index on by one.
							picIds.add(new JSONObject(result).getJSONObject("data").getString("id"));
						} catch (Exception e) {
							hideLoading();
							return;
						}
						uploadPicture();
					}
				});
	}

	private void publishRecord() {
		HashMap<String, Object> sendMap = new HashMap<String, Object>();
		sendMap.put("token", mSpUtil.getToken());
		sendMap.put("student_id", mSpUtil.getCurrentChildId());
		sendMap.put("class_manager_id", mSpUtil.getChildClassId());
		sendMap.put("fname", recordType.bigType);
		sendMap.put("sname", recordType.smallType);
		sendMap.put("content", mContent.getEditTextValue());
		// create_time is left out when no date is set or the date cannot be parsed.
		String createTime = createTime();
		if (createTime != null) {
			sendMap.put("create_time", createTime);
		}
		sendMap.put("visibility", visibility);
		sendMap.put("address", address);
		String level = mLevel.getDateTextValue();
		// tkey is filled from getTextViewValue only when getDateTextValue is non-empty, and tvalue
		// carries getDateTextValue. With no level chosen, both fields are empty.
		sendMap.put("tkey", TextUtils.isEmpty(level) ? "" : mLevel.getTextViewValue());
		sendMap.put("tvalue", level);
		// The ids are comma-joined, for example "11,12", or an empty string when there are no
		// pictures.
		sendMap.put("pic_ids", TextUtils.join(",", picIds));
		MyAsyncHttp.get(this, ParamsUtils.buildParams(NetWorkApi.UPLOAD_RECORD, sendMap),
				new MyAsyncHttp.AsyncCallBackListener() {
					@Override
					public void onAsyncCallBack(MyAsyncHttp.RESULTCODE resuleCode, String request, String result) {
						// The dialog is hidden on any outcome. Only success toasts, broadcasts
						// refresh_file_tree and closes, so on failure the filled form stays for
						// another try.
						hideLoading();
						if (resuleCode == MyAsyncHttp.RESULTCODE.SUCCESS) {
							showToast("发布成功");
							sendBroadcast(new Intent("refresh_file_tree"));
							finish();
						}
					}
				});
	}

	/** 日期和时间拼成 yyyy-MM-dd HH:mm; 没选日期则由服务器取当前时间 */
	private String createTime() {
		// A date is required to build a timestamp. Without one the method returns null.
		String date = mDate.getDateTextValue();
		if (TextUtils.isEmpty(date)) {
			return null;
		}
		String time = mTime.getDateTextValue();
		try {
			// The loose input pattern accepts unpadded fields and the output pattern pads them, so
			// a time of 9:5 comes out as 09:05. A missing time becomes midnight.
			return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new SimpleDateFormat(
					"yyyy-M-d H:m", Locale.CHINA).parse(date + " " + (TextUtils.isEmpty(time) ? "0:0" : time)));
		} catch (java.text.ParseException e) {
			// An unparsable date is treated like no date.
			return null;
		}
	}
}
