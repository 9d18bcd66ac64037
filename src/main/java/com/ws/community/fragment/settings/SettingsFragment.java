/*
 * Settings screen shown inside a LoginActivity host. initView inflates fragment_set, wires every
 * row to onClick, and fills the version, cache size, login state and flow mode from local config.
 * The flow-mode switch writes its state straight to AppConfig, while the map switch goes through
 * the server: loadUserInfo fetches the current flag and updateMapVisibility sends a change. Both
 * answer through onResponse, which picks a handler by request id, and mapHidden is the state
 * shared between the two paths. Rows that need a login call checkLogin first, and a login that
 * ends with result code 4 refreshes the login texts.
 */
package com.ws.community.fragment.settings;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.rey.material.widget.Switch;
import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.UserCommentActivity;
import com.ws.community.adapter.bean.MapData;
import com.ws.community.adapter.bean.MapDetailData;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.settings.MsgPublishFragment;
import com.ws.community.user.edit.EditUserFragment;
import com.ws.community.single.update.UpgradeManager;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.AppVersion;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.FileUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.LogUtils;
import com.ws.community.util.ResourceUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.util.cache.CacheUtils;
import com.ws.hxchat.ChatController;
import com.yolanda.nohttp.Response;

public class SettingsFragment extends TitleBarFragment<LoginActivity> implements View.OnClickListener, ResponseListener<String> {


    /**
     * Request ids passed with each request and echoed back as what in onResponse.
     */
    private static final int HTTP_MAP_HIDE = 0;
    private static final int HTTP_MODIFY_MAP = 1;

    TextView cityLocationText;
    TextView versionText;
    TextView cacheSizeText;
    Button logoutButton;

    TextView arrow1, arrow2, arrow3, arrow4;
    Switch flowSwitch;


    Switch mapSwitch;

    TextView mapHintText;

    Context context;

    /**
     * Set only by handleMapResponse. The map switch's checked state mirrors it, and a tap sends
     * the value derived from it.
     */
    boolean mapHidden = false;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with checkUpdate, which obtains the UpgradeManager through getInstance with this
        // fragment's context.
        UpgradeManager.clearInstance();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must come first, because findViewById searches the content layout that this call fills.
        // initListeners then uses the views that initViews finds.
        setContentLayout(R.layout.fragment_set);
        context = getActivity();
        toolbar.setTitle(R.string.my_set_title);
        initViews();
        initListeners();
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        arrow1 = (TextView) findViewById(R.id.right_1);
        arrow2 = (TextView) findViewById(R.id.right_2);
        arrow3 = (TextView) findViewById(R.id.right_3);
        arrow4 = (TextView) findViewById(R.id.right_4);
        mapHintText = (TextView) findViewById(R.id.map_hint);

        // One Typeface from the bundled icon font is shared by the four arrow views;
        // createFromAsset throws if the asset is missing.
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "iconfont/iconfont.ttf");
        arrow1.setTypeface(typeFace);
        arrow2.setTypeface(typeFace);
        arrow3.setTypeface(typeFace);
        arrow4.setTypeface(typeFace);
        arrow1.setText(R.string.xiangyoujiantou_icon);
        arrow2.setText(R.string.xiangyoujiantou_icon);
        arrow3.setText(R.string.xiangyoujiantou_icon);
        arrow4.setText(R.string.xiangyoujiantou_icon);

        // All rows route to this fragment's onClick, which switches on the view id.
        findViewById(R.id.re_layout_01).setOnClickListener(this);
        findViewById(R.id.re_layout_02).setOnClickListener(this);
        findViewById(R.id.re_layout_03).setOnClickListener(this);
        findViewById(R.id.re_layout_05).setOnClickListener(this);
        findViewById(R.id.re_layout_06).setOnClickListener(this);
        findViewById(R.id.re_layout_07).setOnClickListener(this);
        findViewById(R.id.re_layout_08).setOnClickListener(this);

        cityLocationText = (TextView)findViewById(R.id.tv_city_location);
        versionText = (TextView)findViewById(R.id.tv_version);
        cacheSizeText = (TextView)findViewById(R.id.tv_data_cash);
        logoutButton = (Button)findViewById(R.id.btn_login_out);
        flowSwitch = (Switch)findViewById(R.id.reduce_sw_btn);
        mapSwitch = (Switch)findViewById(R.id.map_sw_btn);
    }
    
    /**
     * 监听事件
     */
    private void initListeners() {
        logoutButton.setOnClickListener(this);

        versionText.setText(AppVersion.getVersionName());
        refreshCacheSize();
        refreshLoginState();
        // Runs before the listener is attached, so setting the initial checked state does not
        // write back to AppConfig.
        refreshFlowMode();
        flowSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch view, boolean checked) {
                AppConfig.getInstance().putBoolean("KEY_CHOOSE_FLOW_MODE", checked);
                refreshFlowMode();
            }
        });
        // A click listener, not a checked-change listener, so setChecked in handleMapResponse does
        // not send a new update.
        mapSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: mapHidden true sends 1 and mapHidden false sends 0. The reply then
                // reloads the flag from the server.
                updateMapVisibility(mapHidden ? 1 : 0);
            }
        });

        loadUserInfo();
    }

    private void loadUserInfo() {
        ApiRequestBuilder builder = new ApiRequestBuilder(activity);
        builder.setClass("UserInfo");
        builder.setMethod("ReUserIsMap");
        builder.putUserParam("ID", CommonUtils.getMemberId(context));
        // The reply arrives in onResponse with what equal to HTTP_MAP_HIDE.
        builder.sendRequestWithFlag(this, HTTP_MAP_HIDE, false);
    }

    private void updateMapVisibility(int value) {
        ApiRequestBuilder builder = new ApiRequestBuilder(activity);
        // value is the only argument that varies; the others are the same on every call.
        builder.putRequestParams(String.valueOf(value), "", 8, "10");
        builder.sendRequest(this, HTTP_MODIFY_MAP);
    }

    protected void refreshFlowMode() {
        // Defaults to true when the key has never been stored.
        boolean chooseFlow = AppConfig.getInstance().getBoolean("KEY_CHOOSE_FLOW_MODE", true);
        flowSwitch.setChecked(chooseFlow);
    }
    /**
     * 刷新缓存大小
     */
    private void refreshCacheSize() {
        String cacheSize = "";
        try {
            cacheSize = CacheUtils.getTotalCacheSize(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If reading the size throws, cacheSize stays empty and the label falls back to "0K", the
        // same as for a blank result.
        if (CommonUtils.isNotBlank(cacheSize)) {
            cacheSizeText.setText(cacheSize);
        } else {
            cacheSizeText.setText("0K");
        }
    }

    /**
     * 点击事件
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re_layout_01:
                // When nobody is logged in, checkLogin starts the login screen and the row does
                // nothing else.
                if (checkLogin(context)) {
                    addFragment(new EditUserFragment(), "EditUserFragment");
                }
                break;
            case R.id.re_layout_02:
                // City choice opens without a login check.
                startActivityWithIntAndStringExtras(context, UserCommentActivity.class, "KEY_FUNTION", UserCommentActivity.FUNC_CITY_CHOOSE, "post_key", "2");
                break;
            case R.id.re_layout_03:
                if (checkLogin(context)) {
                    addFragment(new MsgPublishFragment(), "MessageChangeFragment");
                }
                break;
            case R.id.re_layout_05:
                // Clears both the CacheUtils caches and the AppConfig cache directory.
                CacheUtils.clearAllCache(context);
                refreshCacheSize();
                FileUtils.deleteDir(AppConfig.getInstance().cacheDir);
                ToastUtils.showToast(R.string.clear_success);
                break;
            case R.id.re_layout_06:
                checkUpdate();
                break;
            case R.id.re_layout_07:
                if (checkLogin(context)) {
                    // The page address carries the user parameters from CommonUtils, appended as
                    // the UserID query value.
                    startWebActivity(context, ResourceUtils.getString(R.string.set_replay_kefu), "http://community.example/feedback.aspx?UserID=" + CommonUtils.getUserParams());
                }
                break;
            case R.id.re_layout_08:
                startWebActivity(context, ResourceUtils.getString(R.string.set_about), "http://community.example/aboutus.aspx?UserID=" + CommonUtils.getUserParams());
                break;
            case R.id.btn_login_out:
                // When logged out, the button shows the login text, and checkLogin opens the login
                // screen instead of logging out.
                if (checkLogin(context)) {
                    // Local login data is cleared before the chat logout, which runs
                    // asynchronously; only a successful logout is logged.
                    CommonUtils.clearLoginMember(context);
                    ChatController.getInstance().logout(new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            LogUtils.error("hx_login_out");
                        }

                        @Override
                        public void onProgress(int arg0, String arg1) {
                        }

                        @Override
                        public void onError(int arg0, String arg1) {

                        }
                    });
                    // Runs right away without waiting for the chat callback, since the local
                    // member is already cleared.
                    refreshLoginState();
                }

                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        UpgradeManager.getInstance(context).checkUpdate(true);
    }



    /**
     * 刷新登录状态
     */
    private void refreshLoginState() {
        boolean isLogin = CommonUtils.isLoggedIn(context);
        // The button text follows the login state. The area name is empty when none was chosen.
        logoutButton.setText(isLogin ? R.string.login_out : R.string.login_title);
        // 地区选择
        String areaName = AppConfig.getInstance().getString("KEY_CHOOSE_AREA_NAME", "");
        cityLocationText.setText(areaName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one checkLogin uses, and result code 4 comes from finishWithResult
        // in the host activity. All other results are ignored.
        if(requestCode == 1 && resultCode == 4){
            refreshLoginState();
        }
    }

    private void handleMapResponse(String result) {
        // A blank reply shows a server error and leaves the switch and mapHidden unchanged.
        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
        } else {
            MapData mapResult = JsonUtils.parseObject(result, MapData.class);
            try {
                // Example: an ismap of "1" sets mapHidden false. A "0", an empty string, a missing
                // detail list or a null parse each set it true.
                if (mapResult != null && mapResult.getDetailData() != null && !((MapDetailData) mapResult.getDetailData().get(0)).getIsmap().isEmpty() && !((MapDetailData) mapResult.getDetailData().get(0)).getIsmap().equals("0")) {
                    mapHidden = false;
                    mapHintText.setText("已设置为地图上不允许显示我");
                } else {
                    mapHidden = true;
                    mapHintText.setText("已设置为地图上允许显示我");
                }
            } catch (IndexOutOfBoundsException e) {
                mapHidden = true;
                mapHintText.setText("已设置为地图上允许显示我");
            }
            // The switch is updated after either branch, so it shows the mapHidden value that the
            // next tap will send from.
            mapSwitch.setChecked(mapHidden);
        }
    }

    private void handleModifyResponse(String result) {
        if (CommonUtils.isBlank(result)) {
            ToastUtils.showToast(R.string.server_error);
        } else {
            BaseData mapResult = JsonUtils.parseObject(result, BaseData.class);
            // A reply that does not parse shows nothing to the user.
            if (mapResult != null) {
                // On success the flag is fetched again rather than set locally, so the switch
                // shows the value the server stored.
                if (mapResult.getSuccess() > 0) {
                    loadUserInfo();
                } else {
                    ToastUtils.showToast("修改失败,请重新尝试!");
                }
            }
        }
    }

    @Override
    public void onFailed(int what, String error, Object arg, CharSequence msg) {

    }

    @Override
    public void onResponse(int what, Response<String> response) {
        switch (what) {
            case HTTP_MAP_HIDE:
                // response.get() is the raw body text that the handlers parse.
                handleMapResponse(response.get());
                break;
            case HTTP_MODIFY_MAP:
                handleModifyResponse(response.get());
                break;
            default:
                break;
        }
    }
}
