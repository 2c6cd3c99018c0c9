/* Stand-in for FlycoBanner (com.flyco.banner): a small working banner, only what this app uses. Not the real library. */
package com.flyco.banner.anim.unselect;

import android.view.View;

import com.flyco.banner.anim.BaseAnimator;

/** The indicator losing the selection goes back at once. */
public class NoAnimExist extends BaseAnimator {

	@Override
	public void playOn(View view) {
		view.animate().cancel();
		view.setRotation(0f);
	}
}
