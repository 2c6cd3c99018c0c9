/* Stand-in for the Easemob chat SDK 2.x: a plain in-memory sign-in and chat service, only what this app needs. Not the real library. */
package com.easemob;

/** One event of the chat service and what it carries (for a new command message, the EMMessage). */
public class EMNotifierEvent {

	public enum Event {
		EventNewCMDMessage
	}

	private Event event;
	private Object data;

	public EMNotifierEvent(Event event, Object data) {
		this.event = event;
		this.data = data;
	}

	public Event getEvent() {
		return event;
	}

	public Object getData() {
		return data;
	}
}
