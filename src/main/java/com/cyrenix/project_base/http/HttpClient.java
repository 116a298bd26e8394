/*
 * Wraps the app's backend API in one shared client whose endpoint fields are each the static base
 * url plus a path, fixed when the instance is built. Most methods read the signed-in user from
 * AppClient.getYxuser, join key=value pairs with & into one string, encrypt it with
 * AESUtils.encryptTradeInfo under a fixed key and post it through OkHttpUtils with a version
 * header, leaving the reply to the caller's callback. Money operations add md5 signatures over
 * sorted pairs plus the user's salt. setUrl clears the singleton, so a reference obtained before
 * it keeps the old endpoints.
 */
package com.cyrenix.project_base.http;

import android.text.TextUtils;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.http.bean.PhoneContact;
import com.cyrenix.project_base.http.bean.VerifyCodeType;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.AliPayRequest;
import com.cyrenix.project_base.http.request.BankRequest;
import com.cyrenix.project_base.http.request.NewBornPayBindCardRequest;
import com.cyrenix.project_base.http.request.NewBornPayOrderRequest;
import com.cyrenix.project_base.http.request.NewBornPayOrderVerifyRequest;
import com.cyrenix.project_base.http.request.NewBornPayUnbindRequest;
import com.cyrenix.project_base.http.request.RealAuthRequest;
import com.cyrenix.project_base.http.request.RealNameAuthRequest;
import com.cyrenix.project_base.http.request.WXRequest;
import com.cyrenix.project_base.utils.AESUtils;
import com.cyrenix.project_base.utils.APKVersionCodeUtils;
import com.cyrenix.project_base.utils.CrashHandler;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.SystemUtil;
import com.cyrenix.project_base.utils.YLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class HttpClient {

	// 域名
	public static String url = "https://api.backend.example/app";


	public String getUrl() {
		return url;
	}

	/**
	 * Writes the static field through this, so every later construction sees the new base, not
	 * only this object.
	 */
	public void setUrl(String url) {
		this.url = url;
		// The endpoints below are built from url when the client is made: the next getInstance makes a new one.
		instance = null;
	}

	// 注册网址
	private String register_url = url + "/apis/user/register";

	// 登录网址
	private String login_url = url + "/apis/user/login";

	// 获取验证码
	private String verify_code_url = url + "/apis/msg/getVerifyCode";

	// 搜索朋友
	private String search_friend_url = url + "/apis/friend/searchAccidToPhone";

	// 网易云更改yx号
	private String change_yx_num_url = url + "/apis/user/createYxNo";

	// 网易云更改信息
	private String change_user_info_url = url + "/apis/user/updateUserinfo";

	// 网易云创建群
	private String create_group_url = url + "/apis/team/create";

	// 网易云更改群主
	private String transfer_group_url = url + "/apis/team/changeOwner";

	// 网易云解散群
	private String transfer_remove_url = url + "/apis/team/remove";

	// 网易云更改电话权限
	private String allow_phone_url = url + "/apis/user/updatePhoneSearchStatus";

	// 网易云更改网信号权限
	private String allow_yixin_url = url + "/apis/user/updateYxNoSearchStatus";

	// 重置密码
	private String reset_pwd_url = url + "/apis/user/resetLoginPwd";

	// 校验验证码
	private String check_verify_url = url + "/apis/msg/checkVerifyCode";
	
	//　意见反馈
	private String feedback_url = url + "/apis/feedback/save";
	
	// 检查密码
	private String check_pwd_url = url + "/apis/user/checkOldLoginPwd";
	
	// 修改密码
	private String change_pwd_url = url + "/apis/user/modifyLoginPwd";
	
	// 设置支付密码(钱包)
	private String pay_pwd_url = url + "/apis/user/createPayPwd";
	
	// 获取余额
	private String balance_url = url + "/apis/pay/showBalance";
	
	// 获取余额(云钱包)
	private String balance_yun_url = url + "/apis/xsWallet/showBalance";
	
	// 发群红包
	private String send_share_red_url = url + "/apis/red/sendShareRed";
	
	// 发群红包(云钱包)
	private String send_share_yun_red_url = url + "/apis/xsWallet/sendShareRed";
	
	// 获取群红包
	private String get_share_red_url = url + "/apis/red/recShareRed";
	
	// 获取群红包(云钱包)
	private String get_share_yun_red_url = url + "/apis/xsWallet/recShareRed";
	
	// 群红包状态
	private String share_red_status_url = url + "/apis/red/getShareRedstatus";
	
	// 群红包状态(云钱包)
	private String share_yun_red_status_url = url + "/apis/xsWallet/getShareRedstatus";
	
	// 群红包详情
	private String share_red_detail = url + "/apis/red/getShareRedInfo";
	
	// 群红包详情(云钱包)
	private String share_yun_red_detail = url + "/apis/xsWallet/getShareRedInfo";
	
	// 红包开关
	private String red_switch_url = url + "/apis/user/searchYxswitch";
	
	// 发点对点红包
	private String send_p2p_redpacket_url = url + "/apis/red/sendOrdinaryRed";
	
	// 发点对点红包(云钱包)
	private String send_yun_p2p_redpacket_url = url + "/apis/xsWallet/sendOrdinaryRed";
	
	// 领点对点红包
	private String get_p2p_redpacket_url = url + "/apis/red/recOrdinaryRed";
	
	// 领点对点红包(云钱包)
	private String get_p2p_yun_redpacket_url = url + "/apis/xsWallet/recOrdinaryRed";
	
	// 点对点红包状态
	private String p2p_redpacket_status_url = url + "/apis/red/getOrdinaryRedstatus";
	
	// 点对点红包状态(云钱包)
	private String p2p_yun_redpacket_status_url = url + "/apis/xsWallet/getOrdinaryRedstatus";
	
	// 发点对点专属红包
	private String send_personal_red_url = url + "/apis/red/sendExclusiveRed";
	
	// 发点对点专属红包(云钱包)
	private String send_personal_yun_red_url = url + "/apis/xsWallet/sendExclusiveRed";
	
	// 点对点专属红包状态
	private String personal_red_status_url = url + "/apis/red/getExclusiveRedStatus";
	
	// 点对点专属红包状态(云钱包)
	private String personal_yun_red_status_url = url + "/apis/xsWallet/getExclusiveRedStatus";
	
	// 领取点对点专属红包
	private String get_personal_red_url = url + "/apis/red/getExclusiveRed";
	
	// 领取点对点专属红包(云钱包)
	private String get_personal_yun_red_url = url + "/apis/xsWallet/getExclusiveRed";
	
	// 支付宝充值
	private String alipay_info_url = url + "/apis/pay/alipayprecharge";
	
	// 支付宝充值状态
	private String alipay_status_url = url + "/apis/pay/checkPrechargeStatus";
	
	// 支付配置
	private String pay_config_url = url + "/apis/pay/queryPayConfig";
	
	// 举报个人
	private String report_person_url = url + "/complain/userComplaint";

	// 举报群
	private String report_goup_url = url + "/complain/groupComplaint";
	
	// 验证支付密码
	private String verify_pay_pwd_url = url + "/apis/user/VerifyPayPwd";

	// 修改支付密码
	private String change_pay_pwd_url = url + "/apis/user/modifyPayPwd";

	// 忘记支付密码
	private String forget_pay_pwd_url = url + "/apis/user/forgetPayPwd";
	
	//　我的账单
	private String my_bill_url = url + "/apis/pay/showWallet";
	//　我的账单（云钱包）
	private String my_yun_bill_url =url + "/apis/xsWallet/showWallet";
	
	//　微信登录
	private String wx_login_url = url + "/apis/user/wxLogin";
	
	//　检验手机号
	private String check_phone_url = url + "/apis/user/checkPhone";
	
	//　微信注册和登录
	private String wx_rigist_login_url = url + "/apis/user/wxRegisterAndLogin";
	
	//　更换设备登录
	private String change_device_url = url + "/apis/user/ValidateMsgToLogin";
	
	//　通讯录获取好友信息
	private String phone_contacts_url = url + "/apis/friend/searchAccidsToPhone";
	
	//　获取配置
	private String app_config_url = url + "/apis/user/searchConfig";
	
	//　检查更新
	private String check_update_url = url + "/apis/user/getAppVersion";
	
	//　商城付款
	private String shop_pay_url = url + "/apis/consume/pay";
	
	//　支付宝授权
	private String ali_auth_url = url + "/apis/withdraw/getaliAuthorizeSign";
	
	//　支付宝绑定
	private String ali_bind_url = url + "/apis/withdraw/alibinding";
	
	//　申请提现
	private String apply_out_url = url + "/apis/withdraw/applyWithdraw";
	/**
	 * Endpoints for the request-object methods, the card withdrawal and the xsWallet bill near the
	 * end; like the fields above, each is fixed from url when the instance is built.
	 */
	private String getRealInfo = url + "/apis/user/realnameInfo";
	private String realInfoAuth = url + "/apis/user/realname";
	private String unBindWx = url + "/apis/user/unbindWxopenid";
	private String unBindAliPay = url + "/apis/withdraw/unbundling";
	private String getMyBankCard = url + "/apis/xsWallet/getMyBankCard";
	private String preConfirmBindCard = url + "/apis/xsWallet/createBankCard";
	private String confirmBindCard = url + "/apis/xsWallet/confirmBankCard";
	private String createRecharge = url + "/apis/xsWallet/createRecharge";
	private String confirmRecharge = url + "/apis/xsWallet/confirmRecharge";
	private String unBindBank = url + "/apis/xsWallet/unbindBankCard";
	private String bankWithDraw = url + "/apis/xsWallet/applyWithdraw";
	private String unsubscribe = url + "/apis/user/unsubscribe";
	private String confirmUnsubscribe = url + "/apis/user/confirmUnsubscribe";

	/**
	 * The one shared client; setUrl sets it back to null so the next getInstance rebuilds every
	 * endpoint from the new base.
	 */
	private static HttpClient instance;

	/**
	 * Double-checked creation: a caller that sees null takes the lock on the CrashHandler class
	 * object, and the inner check keeps a second waiting thread from replacing the instance the
	 * first one just made.
	 */
	public static HttpClient getInstance() {
		if (instance == null) {
			synchronized (CrashHandler.class) {
				if (instance == null) {
					instance = new HttpClient();
				}
			}
		}
		return instance;
	}

	/**
	 * 请求验证码
	 * 
	 * @param phone
	 * 
	 * @param busitype
	 *            业务类型
	 */
	public void getVerifyCode(String phone, VerifyCodeType busitype, Callback callback) {
		// Needs no stored user: the fields come from the arguments and the device. busitype is
		// read through getValue(), so a null busitype throws before any request is built.
		StringBuilder sb = new StringBuilder();
		sb.append("phone=").append(phone).append("&");
		sb.append("busitype=").append(busitype.getValue()).append("&");
		sb.append("deviceToken=").append(SystemUtil.getIMEI()).append("&");
		sb.append("device_name=").append(SystemUtil.getSystemModel());
		// Logs the plain parameter string, phone number included, before it is encrypted.
		YLog.e("okhttp", sb.toString());
		// The send path shared by the hand-built requests: the whole & string is encrypted with
		// the fixed key, the result becomes the post params, the version header carries
		// APKVersionCodeUtils.getVerName(), and execute reports the outcome to callback.
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(verify_code_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 检查验证码
	 * 
	 * @param phone
	 *            　手机号码
	 * @param message
	 *            　校验码
	 * @param busitype
	 *            　业务类型
	 */
	public void checkVerifyCode(String phone, String message, VerifyCodeType busitype, Callback callback) {
		// The typed code goes out as message, and busitype is serialized through getValue()
		// exactly as in getVerifyCode.
		StringBuilder sb = new StringBuilder();
		sb.append("phone=").append(phone).append("&");
		sb.append("message=").append(message).append("&");
		sb.append("busitype=").append(busitype.getValue());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).addHeader("version", APKVersionCodeUtils.getVerName()).url(check_verify_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 注册
	 * 
	 * @param userName
	 *            用户名
	 * @param phone
	 *            手机号码
	 * @param pwd
	 *            密码
	 * @param msg
	 *            校验码
	 * @param wxOpenId
	 *            可以为空
	 */
	public void registAccount(String userName, String phone, String pwd, int msg, String wxOpenId, Callback callback) {
		// Only the md5 of pwd is sent, with no salt; login hashes the same way, so the password
		// typed at registration and at login produce the same value.
		StringBuilder sb = new StringBuilder();
		sb.append("name=").append(userName).append("&");
		// msg is an int, so a typed code 0123 that the caller parsed to 123 is sent as 123 without
		// its leading zero.
		sb.append("message=").append(msg).append("&");
		sb.append("phone=").append(phone).append("&");
		sb.append("pwd=").append(AESUtils.md5(pwd));
		// wx_openid is added only when non-empty, and it carries its own leading & so the string
		// has exactly one separator between pairs whether it appears or not.
		if (!TextUtils.isEmpty(wxOpenId)) {
			sb.append("&").append("wx_openid=").append(wxOpenId);
		}
		// The & that opens this step closes the pwd or wx_openid pair; the trailing one leads into
		// device_name.
		sb.append("&").append("deviceToken=").append(SystemUtil.getIMEI()).append("&");
		sb.append("device_name=").append(SystemUtil.getSystemModel());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(register_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 登录
	 * 
	 * @param account
	 *            网信账号or手机号
	 * @param pwd
	 *            密码
	 * @param firstLogin
	 *            是否首次登录
	 */
	public void login(String account, String pwd, boolean firstLogin, Callback callback) {
		// Hashes the plain password with AESUtils.md5 and hands off to loginMd5, so both entry
		// points post the same body.
		loginMd5(account, AESUtils.md5(pwd), firstLogin, callback);
	}

	/**
	 * 登录, 密码已是 md5 (LoginUserDao 保存的账号)
	 */
	public void loginMd5(String account, String pwdMd5, boolean firstLogin, Callback callback) {
		// For callers that already hold the md5 of the password; a plain password passed here is
		// sent as is, with no hashing.
		StringBuilder sb = new StringBuilder();
		sb.append("login_account=").append(account).append("&");
		sb.append("pwd=").append(pwdMd5).append("&");
		// firstLogin becomes 1 for true and 0 for false; reqWxLogin and wxRegistAndLogin encode it
		// the same way.
		sb.append("firstLogin=").append(firstLogin ? 1 : 0).append("&");
		sb.append("deviceToken=").append(SystemUtil.getIMEI());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(login_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 加好友
	 * 
	 * @param phone
	 *            手机号
	 */
	public void addFriend(String phone, Callback callback) {
		// Unlike the user-bound methods, the caller's account and token come from the SPUtils keys
		// account and token, each defaulting to an empty string, so this posts even when no user
		// object is loaded; the phone argument travels as login_id.
		StringBuilder sb = new StringBuilder();
		sb.append("login_id=").append(phone).append("&");
		sb.append("useraccid=").append(SPUtils.getParam("account", "")).append("&");
		sb.append("usertoken=").append(SPUtils.getParam("token", ""));
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(search_friend_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 创建网信号
	 * 
	 * @param yxNo
	 *            新的网信号
	 */
	public void changeYxNum(String yxNo, Callback callback) {
		// The user from AppClient.getYxuser is dereferenced without a null check here and in every
		// method that reads it, so these calls need a signed-in user. accid is sent twice, as the
		// record's accid and as useraccid beside usertoken.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		sb.append("yx_no=").append(yxNo).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(change_yx_num_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 更改个人信息
	 * 
	 * @param key
	 *            字段名
	 * @param value
	 *            字段值
	 */
	public void changeBaseInfo(String key, String value, Callback callback) {
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		// key is written as given and unescaped, so it has to be a field name the endpoint
		// accepts; key sex with value 1 yields accid=A&sex=1&useraccid=A&usertoken=T.
		sb.append(key + "=").append(value).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(change_user_info_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 更改个人名字与头像
	 * 
	 * @param name
	 * @param icon
	 */

	public void changeNameIcon(String name, String icon, Callback callback) {
		// Posts to the same endpoint as changeBaseInfo but sets name and icon together in one
		// request.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		sb.append("name=").append(name).append("&");
		sb.append("icon=").append(icon).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(change_user_info_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 创建群
	 * 
	 * @param tname
	 *            群名字
	 * @param icon
	 *            群头像，可以为空
	 * @param members
	 *            成员
	 * @param msg
	 *            创建时的备注信息
	 * @param callback
	 */
	public void createGroup(String tname,String icon, List<String> members, String msg, Callback callback) {
		// members are turned into JSON array text, so ids a and b are sent as ["a","b"]; an empty
		// list gives [] and a null list throws in the loop.
		JSONArray array = new JSONArray();
		for (String item : members) {
			array.put(item);
		}
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("tname=").append(tname).append("&");
		sb.append("owner=").append(yxuser.getAccid()).append("&");
		sb.append("members=").append(array.toString()).append("&");
		// A fixed suffix is appended to msg, so a null msg is sent as the word null followed by
		// that suffix.
		sb.append("msg=").append(msg + "来吧!").append("&");
		// icon is optional: when null or empty the pair is left out, and the string still
		// continues straight into the user pairs.
		if(!TextUtils.isEmpty(icon)){
			sb.append("icon=").append(icon).append("&");
		}
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(create_group_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 网易云更改群主与退群
	 * 
	 * @param tid
	 *            群网易id
	 * @param owner
	 *            群主网易id
	 * @param newOwner
	 *            新群主网易id
	 * @param callback
	 */
	public void transferTeam(String tid, String owner, String newOwner, Callback callback) {
		// owner and newowner come from the caller rather than the stored user, while useraccid and
		// usertoken still identify the signed-in account; leave is sent as the constant 2.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("tid=").append(tid).append("&");
		sb.append("owner=").append(owner).append("&");
		sb.append("newowner=").append(newOwner).append("&");
		sb.append("leave=").append(2).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(transfer_group_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 网易云删除群
	 * 
	 * @param tid
	 *            群网易id
	 * @param owner
	 *            群主网易id
	 * @param callback
	 */
	public void removeTeam(String tid, String owner, Callback callback) {
		// Same identity split as transferTeam: owner is the caller's argument, and the stored
		// user's accid and token accompany the request.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("tid=").append(tid).append("&");
		sb.append("owner=").append(owner).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(transfer_remove_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 网易云更改手机号搜索权限
	 * 
	 * @param allow
	 *            true为允许
	 * @param callback
	 */
	public void allowPhone(boolean allow, Callback callback) {
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		// The flag is inverted on the wire: allow true sends search_status=0, false sends 1.
		sb.append("search_status=").append(allow ? 0 : 1).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(allow_phone_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 网易云更改网信号权限
	 * 
	 * @param allow
	 *            true为允许
	 * @param callback
	 */
	public void allowYx(boolean allow, Callback callback) {
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		// Same inversion as allowPhone: allow true sends isYxnoSearchFlag=0, false sends 1.
		sb.append("isYxnoSearchFlag=").append(allow ? 0 : 1).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(allow_yixin_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 重置密码
	 * 
	 * @param phone
	 *            手机号码
	 * @param msgid
	 *            校验码
	 * @param pwd
	 *            密码
	 */
	public void resetPwd(String phone, String msgid, String pwd, Callback callback) {
		AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		// Identity comes from phone and the msgid argument, not from a stored user, and pwd is
		// hashed with unsalted md5 like the login password.
		sb.append("phone=").append(phone).append("&");
		sb.append("msgid=").append(msgid).append("&");
		sb.append("pwd=").append(AESUtils.md5(pwd));
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(reset_pwd_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 发送意见反馈
	 * 
	 * @param content
	 *            反馈内容
	 */
	public void feedback(String content, Callback callback) {
		// Besides the content, the app version, device model and system version are attached to
		// each report; content is appended raw, without escaping.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("yxuserid=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		sb.append("content=").append(content).append("&");
		sb.append("app_version=").append(APKVersionCodeUtils.getVerName()).append("&");
		sb.append("phone_model=").append(SystemUtil.getSystemModel()).append("&");
		sb.append("phone_system=").append(SystemUtil.getSystemVersion()).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(feedback_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 检验密码
	 * 
	 * @param pwd
	 *            密码
	 */
	public void checkPwd(String pwd, Callback callback) {
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		// The login password is hashed with plain md5, not the salted form the pay-password
		// methods use, matching how registAccount and login send it.
		sb.append("login_pwd=").append(AESUtils.md5(pwd)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(check_pwd_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 修改密码
	 * 
	 * @param old
	 *            原密码
	 * 
	 * @param newPwd
	 *            新密码
	 */
	public void changePwd(String old, String newPwd, Callback callback) {
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		// Both old and new passwords are md5-hashed before sending, so neither plain value enters
		// the string.
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		sb.append("old_login_pwd=").append(AESUtils.md5(old)).append("&");
		sb.append("new_login_pwd=").append(AESUtils.md5(newPwd)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(change_pwd_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 获取余额
	 * 
	 */
	public void getBalance(Callback callback) {
		// getYunBalance sends this identical body to the xsWallet path; the two differ only in
		// endpoint.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(balance_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 获取余额(云钱包)
	 * 
	 */
	public void getYunBalance(Callback callback) {
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(balance_yun_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 设置支付密码
	 * 
	 * @param pwd
	 *            支付密码
	 */
	public void setPaypwd(String pwd, Callback callback) {
		// Signs the request: the three pairs are sorted as strings and the salt is added last as
		// key, so with accid A, id 7, hash H and salt S the signed text is
		// accid=A&id=7&paypwd=H&key=S and sign is its md5.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("accid=" + yxuser.getAccid() + "&");
		list.add("id=" + yxuser.getId() + "&");
		// Pay passwords are hashed as md5 of the password followed by the salt, so 123456 with
		// salt S hashes the text 123456S; every pay-password method here uses this formula.
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		// key is added after sorting so it always ends the signed text, and no & follows it.
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		// The body repeats the pair values in its own order and appends sign; the signed text
		// itself is never sent.
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("paypwd=").append(AESUtils.md5(pwd + yxuser.getSalt())).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(pay_pwd_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 发群红包
	 * 
	 * @param money
	 *            金额
	 * @param num 个数
	 *            
	 * @param note 备注
	 *            
	 * @param tid 群tid
	 *            
	 * @param pwd 支付密码
	 *            
	 */
	public void sendShareRed(double money, int num, String note, String tid, String pwd, Callback callback) {
		// variate is the current time in milliseconds followed by six random digits:
		// Math.random()*9+1 lies in [1, 10), so times 100000 and cast to int gives 100000 to
		// 999999. Millis 1234567890123 with random 0.5 give 1234567890123550000. Because it
		// changes on each call, two otherwise identical packets sign differently.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbSign2 = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("id=" + yxuser.getId() + "&");
		list.add("money=" + money + "&");
		list.add("num=" + num + "&");
		list.add("tid=" + tid + "&");
		list.add("note=" + note + "&");
		list.add("variate=" + variate + "&");
		// String sort orders the six pairs id, money, note, num, tid, variate; note precedes num
		// because o sorts before u.
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		// Drops the key entry so the list can be re-sorted with paypwd; left in place, key would
		// land among the sorted pairs of sign2 instead of at the end.
		list.remove(list.size() - 1);
		// The salted pay-password hash enters only sign2 and is never sent as a field of its own.
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		// Re-sorted order is id, money, note, num, paypwd, tid, variate, and key is then appended
		// last again.
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign2.append(item);
		}
		sb.append("id=").append(yxuser.getId()).append("&");
		// money is formatted by Double.toString both here and in the signed list, so 10 becomes
		// 10.0 in each and the two stay identical; a change to one formatting has to be made in
		// the other too.
		sb.append("money=").append(money).append("&");
		sb.append("num=").append(num).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("note=").append(note).append("&");
		sb.append("variate=").append(variate).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("sign2=").append(AESUtils.md5(sbSign2.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(send_share_red_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 发群红包(云钱包)
	 * 
	 * @param money
	 *            金额
	 * @param num 个数
	 *            
	 * @param note 备注
	 *            
	 * @param tid 群tid
	 *            
	 * @param pwd 支付密码
	 *            
	 */
	public void sendShareYunRed(double money, int num, String note, String tid, String pwd, Callback callback) {
		// Same variate, two signatures and body as sendShareRed; only the endpoint differs.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbSign2 = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("id=" + yxuser.getId() + "&");
		list.add("money=" + money + "&");
		list.add("num=" + num + "&");
		list.add("tid=" + tid + "&");
		list.add("note=" + note + "&");
		list.add("variate=" + variate + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		list.remove(list.size() - 1);
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign2.append(item);
		}
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("money=").append(money).append("&");
		sb.append("num=").append(num).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("note=").append(note).append("&");
		sb.append("variate=").append(variate).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("sign2=").append(AESUtils.md5(sbSign2.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(send_share_yun_red_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 领取群红包
	 * 
	 * @param id
	 *            发群红包人id
	 * @param tid 群tid
	 *            
	 * @param redId wx_red_id
	 *            
	 * @param callback
	 *            
	 */
	public void getShareRed(String id, String tid, String redId, Callback callback) {
		// id is the sender's accid and goes out as accid, while the caller's own id and accid come
		// from the stored user.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(id).append("&");
		sb.append("tid=").append(tid).append("&");
		// redId is URL-encoded before it joins the & string, unlike the other values in this body.
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		// .id(20001) tags the request with that number, which the OkHttpUtils callback receives
		// with the response; all six claim methods here use the same tag.
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(get_share_red_url).id(20001).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 领取群红包（云钱包）
	 *
	 * @param id
	 *            发群红包人id
	 * @param tid 群tid
	 *            
	 * @param redId wx_red_id
	 *            
	 * @param callback
	 *            
	 */
	public void getShareYunRed(String id, String tid, String redId, Callback callback) {
		// Mirrors getShareRed against the xsWallet claim path, with the same encoding and 20001
		// tag.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(id).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(get_share_yun_red_url).id(20001).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 获取红包开关
	 * 
	 */
	public void getRedSet(Callback callback) {
		// Sends only the user's accid and token; the switch settings come back in the response.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(red_switch_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 获取支付配置
	 * 
	 */
	public void reqPayConfig(Callback callback) {
		// Identity-only body like getRedSet, posted to the pay configuration path.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(pay_config_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 群红包状态
	 * 
	 * @param tid
	 *            群id
	 * @param redId 
	 *            
	 * 
	 */
	public void getShareRedStatus(String tid,String redId, StringCallback callback) {
		// Takes a StringCallback rather than the generic Callback, so the response arrives as
		// text; redId is encoded exactly as in the claim call.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(share_red_status_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 群红包状态（云钱包）
	 *
	 * @param tid
	 *            群id
	 * @param redId
	 *
	 *
	 */
	public void getShareYunRedStatus(String tid, String redId, StringCallback callback) {
		// xsWallet counterpart of getShareRedStatus with an identical body.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(share_yun_red_status_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 群红包详情
	 * 
	 * @param tid
	 *            群id
	 * @param redId redId
	 *            
	 * 
	 */
	public void getShareRedDetail(String tid,String redId, Callback callback) {
		// Same body as the status query, so status and detail for one packet are fetched with
		// identical tid and redId.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(share_red_detail).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 群红包详情(云钱包)
	 *
	 * @param tid
	 *            群id
	 * @param redId redId
	 *
	 *
	 */
	public void getShareYunRedDetail(String tid,String redId, Callback callback) {
		// xsWallet counterpart of getShareRedDetail with an identical body.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(share_yun_red_detail).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 发点对点红包
	 * 
	 * @param money
	 *            金额
	 * @param accid 对方网易id
	 *            
	 * @param note 备注
	 *            
	 * @param pwd 支付密码
	 *            
	 */
	public void sendP2pRed(double money, String accid, String note, String pwd, Callback callback) {
		// Signed like sendShareRed without num and tid: sign sorts accid, id, money, note,
		// variate, and sign2 inserts paypwd between note and variate.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbSign2 = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("id=" + yxuser.getId() + "&");
		list.add("money=" + money + "&");
		// accid here is the receiver; the sender's own accid is sent only as useraccid.
		list.add("accid=" + accid + "&");
		list.add("note=" + note + "&");
		list.add("variate=" + variate + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		list.remove(list.size() - 1);
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign2.append(item);
		}
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("money=").append(money).append("&");
		sb.append("accid=").append(accid).append("&");
		sb.append("note=").append(note).append("&");
		sb.append("variate=").append(variate).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("sign2=").append(AESUtils.md5(sbSign2.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(send_p2p_redpacket_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 发点对点红包（云钱包）
	 *
	 * @param money
	 *            金额
	 * @param accid 对方网易id
	 *
	 * @param note 备注
	 *
	 * @param pwd 支付密码
	 *
	 */
	public void sendYunP2pRed(double money, String accid, String note, String pwd, Callback callback) {
		// xsWallet copy of sendP2pRed with identical signing and body.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbSign2 = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("id=" + yxuser.getId() + "&");
		list.add("money=" + money + "&");
		list.add("accid=" + accid + "&");
		list.add("note=" + note + "&");
		list.add("variate=" + variate + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		list.remove(list.size() - 1);
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign2.append(item);
		}
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("money=").append(money).append("&");
		sb.append("accid=").append(accid).append("&");
		sb.append("note=").append(note).append("&");
		sb.append("variate=").append(variate).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("sign2=").append(AESUtils.md5(sbSign2.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(send_yun_p2p_redpacket_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 点对点红包状态
	 * 
	 * @param redId wx_red_id
	 *            
	 * 
	 */
	public void getP2pRedStatus(String redId, StringCallback callback) {
		// No tid is sent for a one-to-one packet; the encoded red_info together with the user id
		// identifies it.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(p2p_redpacket_status_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 点对点红包状态（云钱包）
	 *
	 * @param redId wx_red_id
	 *
	 *
	 */
	public void getP2pYunRedStatus(String redId, StringCallback callback) {
		// xsWallet counterpart of getP2pRedStatus with an identical body.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(p2p_yun_redpacket_status_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 领取点对点红包
	 * 
	 * @param id 网易id
	 *            
	 * @param redId wx_rend_id
	 *            
	 */
	public void getP2pRed(String id, String redId, Callback callback) {
		// Claim counterpart of getP2pRedStatus: adds the sender's accid and the 20001 request tag.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(id).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(get_p2p_redpacket_url).id(20001).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 领取点对点红包（云钱包）
	 *
	 * @param id 网易id
	 *
	 * @param redId
	 *
	 */
	public void getP2pYunRed(String id, String redId, Callback callback) {
		// xsWallet copy of getP2pRed, keeping the 20001 tag.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(id).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(get_p2p_yun_redpacket_url).id(20001).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 发点对点专属红包
	 * 
	 * @param money
	 *            金额
	 * @param accid 对方网易id
	 *            
	 * @param note 备注
	 *            
	 * @param tid tid，单聊为发送人id
	 *            
	 * @param pwd 支付密码
	 *            
	 */
	public void sendPersonnalRed(double money, String accid, String note, String tid, String pwd, Callback callback) {
		// The receiver is sent as toaccid; sorted order is id, money, note, tid, toaccid, variate
		// because i sorts before o, and sign2 puts paypwd between note and tid.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbSign2 = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("id=" + yxuser.getId() + "&");
		list.add("money=" + money + "&");
		list.add("toaccid=" + accid + "&");
		list.add("tid=" + tid + "&");
		list.add("note=" + note + "&");
		list.add("variate=" + variate + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		list.remove(list.size() - 1);
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign2.append(item);
		}
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("money=").append(money).append("&");
		sb.append("toaccid=").append(accid).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("note=").append(note).append("&");
		sb.append("variate=").append(variate).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("sign2=").append(AESUtils.md5(sbSign2.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(send_personal_red_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 发点对点专属红包（云钱包）
	 *
	 * @param money
	 *            金额
	 * @param accid 对方网易id
	 *
	 * @param note 备注
	 *
	 * @param tid tid，单聊为发送人id
	 *
	 * @param pwd 支付密码
	 *
	 */
	public void sendPersonnalYunRed(double money, String accid, String note, String tid, String pwd, Callback callback) {
		// xsWallet copy of sendPersonnalRed with the same two signatures and body.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbSign2 = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("id=" + yxuser.getId() + "&");
		list.add("money=" + money + "&");
		list.add("toaccid=" + accid + "&");
		list.add("tid=" + tid + "&");
		list.add("note=" + note + "&");
		list.add("variate=" + variate + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		list.remove(list.size() - 1);
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign2.append(item);
		}
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("money=").append(money).append("&");
		sb.append("toaccid=").append(accid).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("note=").append(note).append("&");
		sb.append("variate=").append(variate).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("sign2=").append(AESUtils.md5(sbSign2.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(send_personal_yun_red_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 领取点对点专属红包
	 * 
	 * @param id 网易id
	 *            
	 * @param tid tid，单聊为发送人id
	 * 
	 * @param redId
	 *            
	 */
	public void getPersonnalRed(String id, String tid, String redId, Callback callback) {
		// Like getShareRed, the sender goes out as accid beside tid and the encoded red_info, and
		// the request carries the 20001 tag.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(id).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(get_personal_red_url).id(20001).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 领取点对点专属红包（云钱包）
	 *
	 * @param id 网易id
	 *
	 * @param tid tid，单聊为发送人id
	 *
	 * @param redId
	 *
	 */
	public void getPersonnalYunRed(String id, String tid, String redId, Callback callback) {
		// xsWallet copy of getPersonnalRed, same body and tag.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("accid=").append(id).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(get_personal_yun_red_url).id(20001).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 点对点专属红包状态
	 * 
	 * @param tid tid，单聊为发送人id
	 *            
	 * @param redId redId
	 *            
	 * 
	 */
	public void getPersonnalRedStatus(String tid, String redId, StringCallback callback) {
		// Same body shape as getShareRedStatus, pointed at the exclusive-packet status path.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(personal_red_status_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 点对点专属红包状态（云钱包）
	 *
	 * @param tid tid，单聊为发送人id
	 *
	 * @param redId redId
	 *
	 *
	 */
	public void getPersonnalYunRedStatus(String tid, String redId, StringCallback callback) {
		// xsWallet counterpart of getPersonnalRedStatus with an identical body.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("tid=").append(tid).append("&");
		sb.append("red_info=").append(AESUtils.toURLEncoded(redId)).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(personal_yun_red_status_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 获取支付宝充值信息
	 * 
	 * @param money
	 *            充值金额
	 */
	public void reqAlipayInfo(double money, HttpCallBack callback) {
		// busitype and phonetype are both fixed at 1, and variate makes each recharge request
		// distinct; no signature is attached, unlike the spending methods.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("yxuserid=").append(yxuser.getId()).append("&");
		sb.append("money=").append(money).append("&");
		sb.append("busitype=").append(1).append("&");
		sb.append("phonetype=").append(1).append("&");
		sb.append("variate=").append(variate).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(alipay_info_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 获取支付宝充值状态
	 * 
	 * @param tradeNo
	 *            商户订单号
	 */
	public void reqPayStatus(String tradeNo, HttpCallBack callback) {
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("yxuserid=").append(yxuser.getId()).append("&");
		// Only tradeno and the user identity are sent, without any signature.
		sb.append("tradeno=").append(tradeNo).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(alipay_status_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 举报个人
	 * 
	 * @param type
	 * 	       举报类型
	 *         
	 * @param content
	 *         举报内容
	 *          
	 * @param userAccid
	 * 		   被举报人accid
	 * @param files
	 * 		   图片文件
	 * @param callback
	 */
	public void reportPerson(int type, String content, String userAccid, List<File> files, StringCallback callback) {
		
		// Unlike the other calls, parameters travel as a plain map next to multipart files rather
		// than as one encrypted string.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		int yxuserid = yxuser.getId();
		Map<String,String> map = new HashMap<String,String>();
		map.put("yxuserid", String.valueOf(yxuser.getId()));
		map.put("phone", yxuser.getPhone());
		map.put("my_accid", yxuser.getAccid());
		map.put("type", String.valueOf(type));
		map.put("user_accid", userAccid);
		map.put("packagename", AppClient.getAppContext().getPackageName());
		map.put("content", content);
		// The signature covers only yxuserid, type and content with a fixed key appended, so
		// phone, user_accid and the files sit outside it; id 7, type 2 and content x sign
		// yxuserid=7&type=2&content=x&key= followed by that fixed key.
		map.put("sign", AESUtils.md5("yxuserid=" + yxuserid + "&type=" + type + "&content=" + content + "&key=YOUR_SIGN_KEY"));
		// Logs the whole map, phone number and content included.
		YLog.e("okhttp", map.toString());
		
		Map<String, File> fileMap = new HashMap<String, File>();
		// Files are keyed by name, so two files both named a.jpg leave only the later one; an
		// empty list sends no files and a null list throws at files.size().
		for (int i = 0; i < files.size(); i++) {
			fileMap.put(files.get(i).getName(), files.get(i));
		}
		
		// Every file goes out under the form field img beside the map params.
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(report_person_url).files("img", fileMap).params(map).build().execute(callback);
		
	}
	
	/**
	 * 举报群
	 * 
	 * @param type
	 * 	       举报类型
	 *         
	 * @param content
	 *         举报内容
	 *          
	 * @param tid
	 * 		   群id
	 * @param files
	 * 		   图片文件
	 * @param callback
	 */
	public void reportGroup(int type, String content, String tid, List<File> files, StringCallback callback) {
		
		// Same flow as reportPerson, with tid in place of user_accid and the caller's accid under
		// accid instead of my_accid.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		int yxuserid = yxuser.getId();
		Map<String,String> map = new HashMap<String,String>();
		map.put("yxuserid", String.valueOf(yxuser.getId()));
		map.put("phone", yxuser.getPhone());
		map.put("accid", yxuser.getAccid());
		map.put("type", String.valueOf(type));
		map.put("tid", tid);
		map.put("packagename", AppClient.getAppContext().getPackageName());
		map.put("content", content);
		map.put("sign", AESUtils.md5("yxuserid=" + yxuserid + "&type=" + type + "&content=" + content + "&key=YOUR_SIGN_KEY"));
		YLog.e("okhttp", map.toString());
		
		// Same name-keyed file map as reportPerson: duplicate names collapse to the last file.
		Map<String, File> fileMap = new HashMap<String, File>();
		for (int i = 0; i < files.size(); i++) {
			fileMap.put(files.get(i).getName(), files.get(i));
		}
		
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(report_goup_url).files("img", fileMap).params(map).build().execute(callback);
		
	}
	
	/**
	 * 验证支付密码
	 * 
	 * @param pwd
	 *            支付密码
	 */
	public void verifyPayPwd(String pwd, HttpCallBack callback) {
		// Same sign scheme as setPaypwd: accid, id and the salted paypwd sorted, then key; only
		// the endpoint and callback type differ.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("accid=" + yxuser.getAccid() + "&");
		list.add("id=" + yxuser.getId() + "&");
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("paypwd=").append(AESUtils.md5(pwd + yxuser.getSalt())).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(verify_pay_pwd_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 修改支付密码
	 * 
	 * @param toldPwd
	 *            原密码
	 * 
	 * @param newPwd
	 *            新密码
	 */
	public void changePayPwd(String toldPwd, String newPwd, HttpCallBack callback) {
		// Both hashes use the salt; sorting puts new_paypwd before old_paypwd, so the signed text
		// runs accid, id, new_paypwd, old_paypwd, then key, while the body sends old first.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("accid=" + yxuser.getAccid() + "&");
		list.add("id=" + yxuser.getId() + "&");
		list.add("old_paypwd=" + AESUtils.md5(toldPwd + yxuser.getSalt()) + "&");
		list.add("new_paypwd=" + AESUtils.md5(newPwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("old_paypwd=").append(AESUtils.md5(toldPwd + yxuser.getSalt())).append("&");
		sb.append("new_paypwd=").append(AESUtils.md5(newPwd + yxuser.getSalt())).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(change_pay_pwd_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 忘记支付密码
	 * 
	 * @param msgid
	 *            验证码
	 * 
	 * @param pwd
	 *            新密码
	 */
	public void forgetPayPwd(String msgid,String pwd, HttpCallBack callback) {
		// msgid takes the place of the old password and is signed together with the new salted
		// hash; accid, id, msgid, paypwd are already in sorted order as inserted.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("accid=" + yxuser.getAccid() + "&");
		list.add("id=" + yxuser.getId() + "&");
		list.add("msgid=" + msgid + "&");
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		sb.append("accid=").append(yxuser.getAccid()).append("&");
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("msgid=").append(msgid).append("&");
		sb.append("paypwd=").append(AESUtils.md5(pwd + yxuser.getSalt())).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(forget_pay_pwd_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 获取我的账单
	 * 
	 * @param date
	 * 			       月份
	 *         
	 * @param page
	 *            加载第几页
	 */
	public void reqMybill(String date, int page, HttpCallBack callback) {
		
		// date and page are sent as given; no range or format check happens here.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("yxuserid=").append(yxuser.getId()).append("&");
		sb.append("date=").append(date).append("&");
		sb.append("page=").append(page).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(my_bill_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 微信登录
	 */
	public void reqWxLogin(String wxOpenid, boolean firstLogin ,HttpCallBack callback) {
		// Identity comes from wx_openid and the device rather than a stored user, so this can run
		// before sign-in.
		StringBuilder sb = new StringBuilder();
		sb.append("wx_openid=").append(wxOpenid).append("&");
		sb.append("firstLogin=").append(firstLogin ? 1 : 0).append("&");
		sb.append("deviceToken=").append(SystemUtil.getIMEI()).append("&");
		sb.append("device_name=").append(SystemUtil.getSystemModel());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(wx_login_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B"))                         .build().execute(callback);
	}

	/**
	 * 校验手机号
	 */
	public void checkPhone(String wxOpenid, String phone, HttpCallBack callback) {
		// Pairs a wx_openid with a phone number; nothing from the stored user or the device is
		// attached.
		StringBuilder sb = new StringBuilder();
		sb.append("wx_openid=").append(wxOpenid).append("&");
		sb.append("phone=").append(phone);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(check_phone_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 微信注册和登录
	 * 
	 * @param wxOpenid
	 * @param phone
	 * @param msg 校验码
	 * @param firstLogin
	 * @param callback
	 */
	public void wxRegistAndLogin(String wxOpenid, String phone, String msg,boolean firstLogin,  HttpCallBack callback) {
		// Registration and login in one body: the code goes out as msg, not message as in
		// registAccount, along with the device token and model.
		StringBuilder sb = new StringBuilder();
		sb.append("wx_openid=").append(wxOpenid).append("&");
		sb.append("phone=").append(phone).append("&");
		sb.append("msg=").append(msg).append("&");
		sb.append("firstLogin=").append(firstLogin ? 1 : 0).append("&");
		sb.append("deviceToken=").append(SystemUtil.getIMEI()).append("&");
		sb.append("device_name=").append(SystemUtil.getSystemModel());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(wx_rigist_login_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B"))                         .build().execute(callback);
	}
	
	/**
	 * 更换设备登录
	 * 
	 * @param phone
	 *            手机号码
	 * @param message
	 *            校验码
	 * @param callback
	 */
	public void changeDeviceLogin(String phone, String message, HttpCallBack callback) {
		// busitype is fixed at 5, and the model goes out as deviceName rather than the device_name
		// used by the other device-bearing calls.
		StringBuilder sb = new StringBuilder();
		sb.append("phone=").append(phone).append("&");
		sb.append("deviceToken=").append(SystemUtil.getIMEI()).append("&");
		sb.append("deviceName=").append(SystemUtil.getSystemModel()).append("&");
		sb.append("message=").append(message).append("&");
		sb.append("busitype=").append(5);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(change_device_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 多个手机查询
	 * 
	 * @param contacts
	 * 			       里面是通讯录的实体类
	 * @param callback
	 */
	public void phoneContacts(List<PhoneContact> contacts,HttpCallBack callback) {
		// Builds a bracketed, comma-separated list of raw phone values without quotes: phones 111
		// and 222 give [111,222], an empty list gives []. The last element skips the comma so none
		// trails before the bracket.
		StringBuilder sb = new StringBuilder();
		StringBuilder phones = new StringBuilder();
		phones.append("[");
		for (int i = 0; i < contacts.size(); i++) {
			if (i == contacts.size() - 1) {
				phones.append(contacts.get(i).getPhone());
			} else {
				phones.append(contacts.get(i).getPhone() + ",");
			}
		}
		phones.append("]");
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("phones=").append(phones.toString()).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(phone_contacts_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 获取灰色配置
	 * 
	 * @param callback
	 */
	public void getAppConfig(Callback callback) {
		// The only body field is the app version from SystemUtil, separate from the header value
		// taken from APKVersionCodeUtils; no user fields are read, so it can run before sign-in.
		StringBuilder sb = new StringBuilder();
		sb.append("version=").append(SystemUtil.getAppVersionName());
		YLog.e("okhttp", sb.toString());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(app_config_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 检查更新
	 * 
	 * @param callback
	 */
	public void checkUpdate(Callback callback) {
		// sys_type is fixed at 1 and version_num repeats the header version beside the user
		// identity.
		StringBuilder sb = new StringBuilder();
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		sb.append("sys_type=").append(1).append("&");
		sb.append("version_num=").append(APKVersionCodeUtils.getVerName()).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(check_update_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 下载 app
	 */
	public void downloadApk(String downloadUrl, FileCallBack callback) {
		// A plain GET on the given address with no version header and no encryption; the
		// FileCallBack receives the body.
		OkHttpUtils.get().
		url(downloadUrl).build().execute(callback);
	}
	
	/**
	 * 商城付款
	 * 
	 * @param pwd
	 *            支付密码
	 */
	public void shoppingPay(String transactionNo, String pwd, String payType, HttpCallBack callback) {
		// Signs yxuserid, transaction_no and pay_type; sorting gives pay_type, transaction_no,
		// yxuserid, and in sign2 pay_type still precedes paypwd because _ sorts below p.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbSign2 = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("yxuserid=" + yxuser.getId() + "&");
		list.add("transaction_no=" + transactionNo + "&");
		list.add("pay_type=" + payType + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		list.remove(list.size() - 1);
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign2.append(item);
		}
		sb.append("yxuserid=").append(yxuser.getId()).append("&");
		sb.append("transaction_no=").append(transactionNo).append("&");
		sb.append("pay_type=").append(payType).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("sign2=").append(AESUtils.md5(sbSign2.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(shop_pay_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
		
	}
	
	/**
	 * 支付宝授权
	 */
	public void aliAuth(Callback callback) {
		// Identity-only body: no signature and no variate.
		StringBuilder sb = new StringBuilder();

		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		sb.append("yxuserid=").append(yxuser.getId()).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(ali_auth_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 支付宝绑定
	 */
	public void aliBind(String authCode, Callback callback) {
		// authCode is sent raw as auth_code beside the user identity.
		StringBuilder sb = new StringBuilder();
		
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		sb.append("yxuserid=").append(yxuser.getId()).append("&");
		sb.append("auth_code=").append(authCode).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(ali_bind_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}
	
	/**
	 * 支付宝提现
	 * 
	 * @param money
	 *            金额
	 * @param pwd 支付密码
	 *            
	 */
	public void applyOut(double money, String pwd, Callback callback) {
		// type is fixed at 1 in both the signed list and the body, which must agree; sign order is
		// id, money, type, variate, and sign2 puts paypwd after money.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbSign2 = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("id=" + yxuser.getId() + "&");
		list.add("money=" + money + "&");
		// 提现类型固定为1
		list.add("type=1" + "&");
		list.add("variate=" + variate + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		list.remove(list.size() - 1);
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign2.append(item);
		}
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("money=").append(money).append("&");
		sb.append("type=").append(1).append("&");
		sb.append("variate=").append(variate).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("sign2=").append(AESUtils.md5(sbSign2.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(apply_out_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	//实名认证信息获取
	public void getRealnameInfo(RealNameAuthRequest request,Callback callback){
		// The parameter string comes from UrlUtils.getParam on the request object and is then
		// encrypted and posted the same way as the hand-built strings; no stored user is read in
		// this method.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(getRealInfo).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);

	}

	//发起实名认证
	public void realInfoAuth(RealAuthRequest request,Callback callback){
		// Same request-object path as getRealnameInfo, posted to the real-name endpoint.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(realInfoAuth).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);

	}

	//解绑微信
	public void unBindWx(WXRequest request,Callback callback){
		// Same request-object path, posted to the unbind endpoint for wx_openid.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(unBindWx).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	//解绑支付宝
	public void unBindAliPay(AliPayRequest request,Callback callback){
		// Request-object form of the unbinding call; its string comes from UrlUtils.getParam.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(unBindAliPay).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);
	}


	//解绑支付宝
	public void unBindAliPay(String params,Callback callback){
		// Overload for a caller that already built the & string; it is encrypted exactly as given.
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(unBindAliPay).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);
	}


	//获取已绑定的银行卡
	public void getBankList(BankRequest request,Callback callback){
		// Request-object path to the xsWallet card list.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(getMyBankCard).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);

	}

	//云钱包预绑定银行卡
	public void preBindCard(NewBornPayBindCardRequest request,Callback callback){
		// Posts to createBankCard; confirmBindCard sends the same request type to confirmBankCard.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(preConfirmBindCard).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);

	}

	//云钱包校验银行卡
	public void confirmBindCard(NewBornPayBindCardRequest request,Callback callback){
		// Same NewBornPayBindCardRequest type as preBindCard, sent to the confirmation endpoint.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(confirmBindCard).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);

	}

	//云钱包充值预下单
	public void prePayBank(NewBornPayOrderRequest request,Callback callback){
		// Posts to createRecharge; confirmPayBank follows with a separate verify request type to
		// confirmRecharge.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(createRecharge).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);

	}

	//云钱包确认充值
	public void confirmPayBank(NewBornPayOrderVerifyRequest request,Callback callback){
		// Uses NewBornPayOrderVerifyRequest, a different type from the order request that
		// prePayBank sends.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(confirmRecharge).params(AESUtils.encryptTradeInfo(params,"YOUR_AES_KEY_16B")).build().execute(callback);

	}


	//解绑银行卡
	public void unBindBank(NewBornPayUnbindRequest request,Callback callback){
		// Request-object path to the xsWallet unbind endpoint.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(unBindBank).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);

	}


	/**
	 * 获取我的账单（云钱包）
	 *
	 * @param date
	 * 			       月份
	 *
	 * @param page
	 *            加载第几页
	 */
	public void reqYunMybill(String date, int page, HttpCallBack callback) {

		// Same body as reqMybill, posted to the xsWallet bill path.
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		sb.append("yxuserid=").append(yxuser.getId()).append("&");
		sb.append("date=").append(date).append("&");
		sb.append("page=").append(page).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(my_yun_bill_url).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}

	/**
	 * 银行卡提现
	 *
	 * @param money
	 *            金额
	 * @param pwd 支付密码
	 *
	 * @param cardId 银行卡id
	 *
	 */
	public void bankWithDraw(double money, String pwd,String cardId, Callback callback) {
		// Adds cardid to the signed pairs and fixes type at 3; sign order is cardid, id, money,
		// type, variate, and sign2 puts paypwd between money and type.
		String variate = (System.currentTimeMillis() + String.valueOf((int) ((Math.random() * 9 + 1) * 100000)));
		YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
		StringBuilder sb = new StringBuilder();
		StringBuilder sbSign = new StringBuilder();
		StringBuilder sbSign2 = new StringBuilder();
		List<String> list = new ArrayList<String>();
		list.add("id=" + yxuser.getId() + "&");
		list.add("money=" + money + "&");
		// 提现类型固定为3
		list.add("type=3" + "&");
		list.add("cardid=" + cardId + "&");
		list.add("variate=" + variate + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign.append(item);
		}
		list.remove(list.size() - 1);
		list.add("paypwd=" + AESUtils.md5(pwd + yxuser.getSalt()) + "&");
		Collections.sort(list);
		list.add("key=" + yxuser.getSalt());
		for (String item : list) {
			sbSign2.append(item);
		}
		sb.append("id=").append(yxuser.getId()).append("&");
		sb.append("money=").append(money).append("&");
		sb.append("type=").append(3).append("&");
		sb.append("cardid=").append(cardId).append("&");
		sb.append("variate=").append(variate).append("&");
		sb.append("sign=").append(AESUtils.md5(sbSign.toString())).append("&");
		sb.append("sign2=").append(AESUtils.md5(sbSign2.toString())).append("&");
		sb.append("useraccid=").append(yxuser.getAccid()).append("&");
		sb.append("usertoken=").append(yxuser.getToken());
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(bankWithDraw).params(AESUtils.encryptTradeInfo(sb.toString(), "YOUR_AES_KEY_16B")).build().execute(callback);
	}


	//注销账号发起请求
	public void unsubscribe(RealAuthRequest request, Callback callback){
		// unsubscribe and confirmUnsubscribe take the same RealAuthRequest type and differ only in
		// endpoint.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(unsubscribe).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);

	}


	//确认注销账号
	public void confirmUnsubscribe(RealAuthRequest request, Callback callback){
		// Second step after unsubscribe, with the same request type and encryption.
		String params = UrlUtils.getParam(request);
		OkHttpUtils.post().addHeader("version", APKVersionCodeUtils.getVerName()).url(confirmUnsubscribe).params(AESUtils.encryptTradeInfo(params, "YOUR_AES_KEY_16B")).build().execute(callback);

	}


}
