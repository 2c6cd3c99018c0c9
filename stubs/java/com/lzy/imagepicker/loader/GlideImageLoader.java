/* Stand-in for ImagePicker (com.lzy.imagepicker): picks images through Android's own gallery intent; only what this app uses. Not the real library. */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

	@Override
	public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
		Glide.with(activity).load(Uri.fromFile(new File(path))).override(width, height).into(imageView);
	}
}
