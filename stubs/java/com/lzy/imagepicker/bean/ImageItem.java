/* Stand-in for ImagePicker (com.lzy.imagepicker): picks images through Android's own gallery intent; only what this app uses. Not the real library. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** A picked image: path is a file on the device. */
public class ImageItem implements Serializable {
	public String path;
}
