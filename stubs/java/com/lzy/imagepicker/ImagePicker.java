/* Stand-in for ImagePicker (com.lzy.imagepicker): picks images through Android's own gallery intent; only what this app uses. Not the real library. */
package com.lzy.imagepicker;

import com.lzy.imagepicker.loader.ImageLoader;

/** The picker's settings, shared by the app and ImageGridActivity. */
public class ImagePicker {

	public static final int RESULT_CODE_ITEMS = 1004;
	public static final String EXTRA_RESULT_ITEMS = "extra_result_items";

	private static ImagePicker mInstance;

	private ImageLoader imageLoader;
	private boolean showCamera = true;
	private boolean crop = true;
	private boolean isSaveRectangle = false;
	private boolean multiMode = true;
	private int focusWidth = 280;
	private int focusHeight = 280;

	private ImagePicker() {
	}

	public static synchronized ImagePicker getInstance() {
		if (mInstance == null) {
			mInstance = new ImagePicker();
		}
		return mInstance;
	}

	public void setImageLoader(ImageLoader imageLoader) {
		this.imageLoader = imageLoader;
	}

	public void setShowCamera(boolean showCamera) {
		this.showCamera = showCamera;
	}

	/** Kept only: the gallery's own screen does no cropping. */
	public void setCrop(boolean crop) {
		this.crop = crop;
	}

	public void setSaveRectangle(boolean isSaveRectangle) {
		this.isSaveRectangle = isSaveRectangle;
	}

	public void setMultiMode(boolean multiMode) {
		this.multiMode = multiMode;
	}

	public boolean isMultiMode() {
		return multiMode;
	}

	public void setFocusWidth(int focusWidth) {
		this.focusWidth = focusWidth;
	}

	public void setFocusHeight(int focusHeight) {
		this.focusHeight = focusHeight;
	}
}
