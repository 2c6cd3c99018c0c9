/* Stand-in for FlycoBanner (com.flyco.banner): a small working banner, only what this app uses. Not the real library. */
package com.flyco.banner.anim;

import android.view.View;

/** An animation played on an indicator when it gets or loses the selection. */
public abstract class BaseAnimator {

	public abstract void playOn(View view);
}
