/*
 * Signs a user in, either with account and password or through a third-party OAuth platform, and
 * then prepares the app session. Both routes send their request under flag 0, so every reply
 * passes through handleLoginResponse. A success stores the member, logs into the chat server,
 * posts a LoginSuccessEvent and downloads a sign-in page, and the screen closes when that download
 * ends. The blocking loading dialog stays up from the moment the request starts until a failure, a
 * cancellation or the end of the download.
 */
package com.ws.community.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.umeng.message.UmengRegistrar;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.adapter.bean.user.UserLoginData;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.register.RegisterFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.http.DownloadManager;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.Md5Utils;
import com.ws.community.util.ToastUtils;
import com.ws.community.interfaces.LoginSuccessEvent;
import com.ws.hxchat.base.app.BaseChatApplication;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LoginFragment extends TitleBarFragment<LoginActivity> implements View.OnClickListener, ResponseListener<String> {
    Context context;

    EditText accountInput;
    EditText passwordInput;

    Button loginButton;
    com.rey.material.widget.TextView registerText;
    com.rey.material.widget.TextView forgetText;
    android.widget.TextView showPwdText;
    private com.afollestad.materialdialogs.MaterialDialog loadingDialog;

    private Button qqButton;
    private Button weChatButton;

    private UMSocialService socialService;

    /**
     * Built on the first successful login and then kept; its listener is the step that closes the
     * screen.
     */
    private DownloadRequest signInRequest;

    /**
     * Starts false (masked), and each tap on the eye icon flips it.
     */
    boolean passwordVisible ;

    @Override
    protected void initView(Bundle savedInstanceState) {
        toolbar.setTitle(R.string.login_title);
        setContentLayout(R.layout.fragment_login);
        context=activity;
        initViews();
        initThirdParty();
    }

    private void initViews() {
        accountInput = (EditText)findViewById(R.id.login_account);
        passwordInput = (EditText)findViewById(R.id.login_password);

        loginButton = (Button)findViewById(R.id.login_btn);
        registerText = (com.rey.material.widget.TextView)findViewById(R.id.login_new_reg);
        forgetText = (com.rey.material.widget.TextView)findViewById(R.id.login_foget);

        showPwdText = (android.widget.TextView)findViewById(R.id.see_pwd);

        qqButton = (Button) findViewById(R.id.qqLogin);
        weChatButton = (Button) findViewById(R.id.weChatLogin);

        // The buttons display glyphs from an icon font, so their text comes from icon-code string
        // resources rather than readable labels.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        qqButton.setTypeface(font);
        weChatButton.setTypeface(font);
        qqButton.setText(R.string.qq_icon);
        weChatButton.setText(R.string.weixinicon);

        showPwdText.setTypeface(font);
        showPwdText.setText(R.string.kejian_icon);

        // An indeterminate progress dialog that cannot be cancelled, so only dismissLoading or a
        // download callback removes it.
        loadingDialog = new MaterialDialog.Builder(activity)
                .content(R.string.load_toast)
                .progress(true, 0)
                .build();
        loadingDialog.setCancelable(false);
    }

    private void initThirdParty() {
        // Both SSO handlers are registered with the social SDK before socialService is used by
        // authorize().
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(getActivity(), getResources().getString(R.string.qqApi_ID), getResources().getString(R.string.qqApi_Secret));
        qqSsoHandler.addToSocialSDK();

        socialService = UMServiceFactory.getUMSocialService("com.umeng.share");

        com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(getActivity(), getResources().getString(R.string.weChatApi_ID), getResources().getString(R.string.weChatApi_Secret));
        wxHandler.addToSocialSDK();

        showPwdText.setOnClickListener(this);
        forgetText.setOnClickListener(this);
        registerText.setOnClickListener(this);
        loginButton.setOnClickListener(this);

        qqButton.setOnClickListener(this);
        weChatButton.setOnClickListener(this);
    }

    /**
     * Both fields are trimmed. A blank account is reported before a blank password, and neither
     * case sends a request or shows the dialog.
     */
    public void login2(){
        String password;
        String runnerId;
        String account = accountInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        runnerId = CommonUtils.getDeviceIp(context);
        if (CommonUtils.isBlank(account)) {
            ToastUtils.showToast(R.string.login_error_account);
            return;
        }
        if (CommonUtils.isBlank(password)) {
            ToastUtils.showToast(R.string.login_error_pw);
            return;
        }
        if(loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }

        ApiRequestBuilder request = new ApiRequestBuilder(context);
        request.setClass("Login");
        request.setMethod("ClientLogin");
        // RunnerUserID is always empty. The runner IP is added only when a non-blank device IP was
        // found.
        request.putParam("RunnerUserID","");
        if (CommonUtils.isNotBlank(runnerId)) {
            request.setRunnerIp(runnerId);
        }

        request.putUserParam("UserName",account);
        // The password is sent as an MD5 digest, never as typed.
        request.putUserParam("Pwd", Md5Utils.md5(password));
        request.putUserParam("Client","Android");
        // UDID carries the push registration id of this install.
        request.putUserParam("UDID",  UmengRegistrar.getRegistrationId(getActivity()));
        request.putUserParam("AreaID",CommonUtils.getChosenAreaCode());
        request.sendRequest(this, 0);
    }

    private void requestThirdPartyLogin(String openId,String sex,String headImgUrl,String nickName,String province, String city) {
        ApiRequestBuilder request = new ApiRequestBuilder(context);
        request.putThirdPartyLoginParams(openId,sex,headImgUrl,nickName,province,city, UmengRegistrar.getRegistrationId(getActivity()));
        // Uses flag 0 so that its reply is parsed exactly like a password login.
        request.sendRequestWithFlag(this, 0, false);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.login_btn:
                login2();
                break;
            case R.id.login_new_reg:
                addFragment(new RegisterFragment(),"register");
                break;
            case R.id.see_pwd:
                // HideReturnsTransformationMethod shows the password as plain text, and
                // PasswordTransformationMethod masks it again.
                if(!passwordVisible){
                    passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                passwordInput.postInvalidate();
                break;
            case R.id.login_foget:
                // The same registration fragment is reused, with forget_fragment true switching it
                // to the password-reset form.
                RegisterFragment fogetFragment = new RegisterFragment();
                Bundle data = new Bundle();
                data.putBoolean("forget_fragment",true);
                fogetFragment.setArguments(data);
                addFragment(fogetFragment,"foget");
                break;
            case R.id.qqLogin:
                authorize(SHARE_MEDIA.QQ);
                break;
            case R.id.weChatLogin:
                authorize(SHARE_MEDIA.WEIXIN);
                break;
            default:break;
        }
    }

    /**
     * Runs in two stages: OAuth first yields the openid, then a profile fetch supplies sex,
     * avatar, nickname, province and city for requestThirdPartyLogin. An OAuth error or cancel
     * dismisses the dialog; success keeps it up through the login request.
     */
    private void authorize(final SHARE_MEDIA platform) {
        if(loadingDialog!=null&&!loadingDialog.isShowing()){
            loadingDialog.show();
        }
        socialService.doOauthVerify(context,platform,new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA share_media) {
                dismissLoading();
                Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete(Bundle bundle, final SHARE_MEDIA share_media) {
                final String openId = (String) bundle.get("openid");
                Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT).show();
                socialService.getPlatformInfo(getActivity(), share_media, new SocializeListeners.UMDataListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(int i, Map<String, Object> map) {
                        // Only status 200 with a non-null map proceeds; anything else dismisses
                        // the dialog and logs the status.
                        if(i==200&&map!=null){
                            String sex = "",headImgUrl="",nickName="",province="",city="";
                            // Each platform names its profile keys differently. The numeric gender
                            // 1 or 2 maps to one of two strings, and any other value leaves sex
                            // empty. String.valueOf turns a missing key into the text "null".
                            if(share_media==SHARE_MEDIA.WEIXIN){
                                Object gender = map.get("sex");
                                if(Integer.valueOf(1).equals(gender)){
                                    sex = "男";
                                }else if(Integer.valueOf(2).equals(gender)){
                                    sex="女";
                                }
                                headImgUrl = String.valueOf(map.get("headimgurl"));
                                nickName =  String.valueOf(map.get("nickname"));
                                province = String.valueOf(map.get("province"));
                                city =  String.valueOf(map.get("city"));
                                requestThirdPartyLogin(openId,sex,headImgUrl,nickName,province,city);
                            }else {
                                sex = String.valueOf(map.get("gender"));
                                headImgUrl = String.valueOf(map.get("profile_image_url"));
                                nickName =  String.valueOf(map.get("screen_name"));
                                province = String.valueOf(map.get("province"));
                                city =  String.valueOf(map.get("city"));
                                requestThirdPartyLogin(openId,sex,headImgUrl,nickName,province,city);
                            }
                        }else{
                            dismissLoading();
                            Log.d("TestData","发生错误："+i);
                        }
                    }
                });
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                dismissLoading();
                Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResponse(int what, Response<String> response) {
        // Only flag 0 is handled, so any other flag leaves the dialog up.
        switch (what){
            case 0:
                handleLoginResponse(response.get());
                break;
            default:break;
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence message) {
        dismissLoading();
    }

    private void dismissLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void handleLoginResponse(String result) {
        // A blank reply and a reply with no usable member both end with the server-error toast.
        if (CommonUtils.isBlank(result)) {
            dismissLoading();
            ToastUtils.showToast(R.string.server_error);
        } else {
            UserLoginData loginData = JsonUtils.parseObject(result, UserLoginData.class);
            if (loginData != null) {
                // A non-negative success code is not enough on its own: the first entry of the
                // detail list must also exist, or the code falls through to the server error
                // below.
                if (loginData.getSuccess() >= 0) {
                    List<UserLoginMember> loginMembers = loginData.getDetaill();
                    if(loginMembers!=null&&!loginMembers.isEmpty()){
                        UserLoginMember member = loginMembers.get(0);
                        if(member!=null){
                            // The encrypted id and name go to AppConfig, while the full member is
                            // saved through CommonUtils.
                            AppConfig.getInstance().put("KEY_USER_ID", member.getEncrypt_id());
                            AppConfig.getInstance().put("KEY_USER_NAME", member.getEncrypt_username());
                            CommonUtils.saveLoginMember(context, member);
                            // The dialog is deliberately left showing here. The download listener
                            // dismisses it, and the return skips the error handling below.
                            loginIm(member);
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            downloadSignInPage();
                            return;
                        }
                    }
                } else {
                    dismissLoading();
                    ToastUtils.showToast(loginData.getMsg());
                    return;
                }
            }
            // No member to log in with: the dialog goes and the server error shows.
            dismissLoading();
            ToastUtils.showToast(R.string.server_error);
        }
    }

    private void downloadSignInPage(){
        String filePath = AppConfig.getInstance().downloadDir;
        // Built from the member that saveLoginMember stored just before, so the download must
        // follow that call.
        String url = "http://portal.example/sign.aspx?UserID="
                +CommonUtils.getLoginMember(context).getId()
                +"&UserName="+ CommonUtils.getLoginMember(context).getUsername();
        if(signInRequest==null){
            signInRequest = NoHttp.createDownloadRequest(url,filePath,"signIn.html",true,false);
            // Each callback except onStart and onProgress dismisses the dialog and closes the
            // screen, so an error or a cancellation still finishes the login flow.
            DownloadManager.getInstance().add(0, signInRequest, new DownloadListener(){

                @Override
                public void onDownloadError(int what, int resultCode, CharSequence message) {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    closePage();
                }

                @Override
                public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

                }

                @Override
                public void onProgress(int what, int progress, long fileCount) {

                }

                @Override
                public void onFinish(int what, String filePath) {
                    dismissLoading();
                    closePage();
                }

                @Override
                public void onCancel(int what) {
                    dismissLoading();
                    closePage();
                }
            });
        }
    }

    /**
     * Uses the plain username, not the encrypted one stored in AppConfig, and assumes context is
     * an Activity.
     */
    private void loginIm(UserLoginMember queryData){
        final String userName = queryData.getUsername();
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loginChat(userName,"123456");
            }
        });
    }

    /**
     * The EMClient login is asynchronous. On success the name and password are kept in
     * BaseChatApplication, and conversations are loaded, with any exception only printed.
     */
    public void loginChat(final String currentUsername, final String currentPassword) {

        EMClient.getInstance().login(currentUsername, currentPassword, new EMCallBack() {
            @Override
            public void onSuccess() {
                BaseChatApplication.getInstance().setCurrentUserName(currentUsername);
                BaseChatApplication.getInstance().setCurrentPassword(currentPassword);
                try {
                    EMClient.getInstance().chatManager().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int i, String s) {
            }

            @Override
            public void onError(final int code, final String message) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("HX ",""+code);
                        ToastUtils.showToast(message);
                    }
                });
            }
        });
    }

}
