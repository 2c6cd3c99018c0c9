/*
 * Builds a fixed three-level catalogue of record types from static name arrays. The first-level
 * and second-level arrays are copied into new lists on request. recordTypeLists is computed once
 * at class load by getSecondList, which makes one bean for each second-level name, each with its
 * own hard-coded children. Each child carries a big-type code F1 to F5 matching its parent, a
 * small-type code, and a position that is one more than the index of its name in thirdLevers.
 * getThirdLeverNames reads those children back by parent index.
 */
package com.telvetra.app.project.utils;

import com.telvetra.app.qlearn.modles.RecordTypeBean;

import java.util.ArrayList;
import java.util.List;

public class RecordTypeProvider {

	public static String[] firstLevers = new String[] { "活动", "获奖", "其他" };
	public static String[] secondLevers = new String[] { "思想品德", "学业水平",
			"身心健康", "艺术培养", "社会实践" };
	public static String[] thirdLevers = new String[] { "公益劳动", "学校党团",
			"民族团结及其他活动", "必修课程", "学业水平", "选修课程", "研究性学习", "学科竞赛", "体育爱好项目",
			"体育特长项目", "体侧成绩", "体育比赛", "艺术活动", "艺术活动获奖", "军事训练", "研究性调查", "科技活动",
			"创造发明" };
	/**
	 * This field must stay below the arrays: static fields are initialized in order, so moving it
	 * up would run getSecondList while secondLevers is still null.
	 */
	public static ArrayList<RecordTypeBean> recordTypeLists = getSecondList();

	public static ArrayList<RecordTypeBean> getSecondList() {
		ArrayList<RecordTypeBean> secondList = new ArrayList<RecordTypeBean>();
		for (int i = 0; i < secondLevers.length; i++) {
			RecordTypeBean bean = new RecordTypeBean();
			bean.position = i;
			bean.name = secondLevers[i];

			List<RecordTypeBean> childList = new ArrayList<RecordTypeBean>();
			switch (i) {
			case 0: {
				for (int j = 1; j < 4; j++) {
					RecordTypeBean child = new RecordTypeBean();
					child.position = j;
					child.bigType = "F1";
					child.smallType = "S" + j;
					child.name = thirdLevers[j - 1];
					childList.add(child);
				}
				bean.childList = childList;
			}
				break;
			case 1: {
				RecordTypeBean child = new RecordTypeBean();
				child.position = 8;
				child.bigType = "F2";
				child.smallType = "S5";
				child.name = thirdLevers[7];
				childList.add(child);
				bean.childList = childList;
			}
				break;
			case 2: {
				RecordTypeBean child = new RecordTypeBean();
				child.position = 10;
				child.bigType = "F3";
				child.smallType = "S2";
				child.name = "体育特长项目";
				childList.add(child);

				child = new RecordTypeBean();
				child.position = 12;
				child.bigType = "F3";
				child.smallType = "S4";
				child.name = "体育比赛";
				childList.add(child);
				bean.childList = childList;
			}
				break;
			case 3: {
				RecordTypeBean child = new RecordTypeBean();
				child.position = 13;
				child.bigType = "F4";
				child.smallType = "S1";
				child.name = "艺术活动";
				childList.add(child);

				child = new RecordTypeBean();
				child.position = 14;
				child.bigType = "F4";
				child.smallType = "S2";
				child.name = "艺术活动获奖";
				childList.add(child);
				bean.childList = childList;
			}
				break;
			case 4: {
				// Example: j=15 gives position 15, smallType S1 and name thirdLevers[14]; j=18
				// gives S4 and thirdLevers[17].
				for (int j = 15; j < 19; j++) {
					RecordTypeBean child = new RecordTypeBean();
					child.position = j;
					child.bigType = "F5";
					child.smallType = "S" + (j - 14);
					child.name = thirdLevers[j - 1];
					childList.add(child);
				}
				bean.childList = childList;
			}
				break;
			}
			secondList.add(bean);
		}
		return secondList;
	}

	public static ArrayList<String> getFirstLeverNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < firstLevers.length; i++) {
			names.add(firstLevers[i]);
		}
		return names;
	}

	public static ArrayList<String> getSecondLeverNames() {
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < secondLevers.length; i++) {
			names.add(secondLevers[i]);
		}
		return names;
	}

	/**
	 * position is a second-level index from 0 to 4; any other value makes get throw
	 * IndexOutOfBoundsException. Every parent has a non-null child list, so the loop never
	 * dereferences null.
	 */
	public static ArrayList<String> getThirdLeverNames(int position) {
		ArrayList<String> names = new ArrayList<String>();
		List<RecordTypeBean> childList = recordTypeLists.get(position).childList;
		for (int i = 0; i < childList.size(); i++) {
			names.add(childList.get(i).name);
		}
		return names;
	}
}
