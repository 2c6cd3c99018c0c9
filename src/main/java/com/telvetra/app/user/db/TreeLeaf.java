package com.telvetra.app.user.db;

/**
 * Cupboard entity: one new leaf of a child's growth tree, at most one per day.
 */
public class TreeLeaf {

	public Long _id;

	public String child_id;

	public String leaf_date;  // yyyy-MM-dd

	public boolean hasShow;
}
