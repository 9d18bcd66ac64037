/*
 * Shows a four-cell share sheet, shares through the Umeng social service to WeChat moments,
 * WeChat, QQ or QQ Zone, and records successful shares with the server. showShareDialog fills a
 * grid whose adapter registers every platform handler with title and URL for each cell and puts
 * image and text on the shared service. A tap maps the cell to a platform and shares at once or,
 * for QQ and QQ Zone without a stored login, authorizes first. A 200 result in postListener closes
 * the dialog and calls recordShare, whose reply returns through onResponse.
 */
package com.ws.community.single;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.rey.material.widget.Button;
import com.rey.material.widget.RelativeLayout;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMediaObject;
import com.umeng.socialize.utils.OauthHelper;
import com.ws.community.R;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.share.ShareData;
import com.ws.community.base.BaseFragmentActivity;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.LogUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.view.abstrlistview.MyGridView;
import com.yolanda.nohttp.Response;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @ClassName: 分享帮助类
 * 
 */
public class ShareHelper implements ResponseListener<String> {

    /**
     * Holds the one shared instance until clearInstance sets it back to null.
     */
    private static ShareHelper instance;

    /**
     * One service object for the whole process, so content and media set while one dialog binds
     * are set on the same object the next dialog uses.
     */
    private static final UMSocialService defaultService = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    UMSocialService service;

    /**
     * Id of the item being shared, and an empty value makes recordShare send nothing.
     */
    private String shareId = "";

    /**
     * Context from the first getInstance call, used for toasts, resources, auth checks and the
     * record request.
     */
    private Context context;
    /**
     * The dialog from the latest showShareDialog. postListener dismisses it after a successful
     * share, so it must be set before any share starts.
     */
    com.rey.material.app.Dialog dialog;

    /**
     * Handed to every share call. Only result code 200 leads to dismissing the dialog, recording
     * the share and the success toast, and other codes do nothing.
     */
    SocializeListeners.SnsPostListener postListener = new SocializeListeners.SnsPostListener() {

        @Override
        public void onStart() {

            LogUtils.debug("start");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode,
                SocializeEntity entity) {
            // 200 表示分享成功
            if (eCode == 200) {

                dialog.dismiss();

                recordShare();
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT)
                        .show();
            }

        }

    };

    private ShareHelper(Context context) {
        this.context = context;
        // service is assigned only when the context is a BaseFragmentActivity. Otherwise it stays
        // null and only a log line is written.
        if (context instanceof BaseFragmentActivity) {
            initService();
        } else {
            LogUtils.error("no int acitity");
        }
    }

    private void initService() {
        service = defaultService;
    }

    public static ShareHelper getInstance(Context context) {
        // Later calls return the existing instance and ignore their context argument.
        if (instance == null) {
            instance = new ShareHelper(context);
        }

        return instance;
    }

    /**
     * After this, the next getInstance builds a new instance with its own context.
     */
    public static void clearInstance() {
        instance = null;
    }

    public UMSocialService getService() {
        return service;
    }

    protected void handleResponse(String response) {

        // Only a negative success value is acted on, by showing the server's message, and other
        // values give no feedback.
        BaseData responseData = JsonUtils.parseObject(response,
                BaseData.class);
        if (responseData.getSuccess() < 0) {
            ToastUtils.showToast(responseData.getMsg());
            return;
        }
    }

    public void showShareDialog(BaseFragmentActivity baseActivity,
            ShareData shareData, String shareId) {
        // Stored before the dialog appears so that recordShare, triggered later by postListener,
        // sends this id.
        this.shareId = shareId;
        dialog = new com.rey.material.app.Dialog(baseActivity);

        View shareView = LayoutInflater.from(baseActivity).inflate(
                R.layout.grid_share_dialog, null);
        MyGridView shareGridView = (MyGridView) shareView
                .findViewById(R.id.img_GridView);
        // useAuth is false here, so both share() and the path after authorization use directShare
        // rather than postShare.
        shareGridView.setAdapter(new ShareGridAdapter(false, baseActivity, shareData));
        RelativeLayout cancel = (RelativeLayout) shareView
                .findViewById(R.id.cancel_action);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Opening and closing animations last 200 ms each, and the dialog can be cancelled by the
        // user without sharing.
        dialog.applyStyle(R.style.SimpleDialogLight).contentView(shareView).heightParam(ViewGroup.LayoutParams.WRAP_CONTENT).inDuration(200).outDuration(200)
                .cancelable(true).show();
    }

    /**
     * Adapter for the four fixed share cells, where the position of a cell decides both its look
     * and the platform a tap shares to.
     */
    private class ShareGridAdapter extends BaseAdapter {

        LayoutInflater inflater;
        boolean useAuth;
        BaseFragmentActivity activity;
        ShareData data;

        private ShareGridAdapter(boolean useAuth,
                BaseFragmentActivity baseActivity, ShareData shareData) {
            this.useAuth = useAuth;
            this.activity = baseActivity;
            this.data = shareData;

            inflater = LayoutInflater.from(baseActivity);
        }

        @Override
        public int getCount() {
            // Fixed at four to match the four cases in getView and the four entries in keys.
            return 4;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.gridview_item_share, parent,
                        false);
                holder.icon = (Button) view
                        .findViewById(R.id.content_btn);
                holder.label = (TextView) view
                        .findViewById(R.id.grid_item_text);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The font is loaded from assets each time a cell is bound, and the icon buttons show
            // glyphs from it rather than images.
            Typeface font = Typeface.createFromAsset(activity.getAssets(),
                    "iconfont/iconfont.ttf");

            holder.icon.setTypeface(font);
            // Position picks colour, glyph and label, so position 2 gets the QQ colour, glyph and
            // label.
            switch (position) {
            case 0:
                holder.icon.setTextColor(activity.getResources()
                        .getColorStateList(R.color.pengyouquan));
                holder.icon.setText(R.string.pengyouquan_icon);
                holder.label.setText(R.string.pengyouquan);
                break;

            case 1:
                holder.icon.setTextColor(activity.getResources()
                        .getColorStateList(R.color.weixin));
                holder.icon.setText(R.string.weixinicon);
                holder.label.setText(R.string.weixinhaoyou);
                break;

            case 2:
                holder.icon.setTextColor(activity.getResources()
                        .getColorStateList(R.color.qq));
                holder.icon.setText(R.string.qq_icon);
                holder.label.setText(R.string.shoujiqq);
                break;

            case 3:
                holder.icon.setTextColor(activity.getResources()
                        .getColorStateList(R.color.qqkongjian));
                holder.icon.setText(R.string.qqkongjian_icon);
                holder.label.setText(R.string.qqkongjian);
                break;

            default:
                break;

            }

            // Built on every getView call. keys[position] selects the map key, so position 3 gives
            // "qqkongjian" and then SHARE_MEDIA.QZONE.
            final Map<String, SHARE_MEDIA> platformMap = new HashMap<String, SHARE_MEDIA>();
            platformMap.put("pengyouquan", SHARE_MEDIA.WEIXIN_CIRCLE);
            platformMap.put("weixin", SHARE_MEDIA.WEIXIN);
            platformMap.put("QQ", SHARE_MEDIA.QQ);
            platformMap.put("qqkongjian", SHARE_MEDIA.QZONE);
            final CharSequence[] keys = new CharSequence[] { "pengyouquan",
                    "weixin", "QQ", "qqkongjian" };

            // 手机QQ分享支持
            // 添加QQ支持

            com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(
                    activity, context.getResources().getString(R.string.qqApi_ID),
                    context.getResources().getString(R.string.qqApi_Secret));

            // Every platform handler is registered with the SDK again each time a cell is bound.
            // Each carries the current share URL, and all but the QQ one also carry the title.
            qqSsoHandler.setTargetUrl(data.getUrl());
            qqSsoHandler.addToSocialSDK();

            // 微信分享支持
            // 添加微信平台, 参数1为当前Activity, 参数2为用户申请的AppID, 参数3为用户申请的Appkey.

            com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(
                    activity, context.getResources()
                            .getString(R.string.weChatApi_ID), context
                            .getResources()
                            .getString(R.string.weChatApi_Secret));
            wxHandler.setTitle(data.getTitle());
            wxHandler.setTargetUrl(data.getUrl());
            wxHandler.addToSocialSDK();

            // 微信朋友圈
            com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(
                    activity, context.getResources()
                            .getString(R.string.weChatApi_ID), context
                            .getResources()
                            .getString(R.string.weChatApi_Secret));
            // setToCircle makes this second WeChat handler post to moments instead of a chat,
            // using the same app credentials.
            wxCircleHandler.setToCircle(true);
            wxCircleHandler.setTitle(data.getTitle());
            wxCircleHandler.setTargetUrl(data.getUrl());
            wxCircleHandler.addToSocialSDK();

            // 添加QQ空间支持
            com.umeng.socialize.sso.QZoneSsoHandler qZoneSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(
                    activity, context.getResources().getString(R.string.qqApi_ID),
                    context.getResources().getString(R.string.qqApi_Secret));
            qZoneSsoHandler.setTitle(data.getTitle());
            qZoneSsoHandler.setTargetUrl(data.getUrl());
            qZoneSsoHandler.addToSocialSDK();

            // The image is set only when an image URL is present, and otherwise setShareMedia is
            // not called here.
            if (data.getImg_Url() != null && !data.getImg_Url().isEmpty()) {
                UMImage image = new UMImage(activity, data.getImg_Url());
                service.setShareMedia((UMediaObject) image);

            }

            // Falls back to an empty string when there is no introduction, so the share text is
            // set on every bind.
            if (data.getIntruduce() != null && !data.getIntruduce().isEmpty()) {
                service.setShareContent(data.getIntruduce());
            } else {
                service.setShareContent("");
            }

            // The listener captures position, so a recycled view gets a fresh listener with its
            // new position each time it is bound.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SHARE_MEDIA currentPlatform = platformMap
                            .get(keys[position]);
                    // Only QQ and QQ Zone check for an existing login, while both WeChat targets
                    // go straight to share.
                    if (currentPlatform == SHARE_MEDIA.QQ
                            || currentPlatform == SHARE_MEDIA.QZONE) {
                        if (!OauthHelper.isAuthenticated(context, currentPlatform)) {
                            authorize(useAuth, currentPlatform, activity);
                        } else {
                            share(useAuth, currentPlatform, activity);
                        }
                    } else {
                        share(useAuth, currentPlatform, activity);
                    }
                }
            });

            return view;
        }

        private class ViewHolder {
            Button icon;
            TextView label;
        }

    }

    /**
     * useAuth true uses postShare and false uses directShare, and both report through
     * postListener.
     */
    private void share(boolean useAuth, SHARE_MEDIA platform,
            BaseFragmentActivity activity) {
        if (useAuth) {
            service.postShare(activity, platform, postListener);
        } else {
            service.directShare(activity, platform, postListener);
        }
    }

    /**
     * After a successful authorization it makes the same postShare or directShare choice as
     * share(). On error, cancel or start it only shows a toast.
     */
    private void authorize(final boolean isAuth, SHARE_MEDIA platform,
            final BaseFragmentActivity activity) {
        service.doOauthVerify(context, platform, new SocializeListeners.UMAuthListener() {

            @Override
            public void onError(SocializeException e, SHARE_MEDIA platform) {
                Toast.makeText(context, "授权错误", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                Toast.makeText(context, "授权完成", Toast.LENGTH_SHORT).show();
                value.getString("uid");
                if (isAuth) {
                    service.postShare(activity, platform, postListener);
                } else {
                    service.directShare(activity, platform, postListener);
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onStart(SHARE_MEDIA platform) {
                Toast.makeText(context, "授权开始", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends one request per successful share, passing the member id and shareId. It uses flag 0 so
     * onResponse can tell this reply apart.
     */
    private void recordShare() {
        if (!shareId.isEmpty()) {
            // 在这里发送请求记录分享

            ApiRequestBuilder requestBuilder = new ApiRequestBuilder(context);
            requestBuilder.putParam(CommonUtils.getMemberId(context), shareId);
            requestBuilder.sendRequestWithFlag(this, 0, false);

        }
    }

    @Override
    public void onResponse(int flag, Response<String> response) {
        // 请求结束回调
        String strResult = response.get();
        // A blank body shows a server error whatever the flag. Otherwise flag 0 goes to
        // handleResponse and other flags are ignored.
        if (CommonUtils.isBlank(strResult)) {
            ToastUtils.showToast(R.string.server_error);
        } else {
            switch (flag) {
            // 0: 记录分享的请求
            case 0: {
                handleResponse(strResult);
            }
                break;
            default:
                break;
            }

        }

    }

    /**
     * A failed record request gives the user no feedback.
     */
    @Override
    public void onFailed(int whatMsg, String className, Object extraObj,
            CharSequence errorMsg) {

    }
}
