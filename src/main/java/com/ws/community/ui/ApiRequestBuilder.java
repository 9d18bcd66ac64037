package com.ws.community.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.ws.community.R;
import com.ws.community.activity.FuncationActivity;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.OnResponseListener;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.RequestQueue;
import com.yolanda.nohttp.Response;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Builds one request to the app's API and sends it. The API takes a POST form: Class and Method
 * name the service, RunnerUserID (the logged-in member, "0" when nobody is), RunnerIsClient and
 * RunnerIP describe the caller, and the user parameters travel together as a JSON object in
 * Param. The named methods fill Class, Method and the parameters of one service each.
 */
public class ApiRequestBuilder {

	public static final String API_URL = "http://api.community.example:39210/sendjson/Default.ashx";

	private static RequestQueue queue;

	private final Context context;
	private final Request<String> request;
	private final Map<String, String> userParams = new LinkedHashMap<>();

	public ApiRequestBuilder(Context context) {
		this.context = context;
		request = NoHttp.createStringRequest(API_URL, RequestMethod.POST);
		request.add("RunnerUserID", CommonUtils.getMemberId(context));
		request.add("RunnerIsClient", "1");
	}

	static synchronized RequestQueue getQueue() {
		if (queue == null) {
			queue = NoHttp.newRequestQueue();
		}
		return queue;
	}

	public void setClass(String className) {
		request.add("Class", className);
	}

	public void setMethod(String method) {
		request.add("Method", method);
	}

	public void putParam(String key, String value) {
		request.add(key, value);
	}

	public void putUserParam(String key, String value) {
		userParams.put(key, value == null ? "" : value);
	}

	public void setRunnerIp(String ip) {
		request.add("RunnerIP", ip);
	}

	/** The request as it will be sent: the form with the user parameters in Param. */
	public Request<String> build() {
		if (!userParams.isEmpty()) {
			request.add("Param", JSON.toJSONString(userParams));
		}
		return request;
	}

	private void service(String className, String method) {
		setClass(className);
		setMethod(method);
	}

	private String memberOr(String userId) {
		return CommonUtils.isBlank(userId) ? CommonUtils.getMemberId(context) : userId;
	}

	// ---- posts ----

	public void setPostListParams(String className, String method, String sort, String isShow, String pageSize,
								  String pageIndex, String classId, String fldSortType, String fldSort, String userId,
								  String type, String id, String keyword, boolean readDetail) {
		service(className, method);
		putUserParam("Sort", sort);
		putUserParam("IsShow", isShow);
		putUserParam("PageSize", pageSize);
		putUserParam("PageIndex", pageIndex);
		putUserParam("ClassID", classId);
		putUserParam("FldSortType", fldSortType);
		putUserParam("FldSort", fldSort);
		putUserParam("UserID", userId);
		putUserParam("Type", type);
		putUserParam("ID", id);
		putUserParam("KeyWord", keyword);
		putUserParam("IsAppReadDetail", readDetail ? "1" : "0");
		putUserParam("AreaID", CommonUtils.getChosenAreaCode());
	}

	/** The posts of a topic (ClassID), newest first or by sortKey. */
	public void requestPostList(String pageSize, String pageIndex, String topicId, String sortKey) {
		service("PostInfo", "RePostInfo");
		putUserParam("PageSize", pageSize);
		putUserParam("PageIndex", pageIndex);
		putUserParam("ClassID", topicId);
		putUserParam("FldSort", sortKey);
		putUserParam("FldSortType", "1");
		putUserParam("IsShow", "888");
		putUserParam("AreaID", CommonUtils.getChosenAreaCode());
	}

	public void requestDeletePost(String postId) {
		service("PostInfo", "DelPostInfo");
		putUserParam("ID", postId);
	}

	/** method is AddPostToPraise/DelPostToPraise for one post, or RePostToPraise for a list. */
	public void setPostPraiseParams(String postId, String method, boolean isList, String userId, String pageIndex) {
		praiseParams("PostToPraise", method, "PostID", postId, isList, userId, pageIndex);
	}

	/** A praise of one item (idKey its id), or with isList a page of the user's praises. */
	private void praiseParams(String className, String method, String idKey, String id, boolean isList,
							  String userId, String pageIndex) {
		service(className, method);
		if (isList) {
			putUserParam("UserID", userId);
			putUserParam("PageIndex", pageIndex);
			putUserParam("PageSize", "10");
		} else {
			putUserParam(idKey, id);
		}
	}

	public void requestCollect(String method, int type, String postId) {
		service("MyCollectionInfo", method);
		putUserParam("Type", String.valueOf(type));
		putUserParam("PostID", postId);
	}

	public void setCollectionListParams(String method, int type, String pageIndex) {
		service("MyCollectionInfo", method);
		putUserParam("Type", String.valueOf(type));
		putUserParam("PageIndex", pageIndex);
		putUserParam("PageSize", "10");
	}

	public void setDeleteCollectionParams(String id, String userId) {
		service("MyCollectionInfo", "DelMyCollectionInfo");
		putUserParam("ID", id);
		putUserParam("UserID", userId);
	}

	// ---- comments ----

	public void setCommentListParams(String postId, String pageSize, String pageIndex, String sort, String isShow,
									 String fldSortType, String userId, String toUserId) {
		service("CommentInfo", "ReCommentInfo");
		putUserParam("PostID", postId);
		putUserParam("PageSize", pageSize);
		putUserParam("PageIndex", pageIndex);
		putUserParam("Sort", sort);
		putUserParam("IsShow", isShow);
		putUserParam("FldSortType", fldSortType);
		putUserParam("UserID", userId);
		putUserParam("ToUserID", toUserId);
	}

	/** A comment on the post (isReplay "0"), or a reply to the comment commentId ("1"). */
	public void requestComment(String postId, String detail, String isReplay, String commentId, String replayContent) {
		service("CommentInfo", "AddCommentInfo");
		putUserParam("PostID", postId);
		putUserParam("Detail", detail);
		putUserParam("IsReplay", isReplay);
		putUserParam("CommentID", commentId);
		putUserParam("ReplayContent", replayContent);
	}

	public void setDeleteCommentParams(String id) {
		service("CommentInfo", "DelCommentInfo");
		putUserParam("ID", id);
	}

	/** method is AddCommentToPraise/DelCommentToPraise for one comment, or ReCommentToPraise. */
	public void setCommentPraiseParams(String method, String commentId, boolean isList, String userId, String pageIndex) {
		praiseParams("CommentToPraise", method, "CommentID", commentId, isList, userId, pageIndex);
	}

	public void requestEmojis() {
		service("Face", "ReFace");
		putUserParam("PageSize", "200");
		putUserParam("PageIndex", "1");
	}

	// ---- users ----

	public void setUserInfoParams(String userId, String userName, boolean isList, String pageIndex) {
		service("UserInfo", "ReUserInfo");
		putUserParam("ID", userId);
		putUserParam("UserName", userName);
	}

	public void setUserSearchParams(String userId, String keyword, boolean isList, String pageIndex) {
		service("UserInfo", "ReUserInfoList");
		putUserParam("KeyWord", keyword);
		putUserParam("PageIndex", pageIndex);
		putUserParam("PageSize", "10");
	}

	/**
	 * The fans (FuncationActivity's function 0) or follows (1) of the user FuncationActivity was
	 * opened for, or of the member.
	 */
	public void getFansList(String userId, String keyword, boolean isList, String pageIndex) {
		service("MyFansInfo", "ReMyFansInfo");
		putUserParam("UserID", CommonUtils.isBlank(userId) ? memberOr(FuncationActivity.userId) : userId);
		putUserParam("Type", String.valueOf(FuncationActivity.function));
		putUserParam("PageIndex", pageIndex);
		putUserParam("PageSize", "10");
	}

	/** method is AddMyFansInfo or CancelMyFansInfo. */
	public void setFollowParams(String toUserId, String method, boolean isList, String userId) {
		service("MyFansInfo", method);
		putUserParam("ToUserID", toUserId);
		putUserParam("UserID", userId);
	}

	/** mapOnly "1" asks only for users who let themselves be shown on the map. */
	public void getNearbyUsers(String latitude, String longitude, int pageIndex, String sex, String mapOnly) {
		service("UserInfo", "ReNearbyUser");
		putUserParam("Latitude", latitude);
		putUserParam("Longitude", longitude);
		putUserParam("PageIndex", String.valueOf(pageIndex));
		putUserParam("PageSize", "10");
		putUserParam("Sex", sex);
		putUserParam("IsMap", mapOnly);
	}

	public void getActiveUsers(int pageIndex, String sex) {
		service("UserInfo", "ReActiveUser");
		putUserParam("PageIndex", String.valueOf(pageIndex));
		putUserParam("PageSize", "10");
		putUserParam("Sex", sex);
	}

	public void uploadLocation(String userId, double latitude, double longitude) {
		service("UserInfo", "ModUserLocation");
		putUserParam("ID", userId);
		putUserParam("Latitude", String.valueOf(latitude));
		putUserParam("Longitude", String.valueOf(longitude));
	}

	/**
	 * A change of the member's profile or settings, told apart by type: "1" picture (value the
	 * file, value2 its domain), "2" sex, "3" nickname, "6"/"7"/"8" the push switches, "10" map
	 * visibility.
	 */
	public void putRequestParams(String value, String value2, int index, String type) {
		service("UserInfo", "ModUserInfo");
		putUserParam("ID", CommonUtils.getMemberId(context));
		putUserParam("Type", type);
		putUserParam("Value", value);
		putUserParam("Value2", value2);
	}

	/** A change that needs a text code: type "4" the password, "9" binding a phone number. */
	public void putRequestParams(String method, String password, String verCode, String type, String mobile) {
		service("UserInfo", method);
		putUserParam("ID", CommonUtils.getMemberId(context));
		putUserParam("Type", type);
		putUserParam("PassWord", password);
		putUserParam("VerCode", verCode);
		putUserParam("Mobile", mobile);
	}

	public void putThirdPartyLoginParams(String openId, String sex, String headImgUrl, String nickName,
										 String province, String city, String udid) {
		service("Login", "ThirdLogin");
		putUserParam("OpenID", openId);
		putUserParam("Sex", sex);
		putUserParam("HeadImgUrl", headImgUrl);
		putUserParam("NickName", nickName);
		putUserParam("Province", province);
		putUserParam("City", city);
		putUserParam("UDID", udid);
		putUserParam("AreaID", CommonUtils.getChosenAreaCode());
	}

	// ---- topics, notices, scores, version ----

	public void requestTopicList() {
		service("PostClass", "RePostClass");
		putUserParam("UserID", CommonUtils.getMemberId(context));
	}

	/** followed is the topic's current state: a followed topic is unfollowed. */
	public void requestFollowTopic(String topicId, boolean followed) {
		service("PostClass", followed ? "DelPostClassFocus" : "AddPostClassFocus");
		putUserParam("ClassID", topicId);
	}

	/** mode 0 asks for a page of the list (arg the page index), 1 for one item (arg its id). */
	public void setQuery(String method, int mode, String arg) {
		service("Notice", method);
		if (mode == 0) {
			putUserParam("PageIndex", arg);
			putUserParam("PageSize", "20");
		} else {
			putUserParam("ID", arg);
		}
	}

	public void setQueryWithExtras(String method, int pageIndex, String postId, String userId, String type) {
		service("UserScoreLogInfo", method);
		putUserParam("PageIndex", String.valueOf(pageIndex));
		putUserParam("PageSize", "20");
		putUserParam("PostID", postId);
		putUserParam("UserID", userId);
		putUserParam("Type", type);
	}

	public void checkVersion(String channel) {
		service("Version", "ReVersion");
		putUserParam("Channel", channel);
		putUserParam("Client", "Android");
	}

	// ---- sending ----

	public void sendRequest(ResponseListener<String> listener, int what) {
		sendRequestWithFlag(listener, what, false);
	}

	/**
	 * Sends the request; with showDialog a progress dialog stays up until the answer arrives. The
	 * listener gets the answer on the main thread.
	 */
	public void sendRequestWithFlag(final ResponseListener<String> listener, int what, boolean showDialog) {
		final MaterialDialog dialog = showDialog && context instanceof Activity
				? new MaterialDialog.Builder(context).content(R.string.load_toast).progress(true, 0).build()
				: null;
		getQueue().add(what, build(), deliverTo(listener, dialog));
	}

	/**
	 * Hands a request's answer to the app's listener; the dialog, if any, shows while it runs.
	 */
	public static OnResponseListener<String> deliverTo(final ResponseListener<String> listener, final Dialog dialog) {
		return new OnResponseListener<String>() {
			@Override
			public void onStart(int what) {
				Context context = dialog == null ? null : dialog.getContext();
				if (context instanceof Activity && !((Activity) context).isFinishing()) {
					dialog.show();
				}
			}

			@Override
			public void onSucceed(int what, Response<String> response) {
				listener.onResponse(what, response);
			}

			@Override
			public void onFailed(int what, String url, Object tag, CharSequence message) {
				listener.onFailed(what, url, tag, message);
			}

			@Override
			public void onFinish(int what) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		};
	}
}
