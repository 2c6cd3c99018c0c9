/* Stand-in for EaseUI (Easemob UI kit 2.x): only what this app calls. Not the real library. */
package com.easemob.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** Base activity of the EaseUI screens. */
public class EaseBaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
