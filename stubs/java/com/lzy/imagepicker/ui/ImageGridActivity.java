/* Stand-in for ImagePicker (com.lzy.imagepicker): picks images through Android's own gallery intent; only what this app uses. Not the real library. */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * No screen of its own: opens the device's gallery (ACTION_GET_CONTENT, image/*), copies each
 * picked image into the cache directory, and finishes with RESULT_CODE_ITEMS and the
 * ArrayList&lt;ImageItem&gt; under EXTRA_RESULT_ITEMS; RESULT_CANCELED when nothing was picked.
 */
public class ImageGridActivity extends Activity {

	private static final int REQUEST_PICK = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			return;
		}
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		pick.addCategory(Intent.CATEGORY_OPENABLE);
		if (ImagePicker.getInstance().isMultiMode()) {
			pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		try {
			startActivityForResult(pick, REQUEST_PICK);
		} catch (ActivityNotFoundException e) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_PICK) {
			return;
		}
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		if (resultCode == RESULT_OK && data != null) {
			List<Uri> uris = new ArrayList<Uri>();
			ClipData clip = data.getClipData();
			if (clip != null) {
				for (int i = 0; i < clip.getItemCount(); i++) {
					uris.add(clip.getItemAt(i).getUri());
				}
			} else if (data.getData() != null) {
				uris.add(data.getData());
			}
			for (int i = 0; i < uris.size(); i++) {
				String path = copyToCache(uris.get(i), i);
				if (path != null) {
					ImageItem item = new ImageItem();
					item.path = path;
					images.add(item);
				}
			}
		}
		if (images.isEmpty()) {
			setResult(RESULT_CANCELED);
		} else {
			Intent result = new Intent();
			result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images);
			setResult(ImagePicker.RESULT_CODE_ITEMS, result);
		}
		finish();
	}

	/** Copies a picked image into a cache file; null when it cannot be read. */
	private String copyToCache(Uri uri, int index) {
		String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(getContentResolver().getType(uri));
		File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + "_" + index + "."
				+ (ext == null ? "jpg" : ext));
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			file.delete();
			return null;
		} finally {
			close(in);
			close(out);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException ignored) {
			}
		}
	}
}
