/* Stand-in for MPAndroidChart 2.x (com.github.mikephil.charting): only the members this app calls. Not the real library. */
package com.github.mikephil.charting.animation;

public class Easing {

	/** Easing curves; the stand-in charts draw their final state at once. */
	public enum EasingOption {
		EaseInOutQuad
	}
}
