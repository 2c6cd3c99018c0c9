/*
 * Shows a screen that hosts a RewardsAndMovableFragment in reward_container, created with the
 * integer argument "type" set to 1. onCreate sets the layout, and onInit looks up the views and
 * adds the fragment only when the container is still empty, so a restored fragment is never added
 * twice. The back view finishes the activity, and onClick and onData do nothing.
 */
package com.telvetra.app.qlearn.student.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telvetra.app.qlearn.fragments.RewardsAndMovableFragment;
import com.telvetra.app.qlearn.student.BaseFragmentActivity;
import com.telvetra.app.qlearn.student.R;

public class MoveActivity extends com.telvetra.app.qlearn.student.BaseFragmentActivity implements
		View.OnClickListener {

	private TextView mTitle;

	private FrameLayout mContainer;

	@SuppressWarnings("unused")
	@Override
	public
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_reward_movable);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onInit() {

		mTitle = (TextView) this.findViewById(R.id.title);
		mContainer = (FrameLayout) this.findViewById(R.id.reward_container);

		FragmentManager fm = getSupportFragmentManager();
		// A recreated activity gets its fragment back from the saved state.
		if (fm.findFragmentById(R.id.reward_container) != null) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		rewardsFragment = new RewardsAndMovableFragment();
		Bundle bundle = new Bundle();
		// The value 1 is the only difference from RewardActivity, which passes 0 under the same
		// key.
		bundle.putInt("type", 1);
		rewardsFragment.setArguments(bundle);
		// The fragment goes into reward_container from the layout set in onCreate.
		ft.add(R.id.reward_container, rewardsFragment);
		ft.commit();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Assigned only when onInit creates a new fragment, so after a recreation it stays null.
	 */
	private RewardsAndMovableFragment rewardsFragment = null;

	@Override
	protected void onData() {

	}

	public void onBack(View v) {
		finish();
	}
}
