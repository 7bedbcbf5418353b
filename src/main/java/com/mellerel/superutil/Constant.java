/*
 * Holds the shared constants of this SDK layer: log tags, paging defaults, ready-made JSON result
 * bodies, input-validation regexes, a permission-to-label map, endpoint URLs and action names. The
 * action names depend on TAG, which is only computed at runtime. Reading any of them therefore
 * runs the class initializer, which fills the permission map and calls SuperUtil.getManifest for
 * CHANNEL_ID, so whatever that call needs must be ready first.
 */
package com.mellerel.superutil;

import java.util.HashMap;
import java.util.Map;

public class Constant {
	
	/**
	 * Resolves to "com.mellerel.superutil.Constant". It is not a compile-time constant, so reads
	 * of it are not inlined and they trigger class initialization.
	 */
	private final static String TAG = Constant.class.getName();
	
	/**
	 * Not final, so any code can reassign these tags at runtime.
	 */
	public static String tagWarn = "spwarning";
	public static String tagError = "sperroring";

	/**
	 * Mutable shared flag that starts out false.
	 */
	public static boolean isCheckLogin = false;
	
	// 请求分页参数
	public final static String PAGE_SIZE = "20";
	/**
	 * Stored as strings rather than ints, so any arithmetic on them needs parsing first.
	 */
	public final static String PAGE_NUM = "1";

	// 网络请求结果
	public final static String PAY_SUCCESS = "{\"code\":1000,\"message\":\"充值成功\",\"orderNo\":\"order_no\"}";
	/**
	 * Shares code 1001 with PAY_MONEY_ERRO, so only the message text tells these two apart.
	 */
	public final static String PAY_FAILURE = "{\"code\":1001 ,\"message\":\"充值失败\",\"orderNo\":\"order_no\"}";
	public final static String PAY_CANCEL = "{\"code\":1002 ,\"message\":\"取消充值\",\"orderNo\":\"order_no\"}";
	public final static String PAY_MONEY_ERRO = "{\"code\":1001 ,\"message\":\"请输入正确的金额\",\"orderNo\":\"order_no\"}";
	/**
	 * Has no orderNo field, unlike the other PAY_ bodies.
	 */
	public final static String PAY_NOT_INFO = "{\"code\":1003 ,\"message\":\"请创建订单号\"}";
	/**
	 * The NOT_ bodies use the key "msg" where the PAY_ bodies use "message", so a parser must
	 * check both.
	 */
	public final static String NOT_LOGIN = "{\"code\":1007,\"msg\":\"没有登陆\"}";
	public final static String NOT_GAME = "{\"code\":1009,\"msg\":\"游戏不存在\"}";
	public final static String NOT_WEB = "{\"code\":1008,\"msg\":\"网络请求失败\"}";
	public static final String NOT_SELECT_SERVICE = "{\"code\":1010,\"msg\":\"没有选择区服\"}";

	// 正则表达式
	public final static String REGEX_MOBILE = "^((1[0-9][0-9]))\\d{8}$";
	/**
	 * Allows only 6 to 20 ASCII letters or digits, so "abc12" (5 chars) fails.
	 */
	public static final String REGEX_PWD = "^[a-zA-Z0-9]{6,20}$";
	/**
	 * Matches 17 or 18 characters: 6 digits, a year 19xx or 20xx, month 01-12, day 01-31, 3 digits
	 * and an optional digit, X or x. Days are not checked per month, so a day 31 in February still
	 * passes.
	 */
	public final static String CARD_ID = "^(\\d{6})(19|20)(\\d{2})(1[0-2]|0[1-9])(0[1-9]|[1-2][0-9]|3[0-1])(\\d{3})(\\d|X|x)?$";
	/**
	 * Allows 6 to 18 letters, digits, underscores or hyphens.
	 */
	public final static String REGEX_USERNAME = "^[a-zA-Z0-9_-]{6,18}$";
	// 所需权限
	public final static Map<String, String> NEED_PERMISSIONS = new HashMap<String, String>();
	static {
		// HashMap has no fixed iteration order, and both storage permissions carry the same label,
		// so collecting values can yield duplicates.
		NEED_PERMISSIONS.put(android.Manifest.permission.READ_EXTERNAL_STORAGE, "存储权限");
		NEED_PERMISSIONS.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储权限");
		NEED_PERMISSIONS.put(android.Manifest.permission.READ_PHONE_STATE, "手机状态");
	}
	
	/**
	 * Evaluated once, during class initialization.
	 */
	public final static String CHANNEL_ID = SuperUtil.getManifest("Super_Channe_ID");

	
	// 请求地址
	private final static String HOST = "https://api.example/";
	
	/**
	 * HOST is a constant, so each URL is concatenated at compile time.
	 */
	public final static String BOOT = HOST + "boot/a";// 引导请求
	public final static String USER_MESSAGE = HOST + "member/index";// 账户信息
	// 用户信息
	public final static String LOGIN = HOST + "login/index";// 登录WEB
	/**
	 * Same path as USER_MESSAGE and TRUMPET_MEMBER; all three hit one endpoint.
	 */
	public final static String LOGIN_TOkEN = HOST + "member/index";// token登陆

	public final static String LOGIN_SEND_CODE = HOST + "login/fastbymess"; // 登陆模块发送验证码
	public final static String LOGIN_FAST = HOST + "login/fastloginbymess";// 快速登陆
	
	//极光登陆
	public final static String LOGIN_JIGUANG=HOST+"verify/index";

	
	public final static String FORGEST_SEND_CODE = HOST + "login/forgetbymess";// 找回密码发送验证码
	public final static String FORGEST_PHONE = HOST + "login/modifybypwd";// 验证手机
	public final static String FORGEST_PASSWORD = HOST + "member/modifybypwd";// 找回密码
	public final static String REG_PHONE = HOST + "reg/accountbymess";// 短信验证码注册
	public final static String REG_SEND_CODE = HOST + "reg/sendbymess";// 注册模块发送验证码
	public final static String REG = HOST + "reg/index";
	public final static String REG_FAST = HOST + "reg/fast";
	public final static String BIND_PHONE_SEND_CODE = HOST + "member/bindbymess";
	public final static String BIND_PHONE = HOST + "member/updatebymobile";
	public final static String CHANGE_SEND_CODE = HOST + "member/bindnewbymess";
	public final static String CHANGE_BIND_PHONE = HOST + "member/unbindbymobile";
	public final static String UNBIND_SEND_CODE = HOST + "member/unbindbymess";
	
	// 游戏信息
	public final static String ROLE = HOST + "role/index"; // 提交角色

	// 用户中心
	public final static String TRUMPET_CREAT = HOST + "member/createtrumpet";// 创建小号
	public final static String TRUMPET_MEMBER = HOST + "member/index";// 获取小号
	public final static String PAY = HOST + "pay/c";// 充值请求
	public final static String PAY_RESULT = HOST + "pay/status";// 充值结果
	public final static String PAY_INDEX = HOST + "pay/index"; // 充值WEB
	public final static String UPDATA_USRINFO = HOST + "member/updateinfo"; // 修改用户信息
	/**
	 * Plain literal; unlike its neighbours it has no HOST prefix.
	 */
	public final static String BOOT_KEY = "BOOT_KEY_PLACEHOLDER";
	public final static String GAME_MESSAGE = HOST + "game/index"; // 获得游戏信息
	public final static String GET_GIFT = HOST + "game/getgift"; // 获取礼包
	/**
	 * Ends in "game_id=", so the caller appends the id. Appending 5 gives
	 * ".../game/gift?game_id=5".
	 */
	public final static String GET_GAME_GIFT = HOST + "game/gift?game_id="; // 获取游戏礼包
	public final static String GET_MY_GIFT = HOST + "gift/my"; // 获取我的礼包
	public final static String GET_GAME_CARD = HOST + "gift/getcardno"; // 获取礼包卡号
	public final static String RECORD_MESSAGE = HOST + "member/record"; // 获取消费记录
	public final static String GET_MESSAGE = HOST + "game/news"; // 游戏新闻
	public final static String DEFIND_CARD_ID = HOST + "member/realnameauth"; //实名认证
	public final static String GET_QQ = HOST + "boot/chat"; // 获取客服QQ
	
	


	// Service通信
	public final static String LOGIN_LISTEN_SUCCESS_ACTION = TAG + "_login_listen_success_action"; // 设置登录回调
	/**
	 * Each action name is TAG plus a suffix, e.g.
	 * "com.mellerel.superutil.Constant_login_listen_failure_action".
	 */
	public final static String LOGIN_LISTEN_FAILURE = TAG + "_login_listen_failure_action";

	public final static String LOGIN_ENTER_LISTEN_SUCCESS_ACTION = TAG + "_login_enter_listen_success_action";
	public final static String LOGIN_ENTER_LISTEN_FAILURE = TAG + "_login_enter_listen_failure_action";

	public final static String MODIFY_GAME_INFO_SUCCESS_ACTION = TAG + "_modify_game_info_success_action";
	public final static String MODIFY_GAME_INFO_FAILURE_ACTION = TAG + "_modify_game_info_failure_action";

	public final static String PAY_SUCCESS_ACTION = TAG + "_pay_success_action";
	public final static String PAY_FAILURE_ACTION = TAG + "_pay_failure_action";

	public final static String GAME_SERVICE_SUCCESS_ACTION = TAG + "_game_service_success_action";
	public final static String GAME_SERVICE_FAILURE_ACTION = TAG + "_game_service_failure_action";
	
	public final static String LOGOUT_FAILURE= TAG+"_logout_failure";
	public final static String LOGOUT_SUCCESS= TAG+"_logout_success";
	public final static String LOGOUT_GAME_FAILURE= TAG+"_logout_game_failure";
	public final static String LOGOUT_GAME_SUCCESS= TAG+"_logout_game_success";
	
	public final static String GET_USER_INFO_FAILURE = TAG + "_get_user_info_failure";
	public final static String GET_USER_INFO_SUCCESS = TAG + "_get_user_info_success";
	
	public final static String BROADCAST_MSG= TAG+"_broadcase_msg";
	
	public final static String WEB_URL= TAG+"_web_url";
	public final static String WEB_PARAMS= TAG+"_web_params";
	
	public final static String PAY_INFO=TAG+"_pay";

}
