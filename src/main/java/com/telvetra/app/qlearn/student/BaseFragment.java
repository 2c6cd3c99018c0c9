/*
 * Base fragment that, on attach, keeps the host activity and a preferences helper over the
 * userLogin store. Loading dialog calls are forwarded to the host, which must therefore be a
 * BaseFragmentActivity.
 */
package com.telvetra.app.qlearn.student;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.telvetra.app.sharepreference.SharePreferenceUtil;

/**
 * Fragment 基类: 在 onAttach 中取得宿主界面和登录信息。
 */
public abstract class BaseFragment extends Fragment {

	protected Activity mActivity;
	protected SharePreferenceUtil mSpUtil;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
		mSpUtil = new SharePreferenceUtil(activity, "userLogin");
	}

	public void showLoading() {
		((BaseFragmentActivity) mActivity).showLoading();
	}

	public void hideLoading() {
		((BaseFragmentActivity) mActivity).hideLoading();
	}

	public void startActivity(Class<?> cls) {
		startActivity(new Intent(mActivity, cls));
	}
}
