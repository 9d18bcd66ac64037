/*
 * Shows one user's profile page: a collapsing header with that user's details and avatar, above a
 * paged list of their posts with praise, share and comment actions. Startup reads the target user
 * id, binds views, builds the list and asks for the emoji set. The emoji answer, like each resume,
 * starts a page-1 post load, and every post-list answer then asks for the user's info, whose
 * answer fills the header, follow button and share data. Answers to the requests sent here arrive
 * in onResponse or onFailed by request code: 0 posts, 1 user info, 2 praise, 4 follow, 12 emojis.
 * The fields page, totalCount, pendingRefreshes and praiseQueue tie each answer back to the
 * request that produced it.
 */
package com.ws.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.ws.community.R;
import com.ws.community.activity.publish.PublishActivity;
import com.ws.community.activity.web.BbsWebActivity;
import com.ws.community.adapter.PostListAdapter;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.home.HomeGridViewData;
import com.ws.community.adapter.bean.home.HomeGridViewObject;
import com.ws.community.adapter.bean.share.ShareData;
import com.ws.community.adapter.bean.user.UserLoginData;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.adapter.bean.web.EmojiData;
import com.ws.community.adapter.bean.web.EmojiDetailData;
import com.ws.community.adapter.home.HomeGridAdapter;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.http.DownloadManager;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.ImageUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ResourceUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.util.image.BitmapCompressor;
import com.ws.community.util.image.ImageLoader;
import com.ws.community.single.ShareHelper;
import com.ws.hxchat.activity.ChatActivity;
import com.ws.hxchat.db.domain.User;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 个人主页
 */
public class PersonalHomePageActivity extends BaseTitleActivity implements
		AppBarLayout.OnOffsetChangedListener, SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, HomeGridAdapter.OnItemClickListener, ResponseListener<String> {
	ImageView zoomImage;
	PostListAdapter adapter;
	private Toolbar pageToolbar;
	/**
	 * Becomes true when the loaded profile's id equals the logged-in member's id; it hides the
	 * message and follow buttons and lets the empty state offer a new-post link.
	 */
	private boolean isSelf;
	TextView toolbarTitle;

	RelativeLayout userLayoutParent;
	LinearLayout noPostLayout;
	TextView sendNewPostText;
	TextView sexText;
	TextView noDataText;
	TextView msgText;
	/**
	 * Id of the user whose page this is, taken from the USER_KEY extra or from the "id" query of a
	 * VIEW link; it is sent with the post-list, user-info and follow requests.
	 */
	public String targetUserId = "";
	/**
	 * Chat contact built in bindUserInfo; it stays null until user info arrives, so the message
	 * button does nothing before then.
	 */
	User user;
	/**
	 * Created fresh in showEmptyState and filled in bindUserInfo, so the share actions find it
	 * null until the first post-list answer has been handled.
	 */
	ShareData shareData;
	Context context;
	String memberId;
	/**
	 * Post whose praise answer is being applied; handlePraiseResult overwrites it with the head of
	 * praiseQueue.
	 */
	int currentPostId = 0;
	/** The ids of the praise requests on their way, in the order sent; each answer takes the first. */
	List<Integer> praiseQueue = new ArrayList<>();
	String orderType = "0";
	/**
	 * Follow state shown on the button; toggleFollow picks cancel or add from it, and a successful
	 * answer flips it.
	 */
	boolean isFollowed = false;
	String avatarUrl = "";
	/**
	 * Passed to setPostListParams; readIntentArgs sets it false before any post load is sent.
	 */
	boolean isInitialLoad = true;
	ImageView userLogo;
	TextView userIsvText;
	TextView userNameText;
	TextView postNumText;//帖子
	TextView fansNumText;//粉丝
	TextView toFansNumText;//关注
	TextView followText;
	TextView messageText;
	public static final String FUNCTION_KEY = "funcation_key";
	public static final String USER_KEY = "user_key";
	public static final String TALK_KEY = "talk_key";
	private AppBarLayout appBar;
	public RecyclerView recyclerView;
	/**
	 * Posts shown so far across all loaded pages; a refresh answer clears it first, and later
	 * pages append to it.
	 */
	List<HomeGridViewObject> feedList;
	List<EmojiDetailData> emojiDetails;//表情
	/**
	 * Emoji downloads handed to the DownloadManager; onDestroy cancels each of them.
	 */
	private List<DownloadRequest> downloadRequests;

	/**
	 * Set once the last page is reached, so scrolling to the bottom does not keep asking;
	 * refreshList clears it.
	 */
	private boolean loadMoreFailed = false;
	private Target avatarTarget;
	/** Page-1 loads in flight; the answer to each replaces the list instead of adding to it. */
	private int pendingRefreshes = 0;
	/**
	 * These two flags remember which fade last ran, so each threshold crossing animates once
	 * rather than on every offset callback.
	 */
	private boolean isTitleShown = false;
	private boolean isUserLayoutShown = true;

	/**
	 * page is 1-based; totalCount starts at Integer.MAX_VALUE so that, before any count is known,
	 * the current page never looks like the last one.
	 */
	int page = 1;
	int pageSize = 20;
	int totalCount = Integer.MAX_VALUE;
	String categoryId = "0";

	/**
	 * Collapse fractions: the title fades in at 90% of the scroll range and the user block fades
	 * out at 30%.
	 */
	private static final float TITLE_SHOW_RATIO = 0.90f;
	private static final float USER_HIDE_RATIO = 0.30f;
	private static final int ANIM_DURATION_MS = 200;

	public String username = "";
	public String channelIdText = "888";

	/**
	 * •方法描述：页面入口
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void initView(Bundle savedInstanceState) {
		// readIntentArgs must run before any request so that targetUserId is set, and bindViews
		// must run before initList, which styles sexText.
		setContentView(R.layout.activity_second_talk);
		context = this;
		readIntentArgs();
		bindViews();
		initList();
		loadEmojis();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume reloads page 1, replacing the list with the server's current posts.
		refreshList();
	}

	private void readIntentArgs() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			targetUserId = extras.getString(USER_KEY, "");
		}
		Intent intent = getIntent();
		// A VIEW link's "id" query overrides the extra; a link without that parameter makes
		// getQueryParameter return null, which is then stored.
		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri uri = intent.getData();
			if (uri != null) {
				String userId = uri.getQueryParameter("id");
				targetUserId = userId;
			}
		}
		isInitialLoad = false;
		channelIdText = "888";
	}

	private void bindViews() {
		sexText = findViewById(R.id.user_sex);
		toolbarTitle = findViewById(R.id.toolbar_title);
		userLayoutParent = findViewById(R.id.userLayoutParent);//用户详情布局
		recyclerView = findViewById(R.id.comment_listview);
		zoomImage = findViewById(R.id.iv_zoom);
		//用户信息
		userLogo = findViewById(R.id.user_logo);//头像
		userNameText = findViewById(R.id.user_name);//用户名
		userIsvText = findViewById(R.id.user_isv);//威望
		postNumText = findViewById(R.id.text_01);//帖子
		fansNumText = findViewById(R.id.text_02);//粉丝
		toFansNumText = findViewById(R.id.text_03);//关注
		// The counters and the extra fans label all route to onClick, which dispatches on the view
		// id.
		findViewById(R.id.text_parent_01).setOnClickListener(this);
		findViewById(R.id.text_parent_02).setOnClickListener(this);
		findViewById(R.id.text_parent_03).setOnClickListener(this);
		findViewById(R.id.text_parent_04).setOnClickListener(this);//积分
		findViewById(R.id.text_parent_02_zi).setOnClickListener(this);
	}

	/**
	 * 初始化列表
	 */
	private void initList() {
		emojiDetails = new ArrayList<>();//表情分类
		downloadRequests = new ArrayList<>();
		feedList = new ArrayList<>();
		adapter = new PostListAdapter(context);
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.setAdapter(adapter);
		recyclerView.addOnScrollListener(createScrollListener());
		// Row clicks come back to onItemClick; clicks on praise, comment, share and avatar views
		// inside a row come back to onClick.
		adapter.setClickListener(this);
		adapter.setChildClickListener(this);
		noPostLayout = findViewById(R.id.no_post_layout);
		sendNewPostText = findViewById(R.id.send_new_post);
		sendNewPostText.setOnClickListener(this);
		msgText = findViewById(R.id.tv_msg);
		noDataText = findViewById(R.id.tv_nodata);
		// The icon font renders icon strings such as the sex and no-data glyphs as symbols.
		Typeface tf = Typeface
				.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		sexText.setTypeface(tf);//性别
		noDataText.setTypeface(tf);
		noDataText.setText(R.string.neirong_icon);
		msgText.setText("还没发过任何帖子");

		appBar = findViewById(R.id.appbar);//滚动布局
		pageToolbar = findViewById(R.id.toolbar);
		appBar.addOnOffsetChangedListener(this);
		pageToolbar.setTitle("");
		// A zero duration hides the title at once, and fill-after keeps its alpha at 0 until the
		// header collapses far enough.
		fadeView(toolbarTitle, 0, View.INVISIBLE);
		setSupportActionBar(pageToolbar);
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
			actionBar.setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * 没有贴子显示
	 */
	private void showEmptyState(boolean isVisible, boolean isOneself) {
		// followText, messageText and shareData are first set up here, and bindUserInfo uses all
		// three, so it relies on a post-list answer having passed through this method first.
		Typeface tf = Typeface
				.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
		followText = findViewById(R.id.tv_text_follow);
		messageText = findViewById(R.id.tv_text_msg);
		followText.setTypeface(tf);
		messageText.setTypeface(tf);
		messageText
				.setText(Html
						.fromHtml("<big><font> "
								+ String.format(context
								.getResources()
								.getString(
										R.string.qiaoqiaohua_icon))
								+ "</font></big>  悄悄话"));

		followText.setOnClickListener(this);
		messageText.setOnClickListener(this);

		//分享
		shareData = new ShareData();//分享数据对象
		//文章不存在继续显示布局
		if (isVisible) {
			if (isOneself) {//个人中心
				// bringToFront puts the panel above its siblings, such as the list, within their
				// shared parent.
				noPostLayout.bringToFront();
				noPostLayout.setVisibility(View.VISIBLE);
				sendNewPostText.setVisibility(View.VISIBLE);
			} else {
				noPostLayout.bringToFront();
				noPostLayout.setVisibility(View.VISIBLE);
				sendNewPostText.setVisibility(View.GONE);
			}
		} else {
			noPostLayout.setVisibility(View.GONE);
		}
	}

	/*
	 * 绑定用户信息
	 */
	private void bindUserInfo(UserLoginMember member) {
		memberId = member.getId();//用户id

		UserLoginMember loginMember = CommonUtils.getLoginMember(context);
		// isSelf depends on the logged-in member; with no login it keeps its current value.
		if ((loginMember != null) && memberId.equals(loginMember.getId()))
			isSelf = true;

		if (isSelf) {
			((View) messageText.getParent()).setVisibility(View.INVISIBLE);
			((View) followText.getParent()).setVisibility(View.INVISIBLE);
		}

		// The value "男" picks the male glyph and colour; any other value picks the female ones.
		sexText.setText(member.getSex().equals("男") ? R.string.nanxing_icon
				: R.string.nvxing_icon);//性别

		sexText.setTextColor(member.getSex().equals("男") ? getResources()
				.getColor(R.color.man_color) : getResources().getColor(
				R.color.feman_color));

		toolbarTitle.setText(member.getNickname());
		userNameText.setText(member.getNickname());//昵称
		fansNumText.setText(member.getMyfansnum() + "");
		toFansNumText.setText(member.getMytofansnum() + "");
		postNumText.setText(member.getPostnum() + "");
		userIsvText.setText("V" + member.getPrestige());//威望

		// Lowercasing with Locale.ROOT keeps the chat id independent of the device language.
		username = member.getUsername().toLowerCase(Locale.ROOT);
		user = new User(username);//创建用户
		user.setUserId(member.getId());
		avatarUrl = CommonUtils.buildImageUrl(member.getPicturedomain(),
				member.getPicture(), 0);
		user.setAvatar(avatarUrl);//头像
		user.setNick(member.getNickname());//昵称

		// The avatar is loaded twice: once into the logo view, and once as a bitmap for the header
		// background.
		ImageLoader.load(context, avatarUrl, userLogo);//头像
		// Kept in a field: Picasso holds its targets only weakly.
		Picasso.with(context).load(avatarUrl).into(avatarTarget = new Target() {
			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				// The status bar colour can only be set from API 21; on any version the header
				// gets a blurred copy of the avatar.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					getWindow().setStatusBarColor(
							BitmapCompressor.extractColor(bitmap));
				}
				zoomImage.setImageBitmap(ImageUtils.blur(bitmap, 2));
			}

			@Override
			public void onBitmapFailed(Drawable drawable) {
			}

			@Override
			public void onPrepareLoad(Drawable drawable) {
			}
		});

		//右侧分享初始化
		shareData.setTitle(CommonUtils.formatString(R.string.share_user_title,
				member.getNickname()));
		shareData.setImg_Url(avatarUrl);
		shareData.setIntruduce(CommonUtils.formatString(
				R.string.share_city_intruduce, member.getCityarea()));
		shareData.setUrl("http://api.community.example:39210/user/t" + member.getId());

		// An isFollow of 1 means the logged-in user already follows this user.
		updateFollowState(member.getIsFollow() == 1);
	}

	/**
	 * 获取表情数据
	 */
	private void loadEmojis() {
		ApiRequestBuilder builder = new ApiRequestBuilder(
				context);
		builder.requestEmojis();
		// Request code 12 routes the answer to parseEmojiData.
		builder.sendRequest(this, 12);
	}

	/**
	 * 解析表情数据
	 */
	private void parseEmojiData(String jsonResult) {
		// refreshList runs before the body is checked, so every emoji answer, including one
		// started by pull-to-refresh, reloads page 1 of the posts.
		refreshList();
		if (CommonUtils.isBlank(jsonResult)) {
			ToastUtils.showToast(R.string.server_error);
		} else {
			EmojiData data = JsonUtils.parseObject(jsonResult, EmojiData.class);
			if (data != null && data.getDetailData() != null) {
				emojiDetails = data.getDetailData();
				downloadEmojis(emojiDetails);
			}
		}
	}

	/**
	 * 下载本地不存在的表情图片
	 */
	private void downloadEmojis(List<EmojiDetailData> list) {
		for (int i = 0; i < list.size(); i++) {
			// A face is fetched only when its file is missing; a face code of abc is looked for as
			// abc.png under emojiPath.
			String path = AppConfig.getInstance().emojiPath + "/" + list.get(i).getFacecode() + ".png";
			if (!new File(path).exists()) {
				DownloadRequest request = NoHttp.createDownloadRequest(list.get(i).getFaceurl(), AppConfig.getInstance().emojiPath,
						list.get(i).getFacecode() + ".png", true, false);
				downloadRequests.add(request);
			}
		}
		// Each request in downloadRequests is queued with its list index as the what code; the
		// listener's callbacks are empty, so nothing here reacts when a download ends.
		for (int i = 0; i < downloadRequests.size(); i++) {
			DownloadManager.getInstance().add(i, downloadRequests.get(i), downloadListener);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_share, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				// After going back, the case falls through to the superclass handler rather than
				// returning true.
				onBackPressed();
				break;
			case R.id.action_share://分享
				if (shareData != null) {
					ShareHelper.getInstance(context).showShareDialog(this, shareData, "");
				}
				return true;
			case R.id.action_jubao://举报
				// The report page needs a login and receives both the current user's id and the
				// viewed member's id.
				if (checkLogin(context)) {
					startWebActivity(context, "举报", "http://app.community.example/jubao.aspx?UserID="
							+ CommonUtils.getUserId() + "&touserid=" + memberId);
				}
				break;
			default:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 列表条目点击：图片打开大图，其他打开帖子详情
	 */
	@Override
	public void onItemClick(View view, int position) {
		// Image views in a row carry their list of image URLs as the tag; position is passed to
		// the image viewer as the current index.
		if (view instanceof ImageView) {
			List tag = (List) view.getTag();
			if (tag != null) {
				startActivityWithIntAndList(context, ShowListImgActivity.class, "current_key", position, tag,
						"current_url");
				((BaseFragmentActivity) context).overridePendingTransition(R.anim.magnify_fade_in,
						R.anim.exit_no_anim);
			}
		} else {
			// For other views, position indexes feedList, and the post opens in BbsWebActivity
			// under "post_key".
			HomeGridViewObject item = feedList.get(position);
			if (item != null) {
				Intent intent = new Intent();
				intent.setClass(context, BbsWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("post_key", "" + item.getId());
				intent.putExtras(bundle);
				startActivity(intent);
			}
		}
	}

	/**
	 * 获取用户信息
	 */
	private void requestUserInfo() {
		ApiRequestBuilder builder = new ApiRequestBuilder(
				context);
		builder.setUserInfoParams(targetUserId, "", false, "");
		// Request code 1 routes the answer to parseUserInfo.
		builder.sendRequestWithFlag(this, 1, false);
	}

	/**
	 * 赞
	 */
	private void praisePost(int postId, boolean isCancel) {
		currentPostId = postId;//贴子id
		// Each praise id is queued as it is sent so the code 2 answer can find which post it
		// belongs to.
		praiseQueue.add(postId);
		ApiRequestBuilder builder = new ApiRequestBuilder(
				context);
		// isCancel chooses between removing an existing praise and adding a new one.
		builder.setPostPraiseParams("" + postId, isCancel ? "DelPostToPraise"
				: "AddPostToPraise", false, "", "");
		builder.sendRequest(this, 2);
	}

	/**
	 * 获取帖子列表
	 */
	private void loadPosts() {
		ApiRequestBuilder builder = new ApiRequestBuilder(
				context);
		// The post list is filtered by targetUserId, paged by page and pageSize, and ordered by
		// orderType.
		builder.setPostListParams(
				"PostInfo",
				"RePostInfo",
				categoryId,
				channelIdText,
				"" + pageSize,//每页多少条
				"" + page,//当前页
				"",
				"1",
				orderType,
				targetUserId,//查询用户的id
				"",
				"",
				"", isInitialLoad);
		builder.sendRequestWithFlag(this, 0, false);
	}

	/**
	 * 请求回调
	 */
	@Override
	public void onResponse(int what, Response<String> response) {
		// A blank body shows the server error toast and skips every handler.
		if (CommonUtils.isBlank(response.get())) {
			ToastUtils.showToast(R.string.server_error);
			return;
		}

		switch (what) {
			case 0:
				handlePostList(response.get());
				break;
			case 1:
				parseUserInfo(response.get());
				break;
			case 2:
				handlePraiseResult(response.get());
				break;
			case 4:
				handleFollowResult(response.get());
				break;
			case 12:
				parseEmojiData(response.get());
				break;
			default:
				break;
		}
	}

	@Override
	public void onFailed(int what, String url, Object tag, CharSequence message) {
		// A failed page is asked for again on the next scroll; a failed page 1 no longer waits.
		if (what == 0) {
			// Stepping back means the next bottom scroll asks for the same page again; a failure
			// while loading page 3 leaves page at 2.
			if (page > 1) {
				page--;
			} else if (pendingRefreshes > 0) {
				pendingRefreshes--;
			}
		} else if (what == 2 && !praiseQueue.isEmpty()) {
			// Dropping the head keeps later praise answers matched to their own requests.
			praiseQueue.remove(0);
		}
		ToastUtils.showToast(R.string.server_error);
	}

	/**
	 * 关注处理
	 */
	private void handleFollowResult(String jsonResult) {
		BaseData data = JsonUtils.parseObject(jsonResult, BaseData.class);
		if (data == null) return;
		// On success the button flips, and user info is requested again so the fan counts update.
		if (data.getSuccess() > 0) {
			updateFollowState(!isFollowed);
			ToastUtils.showToast(isFollowed ? R.string.my_follow_tip_ok
					: R.string.my_follow_tip_cancel);
			requestUserInfo();
		} else {
			ToastUtils.showToast(data.getMsg());
		}
	}

	/**
	 * Both states use the same icon string; they differ in label, text colour and background.
	 */
	private void updateFollowState(boolean isOk) {
		isFollowed = isOk;//关注状态
		if (isFollowed) {
			followText
					.setText(Html
							.fromHtml("<big><font> "
									+ String.format(context
											.getResources()
											.getString(
													R.string.guanzhu_icon_addornoadd))
									+ "</font></big>  已关注"));//关注
			followText.setTextColor(context.getResources().getColor(
					R.color.follow_green));
			followText
					.setBackgroundResource(R.drawable.is_follow_selector);
		} else {
			followText
					.setText(Html
							.fromHtml("<big><font> "
									+ String.format(context
											.getResources()
											.getString(
													R.string.guanzhu_icon_addornoadd))
									+ "</font></big>  加关注"));
			followText.setTextColor(context.getResources().getColor(
					R.color.follow_red));
			followText
					.setBackgroundResource(R.drawable.is_unfollow_selector);
		}
	}

	/**
	 * 喜欢处理
	 */
	private void handlePraiseResult(String jsonResult) {
		int resId = R.string.second_parsium_success;
		// The queue head names the post this answer is for; with an empty queue, the id set by the
		// last praisePost stands.
		if (!praiseQueue.isEmpty()) {
			currentPostId = praiseQueue.remove(0);
		}
		BaseData data = JsonUtils.parseObject(jsonResult, BaseData.class);
		if (data == null) return;
		if (data.getSuccess() > 0) {

			if (feedList != null && !feedList.isEmpty()) {
				if (feedList.size() != 0) {
					for (int i = 0; i < feedList.size(); i++) {
						// The local post is toggled rather than reloaded: praise_num 5 with
						// isPraise 0 becomes 6 and 1; praise_num 5 with isPraise 1 becomes 4 and
						// 0, and the toast reports a cancel.
						if (currentPostId == feedList.get(i).getId()) {
							int praise_num = feedList.get(i).getPraise_num();
							if (feedList.get(i).getIsPraise() == 0) {
								feedList.get(i).setPraise_num(praise_num + 1);
								feedList.get(i).setIsPraise(1);
								resId = R.string.second_parsium_success;
							} else {
								resId = R.string.second_parsium_cancel;
								feedList.get(i).setPraise_num(praise_num - 1);
								feedList.get(i).setIsPraise(0);
							}
						}
					}
				}

			}
			// The adapter gets the whole list again so the changed praise count is redrawn.
			adapter.setData(feedList, emojiDetails);
			ToastUtils.showToast(resId);


		} else {
			ToastUtils.showToast(data.getMsg());
		}
	}

	/**
	 * 解析用户信息
	 */
	private void parseUserInfo(String jsonResult) {
		UserLoginData data = JsonUtils.parseObject(jsonResult,
				UserLoginData.class);
		if (data != null) {
			List<UserLoginMember> members = data.getDetaill();

			// Only the first member in the answer is shown.
			if (members != null && !members.isEmpty()) {
				UserLoginMember user = members.get(0);
				bindUserInfo(user);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_share: {
				// The share button's tag is the post; its introduction is the description, or the
				// detail text when the description is empty.
				HomeGridViewObject homeGridViewObject = (HomeGridViewObject) v.getTag();
				ShareData shareData = new ShareData();
				shareData.setTitle(homeGridViewObject.getTitle());
				shareData.setImg_Url(CommonUtils.buildImageUrl(homeGridViewObject.getLogopicturedomain(), homeGridViewObject.getLogopicture(), 0));
				if (!homeGridViewObject.getDescribe().isEmpty()) {
					shareData.setIntruduce(homeGridViewObject.getDescribe());
				} else {
					shareData.setIntruduce(homeGridViewObject.getDetail());
				}
				shareData.setUrl("http://www.community.example/Default.aspx?mobile/detail&ID=" + homeGridViewObject.getId());
				ShareHelper.getInstance(context).showShareDialog(this, shareData, String.valueOf(homeGridViewObject.getId()));
				break;
			}
			case R.id.user_logo: {//用户头像
				// A row's avatar carries its post under R.id.image_tag, and the tap opens that
				// poster's own page.
				HomeGridViewObject item = (HomeGridViewObject) v.getTag(R.id.image_tag);
				if (item != null) {
					startActivityWithIntAndString(context, PersonalHomePageActivity.class,
							FUNCTION_KEY, 1, USER_KEY, "" + item.getUserid());
				}
				break;
			}
			case R.id.send_new_post:
				// Writing a post needs a login; the publish screen is started for a result with
				// request code 4.
				if (checkLogin(context)) {
					Intent publishIntent = new Intent(context, PublishActivity.class);
					startActivityForResult(publishIntent, 4);
				}
				break;
			case R.id.root_title_right://右上角
				if (shareData != null) {
					ShareHelper.getInstance(context).showShareDialog(this, shareData, "");
				}
				break;
			case R.id.tv_text_follow://关注
				if (checkLogin(context)) {
					toggleFollow();
				}
				break;
			case R.id.tv_text_msg://私信
				if (!checkLogin(context)) {
					ToastUtils.showToast(R.string.login_error);
					break;
				}

				// The chat screen receives the User built in bindUserInfo as a parcelable extra.
				if (user != null) {
					startActivityWithParcelable(context, ChatActivity.class,
							"message_to_userid", user);
				}
				break;
			case R.id.text_parent_01://用户
				// On one's own page this tap opens nothing; on another's it opens a new page for
				// the same targetUserId.
				if (!isSelf) {
					startActivityWithIntAndString(context, PersonalHomePageActivity.class,
							FUNCTION_KEY, 1, USER_KEY, targetUserId);
				}
				break;
			case R.id.text_parent_02:
			case R.id.text_parent_02_zi://粉丝
				// The fans list is function 0 and the follow list is function 1, both for
				// targetUserId.
				startActivityWithIntAndString(context, FuncationActivity.class, "fucation_key", 0,
						USER_KEY, targetUserId);
				break;
			case R.id.text_parent_03://关注
				startActivityWithIntAndString(context, FuncationActivity.class, "fucation_key", 1,
						USER_KEY, targetUserId);
				break;
			case R.id.text_parent_04://积分
				String url = "http://app.community.example/detailed.aspx?UserID=" + targetUserId;
				startWebActivity(context,
						ResourceUtils.getString(R.string.my_jifen_title_detail), url);
				break;
			case R.id.tv_zang: {
				if (!checkLogin(context)) {
					break;
				}
				HomeGridViewObject item = (HomeGridViewObject) v.getTag();

				if (item != null) {
					// A post already praised is sent as a cancel; otherwise, as a new praise.
					boolean isZang = item.getIsPraise() == 1;
					praisePost(item.getId(), isZang);//贴子id
				}
				break;
			}//赞
			case R.id.tv_coment: {
				HomeGridViewObject item = (HomeGridViewObject) v.getTag();
				if (item != null) {
					// The comment screen gets the post id and the poster's id.
					startActivityWithIntAndTwoStrings(context, UserCommentActivity.class, "KEY_FUNTION", UserCommentActivity.FUNC_COMMENT,
							"post_key", item.getId() + "", "user_id_key", item.getUserid());

				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 关注
	 */
	private void toggleFollow() {
		ApiRequestBuilder builder = new ApiRequestBuilder(context);
		// The action depends on the current isFollowed, the login token is sent along, and request
		// code 4 routes the answer to handleFollowResult.
		builder.setFollowParams(targetUserId, isFollowed ? "CancelMyFansInfo" : "AddMyFansInfo", false, CommonUtils.getLoginToken(context));
		builder.sendRequest(this, 4);
	}

	/**
	 * 解析列表返回数据
	 */
	private void handlePostList(String json) {
		// Counting refreshes lets overlapping ones each replace the list: with two page-1 loads
		// sent the counter is 2, and each answer clears, adds page 1 and decrements, so page 1
		// never shows twice.
		if (pendingRefreshes > 0 && feedList != null) {
			feedList.clear();
			pendingRefreshes--;
		}
		HomeGridViewData data = JsonUtils.parseObject(json,
				HomeGridViewData.class);
		if (data != null) {
			List<HomeGridViewObject> list = data.getDetail();
			if (list != null && !list.isEmpty()) {
				// totalCount only changes when a page brings posts, so an empty page keeps the
				// previous count.
				totalCount = data.getCounts();
				feedList.addAll(list);

				// Posts without images get type 0 and those with images type 1; the objects are
				// shared with feedList, so the adapter sees these types.
				for (int i = 0; i < list.size(); i++) {
					int len = list.get(i).getImagecount();
					if (len == 0) {
						list.get(i).setType(0);
					} else {
						list.get(i).setType(1);
					}

				}

			}
			adapter.setData(feedList, emojiDetails);


		}
		// Every list answer, empty or not, ends by asking for user info, so the header and share
		// data are refreshed with each page.
		if (feedList == null || feedList.size() == 0) {
			if (isSelf) {
				showEmptyState(true, true);
				requestUserInfo();
			} else {
				showEmptyState(true, false);
				requestUserInfo();
			}


		} else {
			showEmptyState(false, true);
			requestUserInfo();
		}

	}

	/**
	 * 功能描述：下拉刷新调用
	 *
	 * @return void
	 */
	@Override
	public void onRefresh() {
		// Pull-to-refresh asks for emojis; their answer then reloads the list.
		loadEmojis();
	}

	/**
	 * 刷新帖子列表
	 */
	public void refreshList() {
		loadMoreFailed = false;
		// Resetting page, totalCount and loadMoreFailed makes the next answer start a fresh list.
		page = 1;
		totalCount = Integer.MAX_VALUE;
		pendingRefreshes++;
		loadPosts();
	}

	/**
	 * 加载更多帖子
	 */
	private void loadMore() {
		// With totalCount 45 and pageSize 20, page 2 covers 40 posts, so page 3 is requested; at
		// page 3, 60 is not below 45, so loading stops and the flag is set.
		if (totalCount > page * pageSize) {
			page++;
			loadPosts();
		} else {
			loadMoreFailed = true;//加载更多失败，防止onScrollStateChanged总加载
			ToastUtils.showToast(R.string.load_more_error);
		}
	}

	/**
	 * 功能描述：创建滚动监听
	 *
	 * @return RecyclerView.OnScrollListener
	 */
	RecyclerView.OnScrollListener createScrollListener() {
		return new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			}

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView,
											 int newState) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
						.getLayoutManager();
				// A load starts only when scrolling stops with the last item visible and the end
				// has not been reached.
				if (newState == RecyclerView.SCROLL_STATE_IDLE
						&& layoutManager.findLastVisibleItemPosition() == layoutManager
						.getItemCount() - 1 && !loadMoreFailed) {
					loadMore();
				}
			}
		};
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		int totalScrollRange = appBarLayout.getTotalScrollRange();
		// The ratio runs from 0 when fully expanded to 1 when collapsed: with a range of 400, an
		// offset of -120 gives 0.3 and hides the user block, and -360 gives 0.9 and shows the
		// title.
		float ratio = (float) Math.abs(verticalOffset) / totalScrollRange;
		updateUserLayoutVisibility(ratio);
		updateTitleVisibility(ratio);
	}

	private void updateTitleVisibility(float ratio) {
		if (ratio >= TITLE_SHOW_RATIO) {
			if (!isTitleShown) {
				fadeView(toolbarTitle, ANIM_DURATION_MS, View.VISIBLE);
				isTitleShown = true;
			}
		} else {
			if (isTitleShown) {
				fadeView(toolbarTitle, ANIM_DURATION_MS, View.INVISIBLE);
				isTitleShown = false;
			}
		}
	}

	private void updateUserLayoutVisibility(float ratio) {
		if (ratio >= USER_HIDE_RATIO) {
			if (isUserLayoutShown) {
				fadeView(userLayoutParent, ANIM_DURATION_MS, View.INVISIBLE);
				isUserLayoutShown = false;
			}
		} else {
			if (!isUserLayoutShown) {
				fadeView(userLayoutParent, ANIM_DURATION_MS, View.VISIBLE);
				isUserLayoutShown = true;
			}
		}
	}

	/**
	 * 动画变化
	 *
	 * @param view
	 * @param duration
	 * @param v
	 */
	public static void fadeView(View view, long duration, int v) {
		// v only picks the fade direction; the view's visibility property is never changed, and
		// fill-after holds the final alpha.
		AlphaAnimation alphaAnimation = null;
		if (v == View.VISIBLE) {
			alphaAnimation = new AlphaAnimation(0.0F, 1.0F);
		} else {
			alphaAnimation = new AlphaAnimation(1.0f, 0.0F);
		}
		alphaAnimation.setDuration(duration);
		alphaAnimation.setFillAfter(true);
		view.startAnimation(alphaAnimation);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The share helper's instance is cleared and every queued emoji download is cancelled when
		// the page closes.
		ShareHelper.clearInstance();
		for (DownloadRequest request : downloadRequests) {
			request.cancel();

		}
	}

	/**
	 * Every callback is empty; downloads run without progress or error handling here.
	 */
	private DownloadListener downloadListener = new DownloadListener() {
		@Override
		public void onDownloadError(int what, int errorCode, CharSequence message) {

		}

		@Override
		public void onStart(int what, boolean isResume, long rangeSize, Headers headers, long allCount) {

		}

		@Override
		public void onProgress(int what, int progress, long fileCount) {

		}

		@Override
		public void onFinish(int what, String filePath) {

		}

		@Override
		public void onCancel(int what) {

		}

	};
}
