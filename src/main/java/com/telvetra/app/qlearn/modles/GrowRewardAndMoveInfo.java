package com.telvetra.app.qlearn.modles;

/**
 * Gson model of one growth statistics item: a label and its count as text.
 */
public class GrowRewardAndMoveInfo {

	public String desc;

	public String data;

	public GrowData growdata;
}
