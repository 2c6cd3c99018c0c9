/* Stand-in for the Umeng social share SDK (old 4.x API, com.umeng.socialize): a plain share service that reports every share as done. Not the real library. */
package com.umeng.socialize.bean;

public enum ShareType {
	NORMAL
}
