package com.telvetra.app.qlearn.student;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 弹窗式Activity的基类 (use a dialog/translucent theme in the manifest): no title, and a touch
 * outside the window closes it.
 */
public class BaseWindowActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setFinishOnTouchOutside(true);
	}
}
