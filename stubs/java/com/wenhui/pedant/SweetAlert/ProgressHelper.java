/* Stand-in for SweetAlertDialog (pedant sweet-alert-dialog, repackaged as com.wenhui.pedant.SweetAlert): a small dialog built in code, only what this app uses. Not the real library. */
package com.wenhui.pedant.SweetAlert;

import android.content.res.ColorStateList;
import android.widget.ProgressBar;

/** Styles the dialog's progress bar. */
public class ProgressHelper {

	private final ProgressBar mProgressBar;

	ProgressHelper(ProgressBar progressBar) {
		mProgressBar = progressBar;
	}

	public void setBarColor(int barColor) {
		mProgressBar.setIndeterminateTintList(ColorStateList.valueOf(barColor));
	}
}
