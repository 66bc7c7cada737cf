/*
 * Builds the request URL for each member-API call and passes it to AsyncHttpUtil together with the
 * caller's RequestParams and JSON handler. Each endpoint method is a thin wrapper that only picks
 * a path suffix and whether to use get or post. productHttpUrl puts the URLs together from a
 * server base, and getServer reads that base from a system property every time it runs, so
 * changing the property affects all later requests. The only instance state is the Context, which
 * only checkNetConnection reads. No endpoint method checks connectivity, validates its params or
 * waits for a reply; results come back through the handler passed in.
 */
package com.garvoza.sharjob.httputil;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.garvoza.sharjob.util.NetUtil;

public class HttpRequestUtils {
	/**
	 * Log tag used by publicTake; newCompany logs under its own literal tag instead.
	 */
	private static final String TAG = "HttpRequestUtils";
	/**
	 * Assigned once by the constructor and read only by checkNetConnection, so the endpoint
	 * methods work the same whatever context was given.
	 */
	private Context mContext;

	/**
	 * Only shows a short toast when NetUtil reports no connection. It returns nothing and no
	 * wrapper below calls it, so requests are still sent unless the caller checks first on its
	 * own. Call it from a thread that can show a toast.
	 */
	public void checkNetConnection() {
		if (!NetUtil.isNetworkConnected(mContext)) {
			Toast.makeText(mContext, "网络连接失败，请检查您的网络。", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The context passed here is only used for the connectivity check and its toast.
	 */
	public HttpRequestUtils(Context context) {
		this.mContext = context;
	}

	// 服务器地址：系统属性sharjob.server，默认http://api.host.example（每次拼接URL时读取）
	private static String getServer() {
		// Read on every URL build rather than cached, so a property set while the app runs takes
		// effect for the next request. When the property is unset, the default base shown is used.
		return System.getProperty("sharjob.server", "http://api.host.example");
	}

	public static String productHttpUrl(String requestUrl) {
		return new StringBuilder().append(getServer() + "/rest/api/member/")
				.append(requestUrl).toString();
	}

	/**
	 * 登陆
	 */
	public void login(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseHandler) {
		// Sent with post. Each wrapper chooses get or post on its own, so keep the verb when
		// copying or moving one.
		String url = productHttpUrl("login.do");
		AsyncHttpUtil.post(url, params, responseHandler);
	}

	/**
	 * 第三方登陆
	 */
	public void thirthLogin(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseHandler) {
		// Uses get, unlike login above, so the params are handed to AsyncHttpUtil.get rather than
		// post.
		String url = productHttpUrl("sanfLogin.do");
		AsyncHttpUtil.get(url, params, responseHandler);
	}

	/**
	 * 忘记密码
	 */
	public void resettingPassword(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseHandler) {
		String url = productHttpUrl("forget.do");
		AsyncHttpUtil.post(url, params, responseHandler);
	}

	/**
	 * 注册
	 */
	public void register(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseHandler) {
		String url = productHttpUrl("register.do");
		AsyncHttpUtil.post(url, params, responseHandler);
	}

	/**
	 * 修改个人信息
	 */
	public void editPersonInfo(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseHandler) {
		String url = productHttpUrl("editInfo.do");
		AsyncHttpUtil.post(url, params, responseHandler);
	}

	/**
	 * 获取个人信息
	 */
	public void getPersonInfo(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("getselfInfo.do");
		// Same shape as every read-style wrapper: build the URL from the suffix, then pass params
		// and handler straight through to get.
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取简历信息
	 */
	public void getResumeInfo(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("jianli.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 添加新公司
	 */
	public void newCompany(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("addQiye.do");
		// The params are turned into text only for the log line below; the request itself still
		// receives the RequestParams object.
		String parmasSt = params.toString();
		// Logs the URL joined to the params' string form at verbose level before sending. The line
		// looks like a query URL, but the request goes out as a post with the params passed
		// separately.
		Log.v("adsfdsa", url + "?" + parmasSt);
		AsyncHttpUtil.post(url, params, responseJsonHandler);
	}

	/**
	 * 编辑公司信息
	 */
	public void editCompany(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("editQiye.do");
		AsyncHttpUtil.post(url, params, responseJsonHandler);
	}

	/**
	 * 点击公司
	 */
	public void clickCompany(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("isQiye.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取首页企业
	 */
	public void getHomeEnterprise(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("shouyeqiye.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 首页人员
	 */
	public void getHomeMember(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("shouyeMember.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 首页轮播
	 */
	public void getHomeCarousel(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("shouyelbt.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 发表评论
	 */
	public void commitEnterpriseComment(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("fabiao.do");
		// Publishing a comment here goes through get, while commentEnterprise further down posts
		// to a different suffix. Check which of the two a screen calls before changing either.
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}
	/**
	 * 获取企业信息
	 */
	public void getEnterpriseInfo(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("qiyeZhuye.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 添加工作经验
	 */
	public void addWorkExperience(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("addWork.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取工作经验列表
	 */
	public void getWorkExperience(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("jobEx.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 编辑工作经验
	 */
	public void editWorkExperience(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("editWork.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获动态贴列表
	 */
	public void getMyDynamiscList(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("memberZhuye.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 赞互动贴
	 */
	public void praiseInteract(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("dianzan.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 转发互动贴
	 */
	public void transmitInteract(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		// This suffix has no ".do" ending. productHttpUrl adds nothing, so the URL ends exactly
		// with the string given here.
		String url = productHttpUrl("zhuanfaPost");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 评论互动贴
	 */
	public void commentInteract(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("putPostComment.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取互动贴列表
	 */
	public void getInteractList(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("getPost.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 发表互动
	 */
	public void publicTake(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("setPost.do");
		// Same logging pattern as newCompany but under TAG. Java builds the concatenated string
		// before Log.v runs, even when verbose output is filtered out.
		Log.v(TAG, url + "?" + params.toString());
		AsyncHttpUtil.post(url, params, responseJsonHandler);
	}

	/**
	 * 获取企业列表
	 */
	public void getEnterpriseList(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("qiye.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取好友列表
	 */
	public void myFriendList(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("myFriends.do");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取周围的人列表
	 */
	public void getNearUserList(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		// Every suffix passed to productHttpUrl from here on has no ".do" ending, and each URL
		// ends exactly with the string written.
		String url = productHttpUrl("women");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 关注用户
	 */
	public void attentionUser(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("attentionM");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 关注公司
	 */
	public void attentionEnterprise(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("attentionC");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 公司评论
	 */
	public void commentEnterprise(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("qiyeDianpin");
		// Uses post. getHotCommentList below uses get on "qiyeDianping", which differs from this
		// suffix by one trailing letter, so compare suffixes carefully when editing either.
		AsyncHttpUtil.post(url, params, responseJsonHandler);
	}

	/**
	 * 公司评论列表
	 */
	public void enterpriseCommentList(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("qiyeComment");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 搜索企业列表
	 */
	public void searchEnterpriseList(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("searchQiye");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 工作经验详情
	 */
	public void experienceDetail(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("jobExDetails");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 搜索用户
	 */
	public void searchUser(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("searchWomen");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 已关注用户列表
	 */
	public void attentedUser(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("attWomen");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 已关注公司列表
	 */
	public void attentedCompany(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("myAttentionC");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 取消关注用户
	 */
	public void cancelAttentedUser(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("cancelAttentionM");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 取消关注公司
	 */
	public void cancelAttentedCompany(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("cancelAttentionC");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取点击出来的主要信息
	 */
	public void getPersonMainInfo(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("gerenZhuye");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取人员简历
	 */
	public void getPersonResume(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("jianliYulan");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 修改密码
	 */
	public void changePassword(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("changePassword");
		// One of the few wrappers that post. The new and old password values travel in params
		// exactly as the caller built them.
		AsyncHttpUtil.post(url, params, responseJsonHandler);
	}

	/**
	 * 获取最近消息记录
	 */
	public void getRecentMessage(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("myXiaoxi");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取历史消息记录
	 */
	public void getHistoryMessage(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("getSixing");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 发送消息
	 */
	public void sendMessage(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("sixing");
		// Sending a message uses get, so everything the caller puts in params goes through
		// AsyncHttpUtil.get.
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 添加好友
	 */
	public void addFriend(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("addFriends");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 求职意向
	 */
	public void getJobIntention(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("getQiuzhiyixiang");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 搜索好友
	 */
	public void searchFriends(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("searchFriends");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取某个贴子的所有详情
	 */
	public void getPostDetail(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("getPostDetails");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 获取热点评论列表
	 */
	public void getHotCommentList(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("qiyeDianping");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 删除贴子
	 */
	public void deletePost(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = getServer() + "/rest/api/post/deletePost";
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 粉丝列表
	 */
	public void getFans(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("fens");
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

	/**
	 * 好友清单删除
	 */
	public void deleteFriend(RequestParams params, HttpHandlerUtil.JsonHttpHandler responseJsonHandler) {
		String url = productHttpUrl("deleteFriend");
		// Goes through get on the member path like the other friend calls; the caller's params
		// decide which friend is removed.
		AsyncHttpUtil.get(url, params, responseJsonHandler);
	}

}
