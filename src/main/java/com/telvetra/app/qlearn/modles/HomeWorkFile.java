package com.telvetra.app.qlearn.modles;

import java.io.Serializable;

/**
 * One picture attached to a homework.
 */
public class HomeWorkFile implements Serializable {

	private static final long serialVersionUID = 1L;

	public MediaInfo fileurlInfo;
}
