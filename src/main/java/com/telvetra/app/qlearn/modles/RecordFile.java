package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

/**
 * One picture attached to a growth record.
 */
public class RecordFile implements Serializable {

	private static final long serialVersionUID = 1L;

	public MediaInfo pic;
}
