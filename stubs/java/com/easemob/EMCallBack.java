/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
