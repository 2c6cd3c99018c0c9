/* Stand-in for FlycoBanner (com.flyco.banner): a small working banner, only what this app uses. Not the real library. */
package com.flyco.banner.anim.select;

import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

/** The selected indicator turns once around. */
public class RotateEnter extends BaseAnimator {

	@Override
	public void playOn(View view) {
		view.setRotation(0f);
		view.animate().rotation(360f).setDuration(300).start();
	}
}
