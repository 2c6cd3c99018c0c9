/*
 * Turns server reply text into the app's model objects, each reply being a JSON object with
 * "errcode", "errdesc" and a "data" member. getSuccessResponse and isOperationSuccess read the
 * error code: for a non-zero code they show errdesc as a toast, and for 90000 they also open
 * LoginActivity and pop every activity. getAddressList, getOrderList and getXuniOrderList pass
 * their input through getSuccessResponse first. The other parsers read the raw text directly and
 * do not look at errcode. Results are built field by field, through each bean's fromJson, or
 * through Gson with a TypeToken. Most failures end in a null return rather than an exception, and
 * no state is kept between calls.
 */
package com.telvetra.app.network.http;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telvetra.app.pj.shops.FictitiousShopInfo;
import com.telvetra.app.pj.shops.GoodsInfo;
import com.telvetra.app.pj.shops.OrderBean;
import com.telvetra.app.pj.shops.OrderDetailBean;
import com.telvetra.app.pj.shops.OrderIdInfo;
import com.telvetra.app.pj.shops.ShopBannerBean;
import com.telvetra.app.pj.shops.ShopDetialBean;
import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.modles.AddressBean;
import com.telvetra.app.qlearn.modles.AvatarInfo;
import com.telvetra.app.qlearn.modles.ChildInfo;
import com.telvetra.app.qlearn.modles.CommentBean;
import com.telvetra.app.qlearn.modles.CompanyStatisticsInfo;
import com.telvetra.app.qlearn.modles.CreditInfo;
import com.telvetra.app.qlearn.modles.GrowRewardAndMoveInfo;
import com.telvetra.app.qlearn.modles.GrowTreeInfo;
import com.telvetra.app.qlearn.modles.HomeWorkBean;
import com.telvetra.app.qlearn.modles.HomeWorkStatisticsInfo;
import com.telvetra.app.qlearn.modles.MediaInfo;
import com.telvetra.app.qlearn.modles.NoticeBean;
import com.telvetra.app.qlearn.modles.PayTypeInfo;
import com.telvetra.app.qlearn.modles.PersonBean;
import com.telvetra.app.qlearn.modles.RecordDetailBean;
import com.telvetra.app.qlearn.modles.StatisticsInfo;
import com.telvetra.app.qlearn.modles.StatisticsListInfo;
import com.telvetra.app.qlearn.modles.TreeHomeBean;
import com.telvetra.app.qlearn.modles.TreeInfo;
import com.telvetra.app.qlearn.modles.UClassInfo;
import com.telvetra.app.qlearn.modles.UserInfo;
import com.telvetra.app.user.db.MyClassBean;
import com.telvetra.app.user.db.MyClassStudent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口数据返回解析类
 * 
 */
public class ResponseUtils {

	/**
	 * 判断是否为一个json 数据
	 * 
	 * @return
	 */
	public static boolean isJsonObj(String strJson) {
		// new JSONObject accepts only object text. For example "{}" gives true, while "abc" or an
		// array such as "[1]" gives false. A null strJson fails on toString, lands in the catch,
		// and also gives false.
		JSONObject getObj = null;
		try {
			getObj = new JSONObject(strJson.toString());
			if (getObj != null)
				return true;
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Returns the parsed reply only when errcode is 0; every other outcome returns null, so
	 * callers test for null before reading "data".
	 */
	public static JSONObject getSuccessResponse(final Context context,
			String resultJson) {
		JSONObject resultAllata;
		try {
			// Unparsable or null text returns null at once, without any toast.
			resultAllata = new JSONObject(resultJson.toString());
		} catch (Exception e) {
			return null;
		}
		try {
			// Both keys must be present: a reply such as {"errcode":0} with no "errdesc" throws
			// here, is swallowed by the catch below and returns null with no toast.
			int errcode = resultAllata.getInt("errcode");
			String errdesc = resultAllata.getString("errdesc");
			if (errcode == 0) {
				return resultAllata;
			} else if (errcode == 90000) {
				ShowToast.showShort(context, errdesc);
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
				ActivitiesStack.getInstance().popAll(true);
			} else {
				ShowToast.showShort(context, errdesc);
			}
		} catch (Exception e) {

		}
		// Reached for every non-zero code after its toast, and for a missing key, so all these
		// cases look the same to the caller.
		return null;
	}

	/**
	 * The boolean form of getSuccessResponse, for replies whose "data" is not needed: true only
	 * for errcode 0.
	 */
	public static boolean isOperationSuccess(final Context context,
			String resultJson) {
		JSONObject resultAllata;
		try {
			resultAllata = new JSONObject(resultJson.toString());
		} catch (Exception e) {
			return false;
		}
		try {
			// As in getSuccessResponse, a missing "errdesc" makes even a zero code return false.
			int errcode = resultAllata.getInt("errcode");
			String errdesc = resultAllata.getString("errdesc");
			// This handles 90000 the same way as getSuccessResponse: toast, start LoginActivity, then
			// pop all activities.
			if (errcode == 90000) {
				ShowToast.showShort(context, errdesc);
				Intent intent = new Intent();
				intent.setClass(context, LoginActivity.class);
				context.startActivity(intent);
				ActivitiesStack.getInstance().popAll(true);
			} else if (errcode == 0) {
				return true;
			} else {
				ShowToast.showShort(context, errdesc);
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 获取我的作业列表数据
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static List<HomeWorkBean> getMyHomeworkLists(Context context,
			String resultJson) {
		// The same shape recurs in getUserComments, getMyNoticeLists and getShopGoods: one parse
		// step, then a loop over the "data" array with the bean's fromJson.
		List<HomeWorkBean> jsonData = null;
		JSONObject resultAllata;
		HomeWorkBean item;
		try {
			resultAllata = new JSONObject(resultJson);
			if (resultAllata == null) {
				return jsonData;
			}
			// The list is created only after the text parses, so the error path returns null
			// rather than an empty list.
			jsonData = new ArrayList<HomeWorkBean>();
		} catch (Exception e) {
			return null;
		}
		try {
			// getJSONArray throws when "data" is missing or is not an array, which ends in the
			// null at the bottom.
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				// optJSONObject gives null for an element that is not an object, and that null is
				// passed on to fromJson unchanged.
				JSONObject object = jsonArray.optJSONObject(i);
				item = HomeWorkBean.fromJson(object);
				jsonData.add(item);
			}
			// Only a fully read array is returned: an exception part way through discards the
			// items already added and returns null.
			return jsonData;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取作业的详细信息
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static HomeWorkBean getHomeworkDetails(Context context,
			String resultJson) {
		HomeWorkBean jsonData = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {

				// "data" must be an object. The bean is built from it first, then completed with
				// the confirmation fields below.
				JSONObject dataJSON = resultAllata.getJSONObject("data");
				jsonData = HomeWorkBean.fromJson(dataJSON);

				// getJSONObject throws if "classJobConFirmStatus" is absent, and the catch then
				// nulls the whole result, not only the two states.
				JSONObject confirmStatus = dataJSON
						.getJSONObject("classJobConFirmStatus");
				if (jsonData != null && confirmStatus != null) {
					// "is_confirm" becomes the confirm state and "parents_student_confirm" becomes
					// the with-state, both kept as strings.
					jsonData.setConfirmState(confirmStatus.getString("is_confirm"));
					jsonData.setWithState(confirmStatus.getString("parents_student_confirm"));
				}
			}
		} catch (Exception e) {
			jsonData = null;
		}
		return jsonData;
	}

	/**
	 * 获取当前作业的评论
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static List<CommentBean> getUserComments(Context context,
			String resultJson) {
		List<CommentBean> jsonData = null;
		JSONObject resultAllata;
		try {
			resultAllata = new JSONObject(resultJson);
			if (resultAllata == null) {
				return jsonData;
			}
			jsonData = new ArrayList<CommentBean>();
		} catch (Exception e) {
			return null;
		}
		try {
			// A missing or non-array "data" returns null; an empty array returns an empty list.
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				CommentBean item = CommentBean.fromJson(object);
				jsonData.add(item);
			}
			return jsonData;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取通知列表数据
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static List<NoticeBean> getMyNoticeLists(Context context,
			String resultJson) {
		List<NoticeBean> jsonData = null;
		JSONObject resultAllata;
		try {
			resultAllata = new JSONObject(resultJson);
			if (resultAllata == null) {
				return jsonData;
			}
			jsonData = new ArrayList<NoticeBean>();
		} catch (Exception e) {
			return null;
		}
		try {
			// Each notice element goes through NoticeBean.fromJson; an exception on any element
			// drops the whole list.
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				NoticeBean item = NoticeBean.fromJson(object);
				jsonData.add(item);
			}
			return jsonData;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取通知详情数据
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static NoticeBean getNoticeDetails(Context context, String resultJson) {
		// Null when the text does not parse or "data" is not an object.
		NoticeBean jsonData = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONObject dataJSON = resultAllata.getJSONObject("data");
				jsonData = NoticeBean.fromJson(dataJSON);
			}
		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * 成长树列表数据的解析
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static GrowTreeInfo getFileTreeLists(Context context,
			String resultJson, int treeType) {
		// treeType selects the header. A value of 1 reads "data.classInfo" into a MyClassBean, and
		// any other value reads "data.studentInfo" into a PersonBean. The "detail" entries are
		// read the same way in both cases.
		GrowTreeInfo jsonData = new GrowTreeInfo();
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONObject dataJSON = resultAllata.getJSONObject("data");
				if (treeType == 1) {
					JSONObject classJson = dataJSON
							.getJSONObject("classInfo");
					MyClassBean cBean = new MyClassBean();
					cBean.class_id = classJson.getString("id");
					cBean.class_name = classJson.getString("name");
					MediaInfo avatarInfo = MediaInfo.fromJson(classJson
							.getJSONObject("fileurl"));
					// The class avatar is the fileurl_02 entry of the "fileurl" media object.
					cBean.class_avatr = avatarInfo.fileurl_02;
					jsonData.classInfo = cBean;
				} else {
					// studentInfo is assigned only when fromJson returns a bean, so it may stay
					// unset.
					PersonBean student = PersonBean.fromJson(dataJSON.getJSONObject("studentInfo"));
					if (student != null)
						jsonData.studentInfo = student;
				}
				ArrayList<TreeInfo> myTreeDetail = new ArrayList<TreeInfo>();
				JSONArray detailJSON = dataJSON.getJSONArray("detail");
				for (int i = 0; i < detailJSON.length(); i++) {
					JSONObject object = detailJSON.optJSONObject(i);
					TreeInfo tree = new TreeInfo();
					// Every one of these seven keys is required: one missing key in any entry
					// throws and the method returns null for the whole tree.
					tree.setId(object.getString("id"));
					tree.setFname(object.getString("fname"));
					tree.setScore(object.getString("score"));
					tree.setCreate_time(object.getString("create_time"));
					tree.setIs_open(object.getString("is_open"));
					tree.setOpen_start_date(object.getString("open_start_date"));
					tree.setOpen_end_date(object.getString("open_end_date"));
					// Each entry needs a "picInfo" object; its "pic" member is parsed as media
					// only when its text is a JSON object.
					JSONObject picJSON = object.getJSONObject("picInfo");
					// getString returns the member's value as text, so isJsonObj decides whether
					// "pic" holds an object. When it does not, picInfo is left unset and the entry
					// is still added.
					if (isJsonObj(picJSON.getString("pic"))) {
						MediaInfo media = MediaInfo.fromJson((picJSON
								.getJSONObject("pic")));
						tree.picInfo = media;
					}
					myTreeDetail.add(tree);
				}
				jsonData.setDetail(myTreeDetail);
				return jsonData;
			}
		} catch (Exception e) {
			// Although jsonData starts non-null, any failure above turns it to null, so callers
			// cannot rely on getting an empty tree back.
			jsonData = null;
		}
		return jsonData;
	}

	/**
	 * 成长记录详情
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static RecordDetailBean getRecordDetails(Context context,
			String resultJson) {
		// Null when the text does not parse or "data" is not an object.
		RecordDetailBean jsonData = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONObject dataJSON = resultAllata.getJSONObject("data");
				jsonData = RecordDetailBean.fromJson(dataJSON);
			}
		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * 成员成长统计界面返回的数据解析
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static ArrayList<StatisticsInfo> getStatisticsInfos(Context context,
			String resultJson) {
		ArrayList<StatisticsInfo> infos = null;
		try {
			JSONArray dataArray = new JSONObject(resultJson)
					.getJSONArray("data");
			// Only the second element of "data" is used, and it must itself be an array. For
			// example, data [x, [{...},{...}]] gives a two-item list. A "data" with fewer than two
			// elements makes get(1) throw, which the catch turns into a null return.
			if (dataArray != null && dataArray.get(1) != null) {
				JSONArray array = dataArray.getJSONArray(1);
				Gson gson = new Gson();
				// Only JSONException is caught, so a Gson mapping error reaches the caller.
				infos = gson.fromJson(array.toString(),
						new TypeToken<ArrayList<StatisticsInfo>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 成员成长统计成长记录列表数据解析
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static ArrayList<StatisticsListInfo> getStatisticsListInfos(
			Context context, String resultJson) {
		ArrayList<StatisticsListInfo> infos = null;
		try {
			JSONArray dataArray = new JSONObject(resultJson)
					.getJSONArray("data");
			// The whole "data" array goes to Gson, which maps fields by name.
			if (dataArray != null) {
				Gson gson = new Gson();
				infos = gson.fromJson(dataArray.toString(),
						new TypeToken<ArrayList<StatisticsListInfo>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 获取班级成员
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static List<MyClassStudent> getClassMembers(Context context,
			String resultJson, String classId, String className) {
		// classId and className come from the caller and are stamped on every member, because the
		// reply itself is not read for them.
		List<MyClassStudent> jsonData = null;
		JSONObject resultAllata;
		try {
			resultAllata = new JSONObject(resultJson);
			if (resultAllata == null) {
				return jsonData;
			}
			jsonData = new ArrayList<MyClassStudent>();
		} catch (Exception e) {
			return null;
		}
		try {
			JSONObject dataJOSN = resultAllata.getJSONObject("data");
			// Members in "unactivated" are added first with isActivate false, then those in
			// "activated" with true. Both arrays must exist, or the method returns null.
			JSONArray jsonArray = dataJOSN.getJSONArray("unactivated");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				MyClassStudent item = new MyClassStudent();
				item.class_id = classId;
				item.class_name = className;
				item.student_id = object.getString("id");
				item.student_id_code = object.getString("id_code");
				item.student_name = object.getString("name");
				item.student_nick = object.getString("nickname");
				item.student_im_user_id = object.getString("im_user_id");
				item.student_mobile = object.getString("mobile");
				// Each member needs an "avatarInfo" object; only its fileurl_02 entry is kept as
				// the avatar.
				JSONObject avatarObject = object.getJSONObject("avatarInfo");
				AvatarInfo avtarInfo = AvatarInfo.fromJson(avatarObject);
				item.student_avatar = avtarInfo.fileurl_02;
				item.isActivate = false;
				jsonData.add(item);
			}

			JSONArray mJSONArray = dataJOSN.getJSONArray("activated");
			for (int i = 0; i < mJSONArray.length(); i++) {
				JSONObject object = mJSONArray.optJSONObject(i);
				MyClassStudent item = new MyClassStudent();
				item.class_id = classId;
				item.class_name = className;
				item.student_id = object.getString("id");
				item.student_id_code = object.getString("id_code");
				item.student_name = object.getString("name");
				item.student_nick = object.getString("nickname");
				item.student_im_user_id = object.getString("im_user_id");
				item.student_mobile = object.getString("mobile");
				JSONObject avatarObject = object.getJSONObject("avatarInfo");
				AvatarInfo avtarInfo = AvatarInfo.fromJson(avatarObject);
				item.student_avatar = avtarInfo.fileurl_02;
				item.isActivate = true;
				jsonData.add(item);
			}
			// Any missing key in any member discards both groups and returns null.
			return jsonData;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 成长统计家园沟通解析数据
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static ArrayList<HomeWorkStatisticsInfo> getHomeStatisticsInfos(
			Context context, String resultJson) {
		ArrayList<HomeWorkStatisticsInfo> infos = null;
		try {
			// Here "data" must be an object holding a "detail" array, unlike the parsers that read
			// "data" as the array itself.
			JSONArray dataArray = new JSONObject(resultJson)
					.getJSONObject("data").getJSONArray("detail");
			if (dataArray != null) {
				Gson gson = new Gson();
				infos = gson.fromJson(dataArray.toString(),
						new TypeToken<ArrayList<HomeWorkStatisticsInfo>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * 成长统计家企沟通解析数据
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static ArrayList<CompanyStatisticsInfo> getCompanyStatisticsInfos(
			Context context, String resultJson) {
		ArrayList<CompanyStatisticsInfo> infos = null;
		try {
			// Same path as getHomeStatisticsInfos, "data.detail", mapped to a different item type.
			JSONArray dataArray = new JSONObject(resultJson)
					.getJSONObject("data").getJSONArray("detail");
			if (dataArray != null) {
				Gson gson = new Gson();
				infos = gson.fromJson(dataArray.toString(),
						new TypeToken<ArrayList<CompanyStatisticsInfo>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	/**
	 * The only parser here that shows its own toast when parsing fails; it then returns null.
	 */
	public static List<ChildInfo> getMyChildren(Context context,
			String resultJson) {
		List<ChildInfo> jsonData = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				jsonData = new ArrayList<ChildInfo>();
				// Elements are passed to ChildInfo.fromJson one by one; an empty "data" array
				// gives an empty list.
				JSONArray jsonArray = resultAllata.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					ChildInfo item = ChildInfo.fromJson(object);
					jsonData.add(item);
				}
				return jsonData;
			}
		} catch (Exception e) {
			// The toast uses the context passed in, so it needs a context that can show toasts.
			Toast.makeText(context, "数据解析失败", Toast.LENGTH_SHORT).show();;
			jsonData = null;
		}
		return jsonData;
	}

	public static UClassInfo getMyChildClassInfo(Context context,
			String resultJson) {
		// Null when the text does not parse or "data" is not an object.
		UClassInfo jsonData = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONObject dataJSON = resultAllata.getJSONObject("data");
				jsonData = UClassInfo.fromJson(dataJSON);
			}
		} catch (Exception e) {
		}
		return jsonData;
	}

	public static TreeHomeBean getTreeHomeDatas(Context context,
			String resultJson) {
		// "data" is handed whole to TreeHomeBean.fromJson.
		TreeHomeBean jsonData = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONObject dataJSON = resultAllata.getJSONObject("data");
				jsonData = TreeHomeBean.fromJson(dataJSON);
			}
		} catch (Exception e) {
		}
		return jsonData;
	}

	public static ArrayList<GrowRewardAndMoveInfo> getGrowStatisticsInfos(
			Context context, String resultJson) {
		// Starts as an empty list, so a JSON failure such as a missing "data" returns an empty
		// list rather than null.
		ArrayList<GrowRewardAndMoveInfo> infos = new ArrayList<GrowRewardAndMoveInfo>();
		try {
			JSONArray dataArray = new JSONObject(resultJson)
					.getJSONArray("data");
			if (dataArray != null) {
				Gson gson = new Gson();
				infos = gson.fromJson(dataArray.toString(),
						new TypeToken<ArrayList<GrowRewardAndMoveInfo>>() {
						}.getType());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return infos;
	}

	public static ArrayList<RecordDetailBean> getRecordListDetails(
			Context context, String resultJson) {
		// Null on failure, with the exception dropped silently.
		ArrayList<RecordDetailBean> arrayList = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONArray dataJSON = resultAllata.getJSONArray("data");
				Gson gson = new Gson();
				arrayList = gson.fromJson(dataJSON.toString(),
						new TypeToken<ArrayList<RecordDetailBean>>() {
						}.getType());
			}
		} catch (JSONException e) {
		}
		return arrayList;
	}

	public static ArrayList<ArrayList<PayTypeInfo>> getPayTypeLists(
			Context context, String result) {
		// The outer list holds "base" at index 0 and "flower" at index 1. For example, data
		// {"base":[a],"flower":[b,c]} gives [[a],[b,c]].
		ArrayList<ArrayList<PayTypeInfo>> infos = new ArrayList<ArrayList<PayTypeInfo>>();
		try {
			JSONObject resultAllata = new JSONObject(result);
			if (resultAllata != null) {
				JSONObject dataObj = resultAllata.getJSONObject("data");
				if (dataObj != null) {
					Gson gson = new Gson();
					// Both arrays are required: getJSONArray throws if either key is missing, and
					// the catch then returns null instead of a partial list.
					JSONArray baseArray = dataObj.getJSONArray("base");
					if (baseArray != null) {
						ArrayList<PayTypeInfo> info = gson.fromJson(
								baseArray.toString(),
								new TypeToken<ArrayList<PayTypeInfo>>() {
								}.getType());
						infos.add(info);
					}
					JSONArray flowerArray = dataObj.getJSONArray("flower");
					if (flowerArray != null) {
						ArrayList<PayTypeInfo> info = gson.fromJson(
								flowerArray.toString(),
								new TypeToken<ArrayList<PayTypeInfo>>() {
								}.getType());
						infos.add(info);
					}
				}
			}
		} catch (JSONException e) {
			infos = null;
		}
		return infos;
	}

	/**
	 * 获取用户基本信息
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static PersonBean getUserBaseInfos(Context context, String resultJson) {
		// Null when the text does not parse or "data" is not an object.
		PersonBean jsonData = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONObject dataJSON = resultAllata.getJSONObject("data");
				jsonData = PersonBean.fromJson(dataJSON);
			}
		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * 获取商城商品列表
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static List<ShopBannerBean> getShopGoods(Context context,
			String resultJson) {
		List<ShopBannerBean> jsonData = null;
		JSONObject resultAllata;
		try {
			resultAllata = new JSONObject(resultJson);
			if (resultAllata == null) {
				return jsonData;
			}
			// Created before "data" is read, but any later failure still returns null rather than
			// this list.
			jsonData = new ArrayList<ShopBannerBean>();
		} catch (Exception e) {
			return null;
		}
		try {
			JSONArray jsonArray = resultAllata.getJSONArray("data");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object = jsonArray.optJSONObject(i);
				ShopBannerBean item = ShopBannerBean.fromJson(object);
				jsonData.add(item);
			}
			return jsonData;
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * 获取商品详情
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static ShopDetialBean getShopGoodsDetial(Context context,
			String resultJson) {
		// Null when the text does not parse or "data" is not an object.
		ShopDetialBean jsonData = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONObject dataJSON = resultAllata.getJSONObject("data");
				jsonData = ShopDetialBean.fromJson(dataJSON);
			}
		} catch (Exception e) {
		}
		return jsonData;
	}

	/**
	 * 积分获得记录
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static ArrayList<CreditInfo> getCreditInfoList(Context context,
			String resultJson) {
		// Gson maps each "data" element to CreditInfo by field name.
		ArrayList<CreditInfo> arrayList = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONArray dataJSON = resultAllata.getJSONArray("data");
				Gson gson = new Gson();
				arrayList = gson.fromJson(dataJSON.toString(),
						new TypeToken<ArrayList<CreditInfo>>() {
						}.getType());
			}
		} catch (JSONException e) {
		}
		return arrayList;
	}

	/**
	 * 获取地址管理数据
	 * 
	 * @param context
	 * @param result
	 * @return
	 */
	public static List<AddressBean> getAddressList(Context context,
			String result) {
		List<AddressBean> jsonData = null;
		// Going through getSuccessResponse means a non-zero errcode already shows a toast here, and
		// 90000 also opens the login screen. If one address fails to parse, the list so far is
		// returned, not null, because jsonData is assigned before the loop and the catch leaves
		// it.
		JSONObject resultAllata = ResponseUtils.getSuccessResponse(context, result);
		if (resultAllata != null) {
			try {
				// The list exists before "data" is read, so a reply with errcode 0 but no "data"
				// array returns an empty list, not null.
				jsonData = new ArrayList<AddressBean>();
				JSONArray jsonArray = resultAllata.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.optJSONObject(i);
					AddressBean item = new AddressBean();
					// Every field, ids included, is read with getString, so all eleven keys must
					// be present in each address.
					item.setDizhi_id(object.getString("dizhi_id"));
					item.setDizhi(object.getString("dizhi"));
					item.setLianxidianhua(object.getString("lianxidianhua"));
					item.setChangyong(object.getString("changyong"));
					item.setLianxiren(object.getString("lianxiren"));
					item.setProvince_name(object.getString("province_name"));
					item.setCity_name(object.getString("city_name"));
					item.setDistrict_name(object.getString("district_name"));
					item.setProvince_id(object.getString("province_id"));
					item.setCity_id(object.getString("city_id"));
					item.setDistrict_id(object.getString("district_id"));

					jsonData.add(item);
				}
			} catch (Exception e) {
			}
		}
		return jsonData;
	}

	/**
	 * 我喜欢的列表
	 * 
	 * @return
	 */
	public static ArrayList<PersonBean> getLikeList(Context context,
			String resultJson) {
		// Each element of "data" wraps the person under the lowercase key "userinfo".
		ArrayList<PersonBean> arrayList = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONArray dataJSON = resultAllata.getJSONArray("data");
				arrayList = new ArrayList<PersonBean>();

				for (int i = 0; i < dataJSON.length(); i++) {
					// A missing "userinfo" in any element makes the whole method return null.
					JSONObject dataObj = dataJSON.getJSONObject(i).getJSONObject("userinfo");
					PersonBean bean = PersonBean
							.fromJson(dataObj);
					arrayList.add(bean);
				}
				return arrayList;
			}
		} catch (JSONException e) {
			arrayList = null;
		}
		return arrayList;
	}

	/**
	 * 关注列表数据检析
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static ArrayList<PersonBean> getFollowList(Context context,
			String resultJson) {
		ArrayList<PersonBean> arrayList = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONArray dataJSON = resultAllata.getJSONArray("data");
				arrayList = new ArrayList<PersonBean>();

				for (int i = 0; i < dataJSON.length(); i++) {
					// This list expects the camel-case key "userInfo", unlike getLikeList, and a
					// missing key also nulls the whole result.
					JSONObject dataObj = dataJSON.getJSONObject(i).getJSONObject("userInfo");
					PersonBean bean = PersonBean
							.fromJson(dataObj);
					arrayList.add(bean);
				}
				return arrayList;
			}
		} catch (JSONException e) {
			arrayList = null;
		}
		return arrayList;
	}

	/**
	 * 获取当前订单的id
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static OrderIdInfo getOrderId(Context context, String resultJson) {
		OrderIdInfo orderId = null;
		try {
			// The "data" object is mapped to OrderIdInfo by Gson; null if the text or "data" fails
			// to parse.
			JSONObject dataJSON = new JSONObject(resultJson).getJSONObject("data");
			Gson gson = new Gson();
			orderId = gson.fromJson(dataJSON.toString(), OrderIdInfo.class);

		} catch (JSONException e) {
		}
		return orderId;
	}

	/**
	 * 根据当前的状态获取订单列表
	 * 
	 * @param context
	 * @param result
	 * @return
	 */
	public static ArrayList<OrderBean> getOrderList(Context context,
			String result) {
		ArrayList<OrderBean> orderData = null;
		// Like getAddressList, error codes are toasted or redirected by getSuccessResponse. A failure
		// in any order or line item returns the orders parsed before it, so callers may get a
		// shorter list rather than null.
		JSONObject resultAllata = ResponseUtils.getSuccessResponse(context, result);
		if (resultAllata != null) {
			try {
				// As in getAddressList, a success reply without a "data" array yields an empty
				// list.
				orderData = new ArrayList<OrderBean>();
				JSONArray jsonArray = resultAllata.getJSONArray("data");
				for (int i = 0; i < jsonArray.length(); i++) {
					OrderBean orderItem = new OrderBean();
					JSONObject object = jsonArray.optJSONObject(i);

					// getInt and getDouble also accept numeric text, but a missing or non-numeric
					// value throws and ends the loop.
					orderItem.setDingdan_id(object.getInt("dingdan_id"));
					orderItem.setDingdanhao(object.getString("dingdanhao"));
					orderItem.setUser_id(object.getInt("user_id"));
					orderItem.setZongjia(object.getDouble("zongjia"));
					orderItem.setYunfei(object.getDouble("yunfei"));
					orderItem.setZongji(object.getDouble("zongji"));
					orderItem.setZhifulaiyuan(object.getString("zhifulaiyuan"));
					orderItem.setCreatetime(object.getString("createtime"));
					orderItem.setLiuyan(object.getString("liuyan"));
					orderItem.setEndtime(object.getString("endtime"));
					orderItem.setZhuangtai(object.getString("zhuangtai"));
					orderItem.setObj_type(object.getString("obj_type"));

					// Line items sit under "dingdan_mx", and each one needs a nested "shangpin_xq"
					// goods object.
					List<OrderDetailBean> orderDetail = new ArrayList<OrderDetailBean>();
					JSONArray detailArray = object.getJSONArray("dingdan_mx");
					for (int j = 0; j < detailArray.length(); j++) {
						JSONObject detailObject = detailArray.optJSONObject(j);
						OrderDetailBean detailItem = new OrderDetailBean();
						detailItem.setMingxi_id(detailObject.getInt("mingxi_id"));
						detailItem.setDingdan_id(detailObject.getInt("dingdan_id"));
						detailItem.setShangpin_id(detailObject.getInt("shangpin_id"));
						detailItem.setDanjia(detailObject.getDouble("danjia"));
						detailItem.setShuliang(detailObject.getInt("shuliang"));
						detailItem.setHeji(detailObject.getDouble("heji"));
						detailItem.setMingxi_zhangtai(detailObject.getString("mingxi_zhangtai"));
						detailItem.setTuihuo_zhuangtai(detailObject.getString("tuihuo_zhuangtai"));
						GoodsInfo goodsInfo = new GoodsInfo();
						JSONObject  goodsObject = detailObject.getJSONObject("shangpin_xq");
						goodsInfo.shangpin_id = goodsObject.getString("shangpin_id");
						goodsInfo.mingcheng = goodsObject.getString("mingcheng");
						goodsInfo.fenlei = goodsObject.getString("fenlei");
						goodsInfo.fileurl = MediaInfo.fromJson(goodsObject.getJSONObject("fileurl"));
						// The goods unit price and freight are narrowed to float, while the order
						// and line-item amounts stay double.
						goodsInfo.danjia = (float)goodsObject.getDouble("danjia");
						goodsInfo.kucun = goodsObject.getInt("kucun");
						goodsInfo.yunfei = (float)goodsObject.getDouble("yunfei");
						goodsInfo.zhuangtai = goodsObject.getString("zhuangtai");
						goodsInfo.obj_type = goodsObject.getString("obj_type");
						goodsInfo.zhichituihuo = goodsObject.getString("zhichituihuo");
						detailItem.setShangpin_xq(goodsInfo);
						orderDetail.add(detailItem);
					}
					orderItem.setDingdan_mx(orderDetail);
					orderData.add(orderItem);
				}
			} catch (Exception e) {
			}
		}
		return orderData;
	}

	/**
	 * 获取虚商的订单
	 *
	 * @param context
	 * @param result
	 * @return
	 */
	public static ArrayList<OrderBean> getXuniOrderList(Context context,
                                                       String result) {
		ArrayList<OrderBean> orderData = null;
		JSONObject resultAllata = ResponseUtils.getSuccessResponse(context, result);
		if (resultAllata != null) {
			try {
				// Gson replaces this empty list with the mapped "data". If "data" is missing or
				// Gson throws, the empty list is returned; a null comes back only when
				// getSuccessResponse rejects the reply.
				orderData = new ArrayList<OrderBean>();
				JSONArray jsonArray = resultAllata.getJSONArray("data");

				Gson gson = new Gson();
				orderData = gson.fromJson(jsonArray.toString(),
						new TypeToken<ArrayList<OrderBean>>() {
						}.getType());
			} catch (Exception e) {
			}
		}
		return orderData;
	}



	/**
	 * 虚拟商店信息
	 * 
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static ArrayList<FictitiousShopInfo> getFictitiousShopInfo(
			Context context, String resultJson) {
		// Null on any JSON failure; otherwise Gson maps each "data" element to FictitiousShopInfo.
		ArrayList<FictitiousShopInfo> arrayList = null;
		try {
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null) {
				JSONArray dataJSON = resultAllata.getJSONArray("data");
				Gson gson = new Gson();
				arrayList = gson.fromJson(dataJSON.toString(),
						new TypeToken<ArrayList<FictitiousShopInfo>>() {
						}.getType());
			}
		} catch (JSONException e) {
		}
		return arrayList;
	}

	/**
	 * 解析用户信息的数据
	 * @param context
	 * @param resultJson
	 * @return
	 */
	public static UserInfo getUserInfo(Context context, String resultJson) {
		// "data" must be an object; UserInfo.fromJson builds the result, and a JSON failure
		// returns null.
		UserInfo info = null;
		try{
			JSONObject resultAllata = new JSONObject(resultJson);
			if (resultAllata != null){
				JSONObject dataJSON = resultAllata .getJSONObject("data");
				info = UserInfo.fromJson(dataJSON);
			}
		}catch (JSONException e){}
		return info;
	}
}
