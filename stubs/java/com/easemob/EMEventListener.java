/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob;

/** Told of the chat service's events it registered for (EMChatManager.registerEventListener). */
public interface EMEventListener {

	void onEvent(EMNotifierEvent event);
}
