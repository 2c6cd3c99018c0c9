package com.telvetra.app.qlearn.modles;

import java.util.List;

/**
 * One record category (F1..F5) or sub-category (S1..), see RecordTypeProvider.
 */
public class RecordTypeBean {

	public int position;

	public String name;

	public String bigType;

	public String smallType;

	public List<RecordTypeBean> childList;
}
