/*
 * Handles both sign-up and password reset on one form. The FORGET_KEY argument switches the
 * titles, hides the invite code row and agreement box, and sends FindPassWord instead of
 * AddUserInfo. onClick reads the inputs into the phone, password and verifyCode fields, and the
 * request builders then send those fields, so the inputs must be read before any request is built.
 * Each request carries its own code (0 send code, 1 register, 2 reset), and onResponse routes the
 * reply by that code. A successful send-code reply starts a 60-second countdown that keeps the
 * send button disabled.
 */
package com.ws.community.register;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rey.material.widget.CheckBox;
import com.umeng.message.UmengRegistrar;
import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.adapter.bean.base.BaseMessage;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.Md5Utils;
import com.ws.community.util.ToastUtils;
import com.yolanda.nohttp.Response;

/**
 * 注册
 *
 */
public class RegisterFragment extends TitleBarFragment<LoginActivity> implements View.OnClickListener, ResponseListener<String> {

    Context context;
    Button sendCodeButton;
    Button submitButton;

    EditText phoneInput;
    EditText passwordInput;
    EditText codeInput;
    EditText inviteInput;
    CheckBox agreeBox;
    LinearLayout inviteLayout;
    TextView seePwdView;
    /**
     * Tracks whether the password is shown as plain text. It starts false, so the first tap on the
     * toggle unmasks the password.
     */
    boolean passwordVisible;

    String phone;
    String password;
    String verifyCode;

    /**
     * 代表是不是忘记密码界面
     */
    boolean isForget;
    public static final String FORGET_KEY = "forget_fragment";
    CodeCountDownTimer countDownTimer;

    @Override
    protected void initView(Bundle savedInstanceState) {

        toolbar.setTitle(R.string.reg_title);
        context = getActivity();
        setContentLayout(R.layout.fragment_register);
        Bundle args = getArguments();
        if (args != null) {
            // Defaults to sign-up mode when the argument is absent or the fragment has no
            // arguments.
            isForget = args.getBoolean(FORGET_KEY, false);
        }
        initViews();
        initListeners();
    }

    private void initViews() {
        inviteInput = (EditText) findViewById(R.id.ed_yaoqingma);
        agreeBox = (CheckBox) findViewById(R.id.reg_read_context);
        inviteLayout = (LinearLayout) findViewById(R.id.yaoqing_layout);
        phoneInput = (EditText) findViewById(R.id.reg_account);
        passwordInput = (EditText) findViewById(R.id.reg_password);
        codeInput = (EditText) findViewById(R.id.reg_code);
        sendCodeButton = (Button) findViewById(R.id.reg_code_btn);
        submitButton = (Button) findViewById(R.id.reg_btn);
        seePwdView = (TextView) findViewById(R.id.see_pwd);

        // The toggle label is drawn with a font loaded from the app assets, and its text comes
        // from a string resource rendered in that font.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        seePwdView.setTypeface(font);
        seePwdView.setText(R.string.kejian_icon);

    }

    private void initListeners() {
        sendCodeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Counts down 60 seconds, ticking about once a second. It is created here but only started
        // after the server confirms a code was sent.
        countDownTimer = new CodeCountDownTimer(60000, 1000);

        // In reset mode the agreement box is hidden, and onClick skips the agreement check for
        // this mode.
        if (isForget) {
            toolbar.setTitle(R.string.forget_title);
            submitButton.setText(R.string.forget_title);
            inviteLayout.setVisibility(View.GONE);
            agreeBox.setVisibility(View.GONE);
        }

        seePwdView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reg_btn:
                // Inputs are trimmed, so a value made only of spaces counts as blank below.
                phone = phoneInput.getText().toString().trim();
                password = passwordInput.getText().toString().trim();
                verifyCode = codeInput.getText().toString().trim();

                // Checks run in the order phone, password, code; the first blank one shows its
                // toast and ends the click.
                if (CommonUtils.isBlank(phone)) {
                    ToastUtils.showToast(R.string.phone_tip);
                    break;
                }
                if (CommonUtils.isBlank(password)) {
                    ToastUtils.showToast(R.string.pw_tip);
                    break;
                }
                if (CommonUtils.isBlank(verifyCode)) {
                    ToastUtils.showToast(R.string.code_tip);
                    break;
                }
                // validatePassword shows its own toast when the length is out of range.
                if (validatePassword()) {
                    if (isForget) {
                        resetPassword();
                    } else {
                        // Sign-up also needs the agreement box ticked; otherwise a toast asks for
                        // it and nothing is sent.
                        if (agreeBox.isChecked()) {
                            registerUser();
                        } else {
                            ToastUtils.showToast("您需要先同意协议!");
                        }

                    }
                }
                break;
            case R.id.reg_code_btn:
                phone = phoneInput.getText().toString().trim();
                // Only the phone is needed to request a code; the other inputs are not read here.
                if (CommonUtils.isNotBlank(phone)) {
                    sendCode();
                    break;
                }
                ToastUtils.showToast(R.string.phone_tip);
                break;

            case R.id.see_pwd:
                // HideReturnsTransformationMethod shows the text as typed and
                // PasswordTransformationMethod masks it. The flag flips after the swap, so it
                // records the new state.
                if (!passwordVisible) {
                    passwordInput
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                } else {
                    passwordInput.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                }
                passwordVisible = !passwordVisible;
                passwordInput.postInvalidate();
                break;
            default:
                break;
        }
    }

    /**
     * 验证密码长度
     */
    public boolean validatePassword() {

        // Length comes from CommonUtils.getCharLength and must be 6 to 16 inclusive. For example,
        // 5 fails as too short, 16 passes, and 17 fails as too long.
        if (CommonUtils.getCharLength(password) < 6) {
            ToastUtils.showToast(R.string.edit_change_pw_01);
            return false;
        } else if (CommonUtils.getCharLength(password) > 16) {
            ToastUtils.showToast(R.string.edit_change_pw_02);
            return false;
        }
        return true;
    }

    /**
     * 注册用户
     */
    private void registerUser() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.setClass("UserInfo");
        builder.setMethod("AddUserInfo");
        builder.putParam("RunnerUserID", "");
        builder.putParam("RunnerIsClient", "1");
        builder.setRunnerIp(CommonUtils.getDeviceIp(context));
        builder.putUserParam("Mobile", phone);
        // The password is sent as the output of Md5Utils.md5 rather than as typed, and the reset
        // request uses the same form.
        builder.putUserParam("PassWord", Md5Utils.md5(password));
        builder.putUserParam("VerCode", verifyCode);
        // The invite code is sent untrimmed and may be empty.
        builder.putUserParam("AnHao", inviteInput.getText().toString());

        // Registration id from the Umeng push SDK for this device.
        builder.putUserParam("UDID", UmengRegistrar.getRegistrationId(getActivity()));
        // Code 1 routes the reply to handleRegisterResult.
        builder.sendRequest(this, 1);
    }

    private void resetPassword() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.setClass("UserInfo");
        builder.setMethod("FindPassWord");
        builder.putParam("RunnerUserID", "");
        builder.putParam("RunnerIsClient", "1");
        builder.setRunnerIp(CommonUtils.getDeviceIp(context));
        builder.putUserParam("Mobile", phone);
        builder.putUserParam("PassWord", Md5Utils.md5(password));
        builder.putUserParam("VerCode", verifyCode);
        // Code 2 routes the reply to onResetResult.
        builder.sendRequest(this, 2);
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        ApiRequestBuilder builder = new ApiRequestBuilder(context);
        builder.setClass("VerCode");
        builder.setMethod("SendCMS");
        builder.putUserParam("Mobile", phone);
        // Code 0 routes the reply to handleSendCodeResult, which starts the countdown on success.
        builder.sendRequest(this, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Stops further onTick and onFinish calls, which write to sendCodeButton, once the
            // fragment is destroyed.
            countDownTimer.cancel();
        }
    }

    //回调监听
    @Override
    public void onResponse(int what, Response<String> response) {
        switch (what) {
            case 0:
                handleSendCodeResult(response.get());
                break;
            case 1:
                handleRegisterResult(response.get());
                break;
            case 2:
                onResetResult(response.get());
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence message) {

    }

    private void onResetResult(String resut) {
        BaseMessage message = JsonUtils.parseObject(resut, BaseMessage.class);
        // Unlike the other two handlers, this one does not check for a blank body first. A null
        // parse result shows the server error toast.
        if (message == null) {
            ToastUtils.showToast(R.string.server_error);
            return;
        }
        // Success must be above zero here. The screen closes first and then the success toast is
        // shown.
        if (message.getSuccess() > 0) {
            goBack();
            ToastUtils.showToast(R.string.reg_change_pw_success);
        } else {
            ToastUtils.showToast(message.getMsg());
        }
    }

    private void handleSendCodeResult(String result) {
        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
        } else {
            BaseMessage message = JsonUtils.parseObject(result, BaseMessage.class);
            // If parsing yields null, no toast is shown and the button stays enabled.
            if (message != null) {
                int success = Integer.valueOf(message.getSuccess());
                if (success > 0) {
                    // Starting the timer is what disables the send button, through onTick.
                    countDownTimer.start();
                } else {
                    ToastUtils.showToast(message.getMsg());
                }
            }
        }
    }

    private void handleRegisterResult(String result) {
        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
        } else {
            BaseMessage message = JsonUtils.parseObject(result, BaseMessage.class);
            if (message != null) {
                // Any success value of zero or more counts as registered; negative values show the
                // server message.
                if (message.getSuccess() >= 0) {
                    goBack();
                    ToastUtils.showToast(R.string.reg_register_success);
                } else {
                    ToastUtils.showToast(message.getMsg());
                }
            }
        }
    }


    /**
     * Drives the send-code button. While counting, the button is disabled and labelled with the
     * whole seconds left; on finish it is re-enabled with a resend label.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setText("重新发送");
            sendCodeButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setEnabled(false);
            // Integer division drops the fraction, so 59,400 ms remaining shows as 59.
            sendCodeButton.setText((millisUntilFinished / 1000) + "秒");
        }
    }

}
