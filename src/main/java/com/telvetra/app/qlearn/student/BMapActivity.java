/*
 * Lets the user pick an address on a Baidu map and returns it to the caller as a BMapAddress
 * result. The coordinates in mLantitude and mLongtitude and the text in myAddress come from three
 * sources. They are location fixes in MyLocationListenner, forward geocoding of typed text, and
 * reverse geocoding of the map centre after a touch is released or the locate button is tapped.
 * GeoListener writes every successful geocoder result back into those fields, and the confirm
 * button reads them. onData must run before any search or locate action, since it creates
 * mGeoCoder and mLocClient.
 */
package com.telvetra.app.qlearn.student;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telvetra.app.modle.bean.BMapAddress;
import com.telvetra.app.project.utils.ShowToast;

public class BMapActivity extends BaseFragmentActivity implements View.OnClickListener, TextView.OnEditorActionListener {

	/*
	 * Public Constant
	 */
	public static final String BMAP_SELECT_ACTION = "SelectAddress";
	/**
	 * Intent extra key under which the chosen BMapAddress is returned; BMAP_SELECT_ACTION is set
	 * as the result intent's action.
	 */
	public static final String BMAP_SELECT_DATA = "BMapAddress";

	private RelativeLayout btn_save;
	private BaiduMap mBaiduMap;
	// UI相关
	private Button my_location;
	private MapView mMapView;
	private EditText myAddress;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	private BitmapDescriptor mCurrentMarker;
	private LocationClient mLocClient;
	public MyLocationListenner myListener = new MyLocationListenner();
	
	/**
	 * Last known coordinates, overwritten by location fixes and successful geocoder results;
	 * onClick treats a zero in either one as no position yet.
	 */
	private double mLantitude = 0.0;
	private double mLongtitude = 0.0;
	/**
	 * Cleared by the first fix so the camera centres itself only once; later fixes update the data
	 * without moving the map.
	 */
	boolean isFirstLoc = true; // 是否首次定位
	private String address = "";

	/**
	 * Screen pixel of the map centre, captured once in onData; touchListener converts it back to a
	 * LatLng after each drag to find the address now under the centre.
	 */
	private Point mCenterPoint = null;// center point
	/**
	 * Starts as the initial map target and is replaced by each location fix; turnBack recentres on
	 * it.
	 */
	private LatLng mLoactionLatLng;
	// search
	private GeoCoder mGeoCoder = null;

	/**
	 * Handles both forward and reverse geocoding replies; each success overwrites the coordinates,
	 * the address field and the text box, so whichever reply arrives last wins.
	 */
	OnGetGeoCoderResultListener GeoListener = new OnGetGeoCoderResultListener() {

		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {

			// A failed or empty forward search only shows a toast and leaves the previous
			// coordinates and text unchanged.
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				showToast("未找到该地址,换个地址搜索试试");
			} else {
				mLantitude = result.getLocation().latitude;
				mLongtitude = result.getLocation().longitude;
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
				// The typed query in the box is replaced by the geocoder's formatted address.
				address = result.getAddress();
				myAddress.setText(address);
			}
		}

		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			// Failed reverse lookups are ignored without a message, so the previous address stays
			// shown.
			if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
				mLantitude = result.getLocation().latitude;
				mLongtitude = result.getLocation().longitude;
				address = result.getAddress();
				myAddress.setText(address);
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		// 注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.aty_bmap_select_address);
	}

	@Override
	protected void onInit() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		btn_save = (RelativeLayout) findViewById(R.id.btn_confirm);
		btn_save.setOnClickListener(this);
		my_location = (Button) findViewById(R.id.btn_myLoaction);
		my_location.setOnClickListener(this);
		myAddress = (EditText) findViewById(R.id.bmap_address_et);
		myAddress.setOnEditorActionListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the keyboard search action is consumed; other actions return false so default
		// handling runs.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			String searchStr = myAddress.getText().toString();
			// Empty input sends no request but still consumes the search action.
			if (!TextUtils.isEmpty(searchStr)) {
				mGeoCoder.geocode(new GeoCodeOption().city("").address(searchStr));
			}
			
			handled = true;
		}
		return handled;
	}
	
	@Override
	protected void onData() {
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mCurrentMarker = null;
		// Configures how the device position is drawn, in NORMAL mode with direction enabled and
		// no custom marker.
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker));
		// 缩放大小设置
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15f);
		mBaiduMap.setMapStatus(msu);
		// map touch
		mBaiduMap.setOnMapTouchListener(touchListener);
		// The centre pixel stays fixed for later touch lookups, while the centre coordinate is
		// replaced by each location fix.
		mCenterPoint = mBaiduMap.getMapStatus().targetScreen;
		mLoactionLatLng = mBaiduMap.getMapStatus().target;
		mBaiduMap.setMyLocationEnabled(true);
		// 定位初始化
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Asks for address text with each fix, which onReceiveLocation writes into the address
		// box.
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
		// Starts delivering fixes to myListener; onPause stops the client, and confirm starts it
		// again when no position is known.
		mLocClient.start();

		// geo
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(GeoListener);
	}

	/**
	 * Recentres on the last known device position, clears map overlays and requests the address
	 * there; the reply arrives in GeoListener.onGetReverseGeoCodeResult.
	 */
	public void turnBack() {
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLoactionLatLng);
		mBaiduMap.animateMapStatus(u);
		mBaiduMap.clear();
		mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// Example: before any fix both values are 0.0, so confirm restarts the location client
			// instead of returning; after a fix at 39.9, 116.4 with non-empty text, the result
			// intent is built.
			if(mLantitude != 0.0 && mLongtitude!= 0.0) {
				if(TextUtils.isEmpty(myAddress.getText().toString())) {
					ShowToast.showShort(this, "请选择地址");
				} else {
					BMapAddress selectAdress = new BMapAddress();
					selectAdress.setLat(mLantitude);
					selectAdress.setLng(mLongtitude);
					// The returned text is whatever the box holds now, which may have been edited
					// by hand after the last lookup.
					selectAdress.setBMapAdress(myAddress.getText().toString());
					Intent intent = new Intent();
					intent.setAction(BMAP_SELECT_ACTION);
					intent.putExtra(BMAP_SELECT_DATA, selectAdress);
					// The caller reads the BMapAddress back from the result intent using
					// BMAP_SELECT_DATA.
					setResult(RESULT_OK, intent);
					finish();
				}
			} else {
				mLocClient.start();
			}
			break;
		case R.id.btn_myLoaction:
			turnBack();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {

		// 退出时销毁定位
		if (mLocClient != null) {
			mLocClient.stop();
		}
		// Location is stopped first; mMapView is then nulled so a late fix reaching
		// onReceiveLocation is dropped by its null check.
		mGeoCoder.destroy();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// 在activity执行onResume时执行mMapView. onResume ()，实现地图生命周期管理
		mMapView.onResume();

	}

	@Override
	protected void onPause() {

		super.onPause();
		// 在activity执行onPause时执行mMapView. onPause ()，实现地图生命周期管理
		mMapView.onPause();
		// Location updates stop while the screen is paused.
		if (mLocClient != null) {
			mLocClient.stop();
		}
	}

	/**
	 * Click handler taking a View, usable from a layout onClick attribute, that closes the screen
	 * without setting a result.
	 */
	public void finish(View view) {
		finish();
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			// Each fix updates the drawn position, the coordinates and the text box, and also
			// requests a reverse lookup whose reply later overwrites the box.
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);

			mLantitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			mLoactionLatLng = new LatLng(mLantitude, mLongtitude);
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mLoactionLatLng));
			// Filled at once from the fix's own address string; GeoListener replaces it when the
			// reverse lookup returns.
			myAddress.setText(location.getAddrStr());

			if (isFirstLoc) {
				isFirstLoc = false;
				LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(u);
			}
		}

	}

	/**
	 * After a finger lifts, looks up the address at the map centre so panning selects a new spot;
	 * only ACTION_UP sends a request.
	 */
	BaiduMap.OnMapTouchListener touchListener = new BaiduMap.OnMapTouchListener() {
		@Override
		public void onTouch(MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (mCenterPoint != null) {
					LatLng cp = mBaiduMap.getProjection().fromScreenLocation(mCenterPoint);
					mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(cp));
				}
				break;
			}
		}
	};

}
