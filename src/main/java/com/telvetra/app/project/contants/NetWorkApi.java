/*
 * Holds, as static constants, the server base address, the relative route of each HTTP endpoint
 * and the shared result strings and codes. Every route is a module/controller/action path with no
 * leading slash, while the base address ends in one. ShopDetialActivity joins SHOP_GOODS_DETIAL,
 * SHOP_GOODS_DETIAL_WEB or SHOP_XUNI_DETAIL_API with a parameter map through
 * ParamsUtils.buildParams. Most routes end with a slash, but GET_HX_USERINFOS_API and
 * UPLOAD_AVATAR_API do not.
 */
package com.telvetra.app.project.contants;

public class NetWorkApi {
	
	
	/**
	 * The base address ends in "index.php/", so a route can follow it with no extra separator.
	 */
	public static final String SERVER_IP = "http://203.0.113.10:20001/index.php/";
	
	/* 统一的请求返回成功的标记 */
	public static final String REQUEST_SUCCESS = "Success";
	/**
	 * User-facing text for a failed server connection. The next two lines hold the texts for a
	 * failed JSON parse and a lost network connection.
	 */
	public static final String REQUEST_FAILED = "服务器连接失败,请稍后";
	public static final String REQUEST_JSON_FAILED = "抱歉,数据解析失败,请稍后再试";
	public static final String REQUEST_NETWORK_BREAKED = "您的网络已网络断开";

	/** 网络连接是否断开 */
	public static final int RETURN_NETWORK_BREAKED = -1;
	/** 解析JSON数据失败 */
	public static final int RETURN_JSON_FAILED = -2;

	public static int RETURN_ERROR = 0;
	
	/**
	 * Together with the codes above, this gives four distinct values: -1 for a lost network, -2
	 * for a parse failure, 0 for an error and 1 for success.
	 */
	public static final int RETURN_SUCCESS = 1;

	/** 登录api */
	public static final String Login_Api = "common/login/logined/";
	
	/** 积分榜api */
	public static final String CREDIT_TOP_API = "common/credit/userCreditsInfo/";
	
	/** 积分列表api */
	public static final String CREDIT_LIST_API = "common/credit/userCreditsDetail/";
	
	/** 检验验证码 */
	public static final String CheckCode_Api = "common/register/send_roundstr/";
	
	/** 重置密码 */
	public static final String Forget_Pwd_Api = "app/register/reset_password/";
	
	/** 注册请求api */
	public static final String Register_Api = "common/register/registUser/";
	
	/** 获取用户个人信息 */
	public static final String GET_USER_BASEINFOS_API = "common/common/get_userinfo/";
	
	/** 更新用户个人信息 */
	public static final String UPDATE_USERINFO_API = "common/register/update_userinfo/";
	
	/** 获取我的留言列表 */
	public static final String GET_MY_NOTICE_LISTS_API = "student/message/listMessageForStudent/";
	
	/** 删除个人留言 */
	public static final String DELET_NOTICE = "student/message/del_message_for_student/";
	
	/** 获取留言详情 */
	public static final String GET_NOTICE_DETAILS_API = "student/message/detailMessage/";
	
	/** 确认留言 */
	public static final String CONFIRM_NOTICE_MESSAGE_API = "student/message/studentConfirmMessage/";
	
	/** 获取我的作业列表 */
	public static final String GET_MY_HOMEWORK_LISTS_API = "student/classjob/listClassJobForStudent/";
	
	/** 获取作业详情 */
	public static final String GET_MY_HOMEWORK_DETAIL_API = "student/classjob/detailClassJob/";
	
	/** 确认作业 */
	public static final String CONFIRM_HOMEWORK_MESSAGE_API = "student/classjob/confirmAndGiveFlower/";
	
	/** 删除作业 */
	public static final String DELET_HOME_WORK = "student/classjob/del_class_job_for_student/";
	
	/** 跟家长共同确认作业 */
	public static final String CONFIRM_HOMEWORK_WITH_PARENTS_API = "student/classjob/parentAndStudentConfirm/";
	
	/** 拿到环信用户信息接口 */
	public static final String GET_HX_USERINFOS_API = "common/common/post_friendinfo";
	
	/** 根据userid获取环信userid接口 */
	public static final String SEARCH_FRIENDS_API = "common/common/get_hx_id/";
	
	/** 删除孩子接口 */
	public static final String DELETE_CHILD_API = "student/parent_student/relieve_relationship/";
	
	/** 添加孩子接口 */
	public static final String ADD_CHILD_API = "student/parent_student/associate_student/";
	
	/** 关于我们 接口 */
	public static final String ABOUT_API = "common/common/guanyuwomen/";
	
	/** 获取学校设置的支付类型 */
	public static final String GET_PAY_TYPES = "common/common/list_VIPtype/";
	
	/** 反馈接口 */
	public static final String FADEBACK_API = "user_con/submit_suggestion/";
	
	/** 修改密码 */
	public static final String MODIFY_PASS = "user_con/modify_password/";
	
	/** 点Zan Api **/
	public static final String PRAISE_TO_USER_API = "student/growtree/clickLikeGrowTree/";
	
	/** 社区评论Api **/
	public static final String ADD_MYCOMMENT_TO_USER_API = "common/comment/add_comment/";
	
	/** 获取评论Api **/
	public static final String GET_HOMEWORK_COMMENTLISTS_API = "common/comment/list_comment/";
	
	/**  获取我的关注Api**/
	public static final String MY_CONCERN_API = "common/group/listFollowFriend/";
	
	/**  我的关注操作/取消关注Api  */
	public static final String MY_CONCERN_ACTION_API = "common/group/followFriend/";
	
	/**  我的粉丝列表Api**/
	public static final String MY_FUN_API = "common/group/listFunsFriend/";
	
	/**   我的成长历程 成长记录列表Api**/
	public static final String GET_GROWTRESS_LIST = "student/growtree/listGrowtree/";
	
	/**   我的成长历程 成长记录详情Api**/
	public static final String MY_RECORD_DETAIL_API = "student/growtree/detailGrowtree/";
	
	/**   我的成长历程 成长记录删除接口Api**/
	public static final String DELET_RECORD = "student/growtree/deleteGrowtree/";
	
	/**   我的成长历程 点赞列表Api**/
	public static final String LIKE_LIST_API = "teacher/growtree/listClickLikeGrowTree/";
	
	/**   我的成长历程 获取大树数据Api**/
	public static final String GET_GROW_TREE_DATAS = "student/growtree/bigTreeData/";
	
	/**  获取用户地址列表Api**/
	public static final String GET_USER_ADDRESSLIST_API = "goods/dizhi/list_dizhi/";
	
	/**  删除用户地址列表Api**/
	public static final String DELETE_USER_ADDRESS_API = "goods/dizhi/delete_dizhi/";
	
	/**  保存地址列表Api**/
	public static final String CREATE_USER_ADDRESS_API = "goods/dizhi/save_dizhi/";
	
	/**  购物车首页顶部图片Api**/
	public static final String SHOP_TOP_BANNERS_API = "goods/shangpin/list_chaoshi_top/";
	
	/**  超市商品列表Api**/
	public static final String SHOP_GOODS_LIST_API = "goods/shangpin/list_chaoshi/";
	
	/**  超市商品详情Api**/
	public static final String SHOP_GOODS_DETIAL = "goods/shangpin/detail_shangpin/";
	
	/**  超市商品详情web版Api**/
	public static final String SHOP_GOODS_DETIAL_WEB = "goods/shangpin/detail_shangpin_jieshao/";
	
	/**  直接兑换Api**/
	public static final String ORDER_WITH_SCORE_GOODS_API = "goods/dingdan/liji_duihuan/";
	
	/**  用积分支付（余额支付）Api**/
	public static final String PAY_WITH_SCORE_GOODS_API = "goods/dingdan/credits_zhifu/";
	
	/**  订单详情列表Api**/
	public static final String Mine_Order_List_Api = "goods/dingdan/list_dingdan/";
	
	/**  删除订单Api**/
	public static final String Mine_Order_Delete_Api = "goods/dingdan/delete_dingdan/";
	
	
	/******************** 虚拟商品支付********************/
	
	/**  虚拟商品直接兑换Api**/
	public static final String ORDER_WITH_SCORE_XUNI_GOODS_API = "common/prize/makeOrderPrizeForStudent/";
	
	/**  虚拟商品用积分支付（余额支付）Api**/
	public static final String PAY_WITH_SCORE_XUNI_GOODS_API = "common/prize/payPrizeForCredit/";
	
	/**  获取超市列表Api**/
	public static final String XUNI_GOODS_LIST_API = "common/prize/listPrizeForStudent/";
	
	/**  虚拟商品详情Api**/
	public static final String SHOP_XUNI_DETAIL_API = "student/prize/detail_prize_setup/";
	
	
	/*************** 支付宝和微信付款 ******************/
	/**  生成支付宝订单编号api **/
	public static final String CREATE_CHARGE_ORDER_ID = "common/order/makeVipOrder/";
	
	
	

	/**
	 * The first segment selects the server module. This route and the next go under app/, while
	 * most others use common/, student/, teacher/ or goods/.
	 */
	public static final String Get_HxGroupInfos_Api = "app/group/get_groupinfo/";
	/**
	 * Uses an app-specific web variant of the guanyuwomen action, which ABOUT_API reaches under
	 * common/common.
	 */
	public static final String Propotal_Api = "app/common/guanyuwomen_app_web/";

	/**
	 * This constant and the next three form two pairs, an analysis route and its detail list, one
	 * pair for activity and one for praise. All four are under student/growtree and end in
	 * ForStudent.
	 */
	public static final String GET_MOVE_STATISC = "student/growtree/activityAnalysisForStudent/";
	public static final String GET_MOVE_STATISC_LIST = "student/growtree/activityAnalysisDetailForStudent/";
	public static final String GET_REWORD_STATISC = "student/growtree/praiseAnalysisForStudent/";
	public static final String GET_REWORD_STATISC_LIST = "student/growtree/praiseAnalysisDetailForStudent/";
	/**
	 * Report routes for activity and praise, separate from the analysis routes above although they
	 * share the same controller.
	 */
	public static final String GET_GROW_MOVE_STATISC = "student/growtree/activityReportForStudent/";
	public static final String GET_GROW_REWORD_STATISC = "student/growtree/praiseReportForStudent/";
	/**
	 * The class-job statistics sit under student/classjob rather than growtree.
	 */
	public static final String GET_HOMEWORK_STATISC = "student/classjob/classJobAnalysis/";
	public static final String GET_COMPANY_STATISC = "student/classjob/classJobAccStudent/";
	//表现指数
	public static final String GET_STATISTICS = "student/evaluate/evaluateStatisticalForStudent/";
	/**
	 * The list counterpart of GET_STATISTICS: the same action name with a list_ prefix.
	 */
	public static final String GET_STATISTICS_LIST = "student/evaluate/list_evaluateStatisticalForStudent/";

	//提交意见反馈
	public static final String Submit_Opinion_Api = "users/submit_suggestion/";
	//上传头像
	public static final String Upload_User_Avatar = "app/register/uploadheadpic/";
	//家长查看孩子所在班级信息的接口
	public static final String GET_CHILD_CLASSINFO_API = "common/relationship/studentOwnClass/";
	public static final String UPLOAD_HOMEWORK_PICTURES = "teacher/classjob/uploadClassJobFiles/";
	public static final String UPLOAD_RECORD = "teacher/growtree/publishGrowtree/";
	public static final String UPLOAD_RECORD_PICTURES = "student/growtree/uploadGrowPic/";
	/**
	 * A separate route from Upload_User_Avatar, which is under app/register. This one is under
	 * common/register and has no trailing slash.
	 */
	public static final String UPLOAD_AVATAR_API = "common/register/uploadAvatar";
    /**
     * Lists every student of a class through the teacher/classmanager controller.
     */
    public static final String GET_CLASS_MEMBERS_API = "teacher/classmanager/classAllStudent/";
    
    /**
     * Seen from the parent's side, this counterpart of GET_CHILD_CLASSINFO_API lives under the
     * same common/relationship controller.
     */
    public static final String GET_PARENTS_CHILDREN_API = "common/relationship/parentOwnStudent/";
    //举报
    public static final String JUBAO_API = "student/growtree/reportGrowTreeForStudent/";
    
    /**
     * Same controller as GET_USER_BASEINFOS_API (common/common) but a different action.
     */
    public static final String GET_USER_INFO = "common/common/get_userSomeThingData/";
    
    //申请添加我的成长树积分
    public static final String APPLAY_ADD_INTEGERAL = "student/growtree/applyGrowTreeForStudent/";
    
    /**
     * Like JUBAO_API and APPLAY_ADD_INTEGERAL above it, this is a student/growtree action with a
     * ForStudent or ToStudent suffix.
     */
    public static final String ZHUANZAI_API = "student/growtree/copyGrowTreeToStudent/";

}
