/*
 * Shows the signed-in member's avatar, nickname, counters and menu rows, and sends each tap to a
 * native screen or a web page. initView sets the layout once. onStart looks up the views, applies
 * the icon font and makes this fragment the one click handler. onResume asks the server for a
 * message count and redraws the profile from the stored login member. Replies reach onResponse
 * keyed by action number: 8 updates the red dot and broadcasts a command, and 0 stores a fetched
 * member and redraws. Every step uses the view fields, so initViews must run before
 * setLoggedInState or bindUserInfo touches them, which Android's onStart-before-onResume order
 * ensures.
 */
package com.ws.community.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rey.material.widget.LinearLayout;
import com.umeng.socialize.sso.UMSsoHandler;
import com.ws.community.R;
import com.ws.community.activity.FuncationActivity;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.PersonalHomePageActivity;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.activity.draft.DraftActivity;
import com.ws.community.activity.search.SystemMessageActivity;
import com.ws.community.adapter.bean.msg.MsgCountData;
import com.ws.community.adapter.bean.msg.MsgCountObject;
import com.ws.community.adapter.bean.user.UserLoginData;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.base.BaseFragment;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.recevier.MainThreadCommand;
import com.ws.community.recevier.MainThreadReceiver;
import com.ws.community.single.ShareHelper;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.FileUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ResourceUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.util.image.ImageLoader;
import com.yolanda.nohttp.Response;

import java.io.File;
import java.util.List;

/**
 * @类描述：我的模块
 */

public class MineFragment extends BaseFragment<BaseFragmentActivity> implements OnClickListener,ResponseListener<String>{

    ImageView userLogo;//头像

    TextView userName;
    /**
     * Shows "V" followed by the member's prestige, and is hidden whenever the member has no
     * nickname.
     */
    TextView userIsv;

    com.rey.material.widget.RelativeLayout headerLayout;//头像与签名栏目

    LinearLayout linerLayout01;//积分商城
    LinearLayout linerLayout02;//积分每日签到
    LinearLayout linerLayout03;//积分中奖情况

    RelativeLayout userRelat01;//勋章中心
    RelativeLayout userRelat02;//我的收藏

    RelativeLayout userRelat03;//草稿箱
    RelativeLayout userRelat04;

    TextView postNumText;//微评
    TextView fansNumText;//粉丝
    TextView toFansNumText;//关注
    TextView totalScoreText;//积分

    /**
     * Reset to GONE on every onStart, and shown again only when handleMsgCountResponse reports a
     * count above zero.
     */
    View redDot;
    /**
     * The host activity, captured in initView; it is passed to every CommonUtils call, intent and
     * request builder in this fragment.
     */
    Context context;

    android.widget.LinearLayout hearLayout;//整个头隐藏

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The fragment hides the shared app bar and sets its own title text in initViews instead.
        setContentLayout(R.layout.fragment_my);
        context = getActivity();
        hideAppBar();
    }

    @Override
    public void onStart() {
        // onStart runs on each return to the foreground, so the view lookups and listener binding
        // are repeated each time, always before onResume reads the fields.
        super.onStart();
        // 初始化控件
        initViews();
        // 点击事件处理
        bindClickListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The count request is asynchronous and its reply arrives later in onResponse, while
        // checkLoginStatus redraws the header at once from stored data.
        requestMessageCount();
        checkLoginStatus();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Only looks up views and sets fixed text; no user data is shown here.
        TextView titleTextView = (TextView) findViewById(R.id.tv_title);
        titleTextView.setText(R.string.my_title);
        redDot = findViewById(R.id.mRedView);

        TextView mywupingImage = (TextView) findViewById(R.id.mywuping);
        TextView mycollectImage = (TextView) findViewById(R.id.mycollect);
        TextView mycaogaoxiang = (TextView) findViewById(R.id.tv_caogaoxiang);
        TextView tvSetting = (TextView) findViewById(R.id.tv_setting);
        TextView tvEditUser = (TextView) findViewById(R.id.tv_edit_user);

        TextView tvYoujiang = (TextView) findViewById(R.id.tv_right1);
        TextView tvQiandao1 = (TextView) findViewById(R.id.tv_right2);
        TextView tvQiandao2 = (TextView) findViewById(R.id.tv_right3);
        TextView tvShop = (TextView) findViewById(R.id.tv_right4);
        TextView tvJifen = (TextView) findViewById(R.id.tv_right5);

        userIsv = (TextView) findViewById(R.id.user_isv);
        userLogo = (ImageView) findViewById(R.id.user_logo);
        userName = (TextView) findViewById(R.id.user_name);


        headerLayout = (com.rey.material.widget.RelativeLayout) findViewById(R.id.my_header_layout);
        linerLayout01 = (LinearLayout) findViewById(R.id.liner_layout_01);
        linerLayout02 = (LinearLayout) findViewById(R.id.liner_layout_02);
        linerLayout03 = (LinearLayout) findViewById(R.id.liner_layout_03);

        hearLayout = (android.widget.LinearLayout)findViewById(R.id.hear_layout);
        userRelat01 = (RelativeLayout) findViewById(R.id.user_relat_01);
        userRelat02 = (RelativeLayout) findViewById(R.id.user_relat_02);
        userRelat03 = (RelativeLayout) findViewById(R.id.user_relat_03);
        userRelat04 = (RelativeLayout) findViewById(R.id.user_relat_04);

        postNumText = (TextView) findViewById(R.id.text_01);
        fansNumText = (TextView) findViewById(R.id.text_02);
        toFansNumText = (TextView) findViewById(R.id.text_03);
        totalScoreText = (TextView) findViewById(R.id.text_04);

        TextView rightIconText = (TextView) findViewById(R.id.tv_right);
        // One Typeface is loaded from assets per call and shared by every icon TextView below;
        // each glyph comes from a string resource, so those strings must match code points in this
        // font.
        Typeface iconFont = Typeface.createFromAsset(context.getAssets(),
                "iconfont/iconfont.ttf");
        rightIconText.setTypeface(iconFont);
        rightIconText.setText(R.string.xiangyoujiantou_icon);

        TextView shopIcon = (TextView) findViewById(R.id.user_shop_text);
        shopIcon.setTypeface(iconFont);
        shopIcon.setText(R.string.jifengshangcheng_icon);

        TextView qiandaoIcon = (TextView) findViewById(R.id.tv_qiandao);
        qiandaoIcon.setTypeface(iconFont);
        qiandaoIcon.setText(R.string.qiandao_icon);

        TextView youjiangIcon = (TextView) findViewById(R.id.tv_youjiang);
        youjiangIcon.setTypeface(iconFont);
        youjiangIcon.setText(R.string.youjiang_icon);

        mywupingImage.setTypeface(iconFont);
        mycollectImage.setTypeface(iconFont);
        mycaogaoxiang.setTypeface(iconFont);
        tvSetting.setTypeface(iconFont);
        tvEditUser.setTypeface(iconFont);

        mywupingImage.setText(R.string.shangping_home_icon);
        mycollectImage.setText(R.string.shoucang_icon);
        mycaogaoxiang.setText(R.string.caogaoxiang_icon);
        tvSetting.setText(R.string.shezhi_icon);
        tvEditUser.setText(R.string.gerenxingxi_icon);

        tvYoujiang.setTypeface(iconFont);
        tvYoujiang.setText(R.string.xiangyoujiantou_icon);

        tvQiandao1.setTypeface(iconFont);
        tvQiandao1.setText(R.string.xiangyoujiantou_icon);

        tvQiandao2.setTypeface(iconFont);
        tvQiandao2.setText(R.string.xiangyoujiantou_icon);

        tvShop.setTypeface(iconFont);
        tvShop.setText(R.string.xiangyoujiantou_icon);

        tvJifen.setTypeface(iconFont);
        tvJifen.setText(R.string.xiangyoujiantou_icon);
    }

    /**
     * 绑定点击事件
     */
    private void bindClickListeners() {
        // Every clickable view gets this fragment as its listener, and onClick picks the action
        // from the view id.
        headerLayout.setOnClickListener(this);//头像和签名
        linerLayout01.setOnClickListener(this);//积分商城
        linerLayout02.setOnClickListener(this);//签到
        linerLayout03.setOnClickListener(this);//幸运大转盘

        userRelat01.setOnClickListener(this);//勋章中心
        userRelat02.setOnClickListener(this);//我的收藏
        userRelat03.setOnClickListener(this);//草稿箱
        userRelat04.setOnClickListener(this);//账号管理

        findViewById(R.id.text_parent_01).setOnClickListener(this);//跳转个人主页
        findViewById(R.id.text_parent_02).setOnClickListener(this);//跳转收藏页面
        findViewById(R.id.text_parent_03).setOnClickListener(this);//跳转关注页面
        findViewById(R.id.text_parent_04).setOnClickListener(this);//跳转到积分详情
        findViewById(R.id.text_parent_02_zi).setOnClickListener(this);//收藏

        // user_relat_05 has no field and is bound only through this lookup; the other four ids
        // here are the same views as the userRelat fields above.
        findViewById(R.id.user_relat_01).setOnClickListener(this);//勋章中心
        findViewById(R.id.user_relat_02).setOnClickListener(this);//我的收藏
        findViewById(R.id.user_relat_03).setOnClickListener(this);//草稿箱
        findViewById(R.id.user_relat_04).setOnClickListener(this);//账号管理
        findViewById(R.id.user_relat_05).setOnClickListener(this);//登录
        findViewById(R.id.msg_comment_row).setOnClickListener(this);//评论我的
        findViewById(R.id.msg_praise_post_row).setOnClickListener(this);//赞过的帖子
        findViewById(R.id.msg_praise_comment_row).setOnClickListener(this);//赞过的评论
        findViewById(R.id.msg_system_row).setOnClickListener(this);//系统消息

        // Hiding the dot here means a stale dot from an earlier visit does not show until the new
        // count arrives.
        redDot.setVisibility(View.GONE);

    }

    /**
     * 显示登录的用户的相关信息
     */
    private void checkLoginStatus() {
        // 检查用户的登录状态
        new ApiRequestBuilder(context);
        // The member id comes from stored login data, not from the network.
        String userId = CommonUtils.getMemberId(context);
        // Both checks must pass; for example, a stored login flag of true with a blank member id
        // still gives the logged-out layout.
        if (!CommonUtils.isLoggedIn(context) || !CommonUtils.isNotBlank(userId)) {
            // 没有登录将按钮设置为false
            setLoggedInState(false);
            return;
        }
        // 更新用户的个人信息
        refreshUserInfo();
    }

    @Override
    public void onClick(View v) {
        // Every tap goes through checkLogin first, and when it returns false none of the cases
        // below runs.
        if (!checkLogin(context)) {
            return;
        }
        switch (v.getId()) {
            // The two collection ids share one case and open FuncationActivity with 0, while the
            // follow row below opens the same activity with 1.
            case R.id.text_parent_02:
            case R.id.text_parent_02_zi:
                //跳转到收藏列表
                startActivityWithIntAndStringExtras(context, FuncationActivity.class,
                        "fucation_key", 0, "user_key", "" + CommonUtils.getMemberId(context));
                break;
            case R.id.text_parent_01:
                //跳转到个人主页
                startActivityWithIntAndStringExtras(context, PersonalHomePageActivity.class,
                        "funcation_key", 1, "user_key", "" + CommonUtils.getMemberId(context));
                break;
            case R.id.text_parent_03:
                //跳转关注页面
                startActivityWithIntAndStringExtras(context, FuncationActivity.class,
                        "fucation_key", 1, "user_key", "" + CommonUtils.getMemberId(context));
                break;
            case R.id.text_parent_04:
                //跳转到积分详情
                startWebActivity(context,
                        ResourceUtils.getString(R.string.my_jifen_title_detail),
                        "http://portal.example/detailed.aspx?UserID=" + CommonUtils.getUserId());
                break;

            case R.id.my_header_layout:
                //头像和签名信息
                UserLoginMember member = CommonUtils.getLoginMember(context);
                startActivityWithIntAndStringExtras(context, PersonalHomePageActivity.class,
                        "funcation_key", 1, "user_key", "" + member.getId());
                break;
            case R.id.liner_layout_01:
                //跳转积分商城
                startWebActivity(context,
                        ResourceUtils.getString(R.string.my_jifen_shop_title),
                        "http://portal.example/mall.aspx?UserID=" + CommonUtils.getUserId());
                break;
            case R.id.liner_layout_02:
                //每日签到
                if (!FileUtils.exists(AppConfig.getInstance().htmlDir + File.separator
                        + "signIn.html")) {
                    startWebActivity(context,
                            ResourceUtils.getString(R.string.my_day_sign),
                            "http://portal.example/sign.aspx?UserID=" + CommonUtils.getUserId());
                } else {
                    startWebActivity(context,
                            ResourceUtils.getString(R.string.my_day_sign),
                            "");
                }
                break;
            case R.id.liner_layout_03:
                //中奖纪录
                startWebActivity(context,
                        ResourceUtils.getString(R.string.my_share_title),
                        "http://portal.example/prize.aspx?UserID=" + CommonUtils.getUserId());
                break;
            case R.id.user_relat_01:
                //勋章中心
                startWebActivity(context,
                        ResourceUtils.getString(R.string.my_badge_title),
                        "http://portal.example/my.aspx?UserID=" + CommonUtils.getUserId());
                break;
            case R.id.user_relat_02:
                //我的收藏
                startActivityWithIntExtra(context,
                        UserCommentActivity.class,
                        "KEY_FUNTION", UserCommentActivity.FUNC_MY_COLLECT);
                break;
            case R.id.user_relat_03:
                //草稿箱
                startActivity(new Intent(context, DraftActivity.class));
                break;
            case R.id.user_relat_04:
                //账号管理
                startActivityWithIntExtra(context,
                        LoginActivity.class,
                        "KEY_FUNTION", LoginActivity.FUNC_SETTINGS);
                break;
            case R.id.msg_comment_row:
                // Only the comments row also passes the member id; the two praise rows below pass
                // just the mode value.
                startActivityWithIntAndStringExtras(context, UserCommentActivity.class,
                        "KEY_FUNTION", UserCommentActivity.FUNC_COMMENT_TO_USER, UserCommentActivity.USER_ID_KEY, CommonUtils.getMemberId(context));
                break;
            case R.id.msg_praise_post_row:
                startActivityWithIntExtra(context, UserCommentActivity.class, "KEY_FUNTION", UserCommentActivity.FUNC_PRAISE_POST);
                break;
            case R.id.msg_praise_comment_row:
                startActivityWithIntExtra(context, UserCommentActivity.class, "KEY_FUNTION", UserCommentActivity.FUNC_PRAISE_COMMENT);
                break;
            case R.id.msg_system_row:
                startActivityWithIntExtra(context, SystemMessageActivity.class, SystemMessageActivity.KEY_FUNCTION, SystemMessageActivity.SYS_MSG_FUNCTION);
                break;
            case R.id.user_relat_05:
                //跳转到登录页面
                startActivityWithIntExtra(context,
                        LoginActivity.class,
                        "KEY_FUNTION", 20);
                break;
        }

    }

    /**
     * 刷新用户数据
     */
    public void refreshUserInfo() {
        //判断是否登录成功
        boolean isLoggedIn = CommonUtils.isLoggedIn(context);
        // When logged out, checkLogin is called but its result is ignored, and the layout is still
        // switched to the logged-out state below. This method is reached from checkLoginStatus,
        // onActivityResult and handleLoginResponse.
        if (!isLoggedIn) {
            checkLogin(context);
        }
        //加载用户信息
        setLoggedInState(isLoggedIn);
    }

    /**
     * 请求信息数据
     */
    private void requestMessageCount() {
        // With no stored member id no request is sent, so the red dot stays as onStart left it.
        String userId = CommonUtils.getMemberId(context);
        if (!CommonUtils.isNotBlank(userId)) {
            return;
        }
        ApiRequestBuilder request = new ApiRequestBuilder(context);
        // The server call is named by a class and method pair plus a UserID parameter.
        request.setClass("CommentInfo");
        request.setMethod("ReCommentInfoRead");
        request.putUserParam("UserID", userId);
        // The flag 8 is the action number that onResponse switches on to send this reply to
        // handleMsgCountResponse.
        request.sendRequestWithFlag(this, 8, false);
    }

    /**
     * 设置用户的登录状态。如果用户未登录，则隐藏其他菜单。只有登录才能正常使用
     *
     * @param isLoggedIn
     */
    public void setLoggedInState(boolean isLoggedIn) {
        //设置是否显示例子数量一栏
        hearLayout.setVisibility(isLoggedIn?View.VISIBLE:View.GONE);

        ((View) userRelat01.getParent()).setVisibility(!isLoggedIn ? View.GONE : View.VISIBLE);
        // The counters row and the menu group holding userRelat01 are hidden when logged out. A
        // fresh empty UserLoginMember is then bound, so the header falls back to the placeholder
        // image and login prompt, and the counters show whatever its getters return.
        UserLoginMember member = new UserLoginMember();
        //如果登录显示数据,否则显示空
        bindUserInfo(isLoggedIn?CommonUtils.getLoginMember(context):member);
    }
    /**
     * 绑定用户数据中的信息
     * @param member
     */
    private void bindUserInfo(UserLoginMember member) {
        //图像
        if(CommonUtils.isNotBlank(member.getUsername())){
            // The avatar is chosen by checking the username, not the nickname; the URL is built
            // from the member's picture domain and picture name.
            String  userLogoUrl = CommonUtils.buildImageUrl(member.getPicturedomain(),
                    member.getPicture(),0);
            ImageLoader.display(context, userLogoUrl, userLogo);
        }else{
            // A blank username, as with the empty member bound when logged out, gets the default
            // login drawable instead of a network image.
            userLogo.setImageResource(R.drawable.icon_login_backgroud);
        }
        //昵称
        if(CommonUtils.isNotBlank(member.getNickname())){
            // With a nickname present, the badge is shown; for example, a prestige of 3 shows
            // "V3".
            userName.setText(member.getNickname());
            userIsv.setVisibility(View.VISIBLE);
            userIsv.setText("V"+member.getPrestige());
        }else{
            // A blank nickname shows the login prompt string and hides the badge. The four
            // counters are then written with "" + value, so numbers show in plain decimal.
            userName.setText(R.string.login_tip_login);
            userIsv.setVisibility(View.GONE);
        }
        //微评数量
        postNumText.setText(""+member.getPostnum());
        //粉丝数量
        fansNumText.setText(""+member.getMyfansnum());
        //关注数量
        toFansNumText.setText(""+member.getMytofansnum());
        //积分
        totalScoreText.setText(""+member.getTotalscore());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Share sign-in callbacks are checked first: a handler is looked up by request code and is
        // called only if one is registered for that code.
        super.onActivityResult(requestCode, resultCode, data);

        // 分享授权回调
        UMSsoHandler ssoHandler = ShareHelper.getInstance(context)
                .getService().getConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Only request code 1 with result code 4 triggers a redraw; any other pair is ignored
        // here.
        if (requestCode == 1) {
            switch (resultCode) {
                case 4:
                    refreshUserInfo();
                    break;
            }
        }
    }

    @Override
    public void onResponse(int action, Response<String> response) {
        // A blank body shows the server error toast and stops before dispatch, whatever the action
        // number; unknown action numbers fall through the switch with no effect.
        String result = response.get();
        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
            return;
        }
        switch (action) {
            case 0:
                // Action 0 carries a login reply, parsed and stored by handleLoginResponse.
                handleLoginResponse(response.get());
                break;
            case 8:
                handleMsgCountResponse(response.get());
                break;
        }
    }

    /**
     * 处理登录的返回结果
     *
     * @param result
     */
    private void handleLoginResponse(String result) {
        // A parse result of null, or a null or empty member list, changes nothing; otherwise only
        // the first member is saved, and the header is redrawn from storage.
        UserLoginData userLoginData = JsonUtils.parseObject(result,
                UserLoginData.class);
        if (userLoginData != null) {
            List<UserLoginMember> member = userLoginData.getDetaill();
            if (member != null && !member.isEmpty()) {
                UserLoginMember userLoginMember = member.get(0);
                CommonUtils.saveLoginMember(context, userLoginMember);
                refreshUserInfo();
            }
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence message) {

    }

    /**
     * 请求订阅的微评的数量的结果
     *
     * @param result
     */
    private void handleMsgCountResponse(String result) {
        // The count shown is the myfansnum field of the first detail entry; a null parse result, a
        // null or empty list, or a null first entry leaves the dot unchanged.
        MsgCountData myMsgCount = JsonUtils.parseObject(result,
                MsgCountData.class);
        if (myMsgCount == null) {
            return;
        }
        List<MsgCountObject> detail = myMsgCount.getDetail();
        if (detail == null || detail.isEmpty()
                || detail.size() <= 0) {
            return;
        }
        MsgCountObject msgCountObject = detail.get(0);
        if (msgCountObject != null) {
            int count = msgCountObject.getMyfansnum();
            // For example, a count of 3 sends type 4 with value "3" and shows the dot, while 0
            // sends type 5 with value "0" and hides it.
            if (count > 0) {
                showRedDot(count, false);
                //显示小红点
                redDot.setVisibility(View.VISIBLE);
            } else {
                showRedDot(count, true);
                //取消显示
                redDot.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 小红点显示
     *
     * @param count
     */
    private void showRedDot(int count, boolean hideRedDot) {
        // Type 5 is used when hiding and 4 when showing, and the count is sent as decimal text
        // through MainThreadReceiver.sendCommand; this fragment's own redDot is set separately by
        // the caller.
        MainThreadCommand command = new MainThreadCommand();
        command.type = hideRedDot ? 5 : 4;
        command.value = "" + count;
        MainThreadReceiver.sendCommand(command);
    }
}
