/* Stand-in for ImagePicker (com.lzy.imagepicker): picks images through Android's own gallery intent; only what this app uses. Not the real library. */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/** Loads a picked image into a view. */
public interface ImageLoader extends Serializable {
	void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
