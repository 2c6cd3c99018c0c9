package com.telvetra.app.utils;

import com.telvetra.app.project.utils.RecordTypeProvider;

/**
 * Chinese display text for server codes: sex, record categories, yes/no flags.
 */
public class ChineseUtils {

	/** thirdLevers 中各大类（F1..F5）的起始下标，每类的小类从 S1 开始编号 */
	private static final int[] SECOND_OFFSETS = { 0, 3, 8, 12, 14, 18 };

	/**
	 * "male" → 男, "female" → 女
	 */
	public static String getSexString(String code) {
		if ("female".equals(code)) {
			return "女";
		} else if ("male".equals(code)) {
			return "男";
		}
		return "";
	}

	/**
	 * 男 → "male", 女 → "female"
	 */
	public static String getSexType(String sex) {
		return "女".equals(sex) ? "female" : "male";
	}

	/**
	 * 大类名称：F1..F5 → 思想品德..社会实践
	 */
	public static String getFquality(String fname) {
		int f = indexOf(fname, "F");
		if (f < 1 || f > RecordTypeProvider.secondLevers.length) {
			return "";
		}
		return RecordTypeProvider.secondLevers[f - 1];
	}

	/**
	 * 小类名称：如 F2 + S5 → 学科竞赛
	 */
	public static String getSquality(String fname, String sname) {
		int f = indexOf(fname, "F");
		int s = indexOf(sname, "S");
		if (f < 1 || f >= SECOND_OFFSETS.length || s < 1) {
			return "";
		}
		int index = SECOND_OFFSETS[f - 1] + s - 1;
		if (index >= SECOND_OFFSETS[f]) {
			return "";
		}
		return RecordTypeProvider.thirdLevers[index];
	}

	/**
	 * "y" → true
	 */
	public static boolean isOk(String status) {
		return "y".equals(status);
	}

	/** "F3" → 3; 其他 → -1 */
	private static int indexOf(String code, String prefix) {
		if (code == null || !code.startsWith(prefix)) {
			return -1;
		}
		try {
			return Integer.parseInt(code.substring(prefix.length()));
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
