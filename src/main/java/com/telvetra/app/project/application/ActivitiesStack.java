/*
 * Keeps one process-wide list of open activities: push adds an activity once, pop removes it, and
 * popAll empties the list and can finish every activity it held.
 */
package com.telvetra.app.project.application;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面栈: 界面创建时入栈、销毁时出栈; popAll 关闭全部界面(注销、登录过期)。
 */
public class ActivitiesStack {

	private static ActivitiesStack instance;
	private final List<Activity> activities = new ArrayList<Activity>();

	/**
	 * Creates the single instance on first use; synchronized, so two threads cannot each create
	 * one.
	 */
	public static synchronized ActivitiesStack getInstance() {
		if (instance == null) {
			instance = new ActivitiesStack();
		}
		return instance;
	}

	public void push(Activity activity) {
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	public void pop(Activity activity) {
		activities.remove(activity);
	}

	/** 清空栈; isFinish 为 true 时关闭栈中每个界面 */
	public void popAll(boolean isFinish) {
		// Works on a copy, so the stack is already empty before any finish runs.
		List<Activity> all = new ArrayList<Activity>(activities);
		activities.clear();
		if (isFinish) {
			for (Activity activity : all) {
				activity.finish();
			}
		}
	}
}
