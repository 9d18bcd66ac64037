/*
 * Runs the app's update check from request to install. checkUpdate sends a version request; its
 * callback takes the first detail entry, configures the video recorder from it, builds an
 * UpgradeInfo and calls showUpgradeDialog, which compares versions, broadcasts the new version
 * name and may show a dialog. Tapping the dialog's upgrade button queues the APK download, whose
 * listener drives both the dialog's progress bar and a status notification through
 * UpgradeNotifier, then opens the file when it finishes. Total size, progress, version code and
 * URL hash are saved in AppConfig so a later check can resume the same file or offer to install
 * it.
 */
package com.ws.community.single.update;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.TextView;

import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.ThumbnailExportOptions;
import com.duanqu.qupai.engine.session.UISettings;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.ws.community.R;
import com.ws.community.adapter.bean.update.UpdateData;
import com.ws.community.adapter.bean.update.UpdateObject;
import com.ws.community.video.QupaiConfig;
import com.ws.community.video.QupaiSdk;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.http.DownloadManager;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.util.FileUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.util.app.AppUtils;
import com.ws.community.main.MainActivity;
import com.ws.community.recevier.MainThreadCommand;
import com.ws.community.recevier.MainThreadReceiver;
import com.ws.community.view.dialog.UpgradeDialog;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.Logger;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Response;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.List;

/**
 * 升级管理工具类
 */
public class UpgradeManager {

    /**
     * getInstance builds the instance once and keeps the Context it was first given; contexts
     * passed on later calls are ignored until clearInstance sets this back to null.
     */
    private static UpgradeManager instance;
    public static UpgradeManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpgradeManager(context);
        }
        return instance;
    }
    public static void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }
    private Context context;
    /**
     * Public, so a caller can also build a separate manager that shares none of the singleton's
     * state.
     */
    public UpgradeManager(Context context) {
        this.context = context;
    }
    private UpgradeInfo upgradeInfo;
    private UpgradeDialog dialog;
    private TextView upgradeButton = null;
    private TextView cancelButton;
    /**
     * True while a version request is in flight; checkUpdate will not send a second request until
     * onResponse or onFailed clears it.
     */
    private boolean checking = false;
    private DownloadRequest downloadRequest = null;
    private UpgradeNotifier notifier;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * True for a user-started check: then the already-newest and failure toasts are shown, and the
     * dialog opens even when neither the notify nor the must flag is set.
     */
    private boolean manualCheck;
    /**
     * APK file name under AppConfig savePath, built from the URL's hashCode, so the same URL
     * always maps to the same file.
     */
    private String apkName;

    private ResponseListener<String> updateCallback = new ResponseListener<String>() {
        @Override
        public void onResponse(int what, Response<String> response) {
            // Cleared first so another check can start whatever the response holds.
            checking = false;
            // Only what 0 is handled, which is the flag checkUpdate sends its request with.
            if(what == 0) {
                //数据解析解析错误没提示
                final UpdateData updateData = JsonUtils.parseObject(response.get(), UpdateData.class);
                if(updateData != null) {
                    List<UpdateObject> objectList = updateData.getDetail();
                    // Only the first entry is used; a null or empty list ends the check without
                    // any message.
                    if(objectList != null && !objectList.isEmpty() && objectList.size() > 0) {
                        UpdateObject object = objectList.get(0);
                        //视频录制时间设置
                        initVideoRecorder(object.getMaxvideotime(), object.getMinvideotime());
                        //版本更新信息生产
                        upgradeInfo = new UpgradeInfo();
                        upgradeInfo.setMust(object.getIsupdate());
                        upgradeInfo.setUpdateContent(object.getDescrip());
                        // tips arrives as a string and is parsed here; a non-numeric value throws
                        // NumberFormatException out of onResponse.
                        upgradeInfo.setNotify(Integer.valueOf(object.getTips()));
                        upgradeInfo.setSize(object.getSize());
                        upgradeInfo.setVerCode(object.getVercode());
                        upgradeInfo.setVerName(object.getVersion());
                        upgradeInfo.setUrl(object.getPath());

                        showUpgradeDialog();
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, String url, Object tag, CharSequence message) {
            checking = false;
            // Automatic checks fail silently; only manual ones show the error toast.
            if(manualCheck)
                ToastUtils.showToast(R.string.new_version_error);
        }
    };

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 0 is the id passed when the cancel button is added in showUpgradeDialog; any other
            // id is treated as the upgrade button.
            if(v.getId() == 0) {
                //点击取消按钮
                dialog.dismiss();
            } else {
                //下载状态
                int downloadState = downloadRequest.checkBeforeStatus(AppConfig.getInstance().getLong("KEY_APP_UPDATE_FILE_SIZE", 0L));
                //更新apk已下载完成
                String upgrade = context.getString(R.string.new_version_upgrade_install);
                // Installs directly when the saved download is in state 2, the state
                // showUpgradeDialog treats as complete, or when the button already reads install,
                // as it does after onFinish.
                if(downloadState == 2 || upgradeButton.getText().equals(upgrade)) {
                    AppUtils.openFile(AppConfig.getInstance().savePath + File.separator + apkName);
                } else {
                    // The download listener uses notifier and notificationBuilder, so both are set
                    // before the request is queued.
                    notifier = new UpgradeNotifier();
                    CharSequence title = context.getText(R.string.new_version_title);
                    Intent updateIntent = new Intent(context, MainActivity.class);
                    notificationBuilder = notifier.showProgressNotification(0, updateIntent, null, title, title, context.getText(R.string.new_version_upgrade_downloading), R.drawable.ic_action_download, 0);
                    // Disabled so a second tap cannot queue the same request again;
                    // onDownloadError and onFinish enable it again.
                    upgradeButton.setEnabled(false);
                    upgradeButton.setText(R.string.new_version_upgrade_downloading);
                    DownloadManager.getInstance().add(0, downloadRequest, downloadListener);
                    //保存下载的版本号，下次启动比对
                    AppConfig.getInstance().putFloat("KEY_APP_UPDATE_CODE", java.lang.Float.valueOf(upgradeInfo.getVerCode()));
                }
            }
        }
    };

    private DownloadListener downloadListener = new DownloadListener() {
        /**
         * 开始下载
         */
        @Override
        public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
            // This saved total is compared with the offer's size on the next check to decide
            // whether the same file may be resumed.
            AppConfig.getInstance().putLong("KEY_APP_UPDATE_FILE_SIZE", allCount);
            //将取消按钮文字置为暂时隐藏
            cancelButton.setText(R.string.new_version_hide_upgrade);
            // An unknown total size (0) counts as no progress yet.
            int progress = allCount > 0 ? (int)((rangeSize * 100) / allCount) : 0;
            // Example: resuming with rangeSize 2,500,000 of allCount 10,000,000 gives 2,500,000 *
            // 100 / 10,000,000 = 25, shown as 25%.
            notifier.updateProgress(0, notificationBuilder, context.getString(R.string.new_version_downloaded) + progress + "%", progress);
        }

        /**
         * 进度
         *
         * @param progress 进度。
         */
        @Override
        public void onProgress(int what, int progress, long fileCount) {
            // The saved percentage lets showUpgradeDialog restore the bar for a partly downloaded
            // file of the same version.
            AppConfig.getInstance().putFloat("KEY_APP_UPDATE_PROGRESS", (float) progress);
            dialog.setProgress(progress);
            notifier.updateProgress(0, notificationBuilder, context.getString(R.string.new_version_downloaded) + progress + "%", progress);
        }

        /**
         * 下载异常
         */
        @Override
        public void onDownloadError(int what, int errorCode, CharSequence message) {
            // Removes the notification and returns the buttons to a state where the user can retry
            // the download or cancel.
            notifier.cancelNotification(0);
            ToastUtils.showToast(R.string.new_version_error);
            upgradeButton.setEnabled(true);
            upgradeButton.setText(R.string.new_version_upgrade_error_resume);
            cancelButton.setText(R.string.new_version_cancel);
        }

        /**
         * 下载取消
         */
        @Override
        public void onCancel(int what) {
        }

        /**
         * 下载完成
         */
        @Override
        public void onFinish(int what, String filePath) {
            //直接自动安装
            AppUtils.openFile(filePath);
            cancelButton.setText(R.string.new_version_cancel);
            // Buttons and dialog switch to the install state after the installer has already been
            // opened, so the user can reopen it from the dialog.
            dialog.setProgressState(0);
            upgradeButton.setEnabled(true);
            showInstallLabel();
            Intent intent = FileUtils.getIntent(filePath, "application/vnd.android.package-archive");
            // The finish notification is ongoing, and so cannot be swiped away, only for a forced
            // update; tapping it opens the installer intent for the APK.
            notifier.showFinishNotification(0, notificationBuilder, context.getText(R.string.new_version_download_finish), context.getText(R.string.new_version_click_install), intent, upgradeInfo.isMust());
        }

    };

    /**
     * Entry point. A call made while a check is in flight only shows a checking toast, though
     * manualCheck is still overwritten by the newer call.
     */
    public void checkUpdate(boolean manualCheck) {
        Logger.i("升级任务运行：" + manualCheck);
        this.manualCheck = manualCheck;
        if(checking) {
            ToastUtils.showToast(R.string.new_version_checking_hold);
        } else {
            checking = true;
            ApiRequestBuilder builder = new ApiRequestBuilder(context);
            // The channel name is read from the UMENG_CHANNEL manifest meta-data and sent with the
            // version request.
            String channelName = AppUtils.getMetaData("UMENG_CHANNEL");
            builder.checkVersion(channelName);
            builder.sendRequestWithFlag(updateCallback, 0, false);
        }
    }

    /**
     * Configures the Qupai recorder with the server's minimum and maximum durations: a 480x480
     * frame at 30 fps, importer on, editor, guide, skin-beautifier UI and flash off, one
     * thumbnail, and faststart muxing so the index is written at the start of the file. If the
     * service is null, nothing beyond the SDK init happens.
     */
    private void initVideoRecorder(int maxTime, int minTime) {
        QupaiSdk.getInstance().init(context, "YOUR_QUPAI_APP_KEY", "YOUR_QUPAI_APP_SECRET", QupaiConfig.qupaiLicenseKey);
        QupaiService qupaiService = QupaiManager.getQupaiService(context);
        if (qupaiService != null) {
            int videoBitrate = QupaiConfig.videoBitrate;
            UISettings uiSettings = new UISettings() {

                @Override
                public boolean hasEditor() {
                    return false;
                }

                @Override
                public boolean hasImporter() {
                    return true;
                }
                @Override
                public boolean hasGuide() {
                    return false;
                }

                @Override
                public boolean hasSkinBeautifer() {
                    return false;
                }

                @Override
                public boolean hasFlashLight() {
                    return false;
                }
            };
            MovieExportOptions movieExportOptions = new MovieExportOptions.Builder()
                    .setVideoBitrate(videoBitrate)
                    .configureMuxer("movflags", "+faststart")
                    .build();
            ProjectOptions projectOptions = new ProjectOptions.Builder()
                    .setVideoSize(480, 480) // 视频的高宽，可选
                    .setVideoFrameRate(30)// 录制帧率，可选
                    .setDurationRange(minTime, maxTime) // 录制的时间范围
                    .get();
            ThumbnailExportOptions exportOptions = new ThumbnailExportOptions.Builder()
                    .setCount(1)
                    .get();
            VideoSessionCreateInfo.Builder createInfoBuilder = new VideoSessionCreateInfo.Builder()
                    .setBeautyProgress(80)
                    .setBeautySkinOn(true)
                    .setMovieExportOptions(movieExportOptions)
                    .setThumbnailExportOptions(exportOptions);
            qupaiService.initRecord(createInfoBuilder.build(), projectOptions, uiSettings);
        }
    }

    /**
     * Decision order: a null version code does nothing; an offer that is not newer, or is marked
     * hidden, only toasts on a manual check; notify, must or manual shows the dialog; anything
     * else only saves and broadcasts the version name. Example: installed version 12 and an offer
     * of "13" with tips 0 and isupdate 0, on an automatic check, takes the last branch.
     */
    private void showUpgradeDialog() {
        if(upgradeInfo.getVerCode() != null) {
            //当前版本不低于最新版本，或不显示升级
            if(AppUtils.getVersionCode() >= java.lang.Float.valueOf(upgradeInfo.getVerCode()) || upgradeInfo.isVisiable()) {
                //暂时不显示升级窗口
                if(manualCheck) {
                    ToastUtils.showToast(R.string.new_version_already_new);
                }
            } else if(upgradeInfo.isNotify() || upgradeInfo.isMust() || manualCheck) {
                //广播，保存新版本信息
                saveAndBroadcastVersion();
                //弹出升级窗口：新版本提示 || 强制升级 || 手动检测
                if (dialog == null){
                    // The dialog and its buttons are built once and reused by later checks; only
                    // their texts, progress and visibility are refreshed.
                    dialog = new UpgradeDialog(context);
                    cancelButton = dialog.addLeftButton(R.string.new_version_cancel, 0, buttonClickListener);
                    upgradeButton = dialog.addRightButton(R.string.new_version_upgrade, 1, buttonClickListener);
                    cancelButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
                    upgradeButton.setTextColor(context.getResources().getColor(R.color.colorAccent));
                }
                //强制升级状态下一直显示
                cancelButton.setVisibility(upgradeInfo.isMust() ? View.GONE : View.VISIBLE);
                dialog.setVersionName(upgradeInfo.getVerName());
                dialog.setFileSize(upgradeInfo.getSize());
                dialog.setContent(upgradeInfo.getUpdateContent());
                float lastLoadVersionCode = AppConfig.getInstance().getFloat("KEY_APP_UPDATE_CODE", 0.0F);
                String url = upgradeInfo.getUrl();
                String savePath = AppConfig.getInstance().savePath;
                // The partial file is kept and resumed only if the saved version code, URL hash
                // and file size all match this offer; any mismatch makes the download start over.
                boolean isNewVersion = (lastLoadVersionCode == java.lang.Float.valueOf(upgradeInfo.getVerCode()));
                // Example: a URL whose hashCode is -1234567 gives the file name -1234567.apk.
                apkName = url.hashCode() + ".apk";
                boolean isSameUrl = AppConfig.getInstance().getFloat("KEY_APP_UPDATE_URL_HASK", 0.0F) == url.hashCode();
                boolean isSameSize = upgradeInfo.getSize() == AppConfig.getInstance().getLong("KEY_APP_UPDATE_FILE_SIZE", 0L);
                isNewVersion = isNewVersion && isSameUrl && isSameSize;
                // The hash is saved as a float and compared as a float on the next check, so both
                // sides are rounded the same way.
                AppConfig.getInstance().putFloat("KEY_APP_UPDATE_URL_HASK", (float) url.hashCode());
                // The last two NoHttp arguments are resume-allowed and delete-old-file, so a
                // matching offer resumes and any other offer replaces the file.
                downloadRequest = NoHttp.createDownloadRequest(url, savePath, apkName, isNewVersion, !isNewVersion);
                //如果是同一个版本更新，则获取下载状态
                if(isNewVersion) {
                    // State 0 shows an empty bar, state 2 means complete and shows the install
                    // label, and any other state restores the last saved percentage.
                    int downloadState = downloadRequest.checkBeforeStatus(AppConfig.getInstance().getLong("KEY_APP_UPDATE_FILE_SIZE", 0L));
                    //需要设置dialog的进度显示
                    switch (downloadState) {
                        case 0:
                            dialog.setProgress(0);
                            break;
                        default:
                            dialog.setProgress((int) AppConfig.getInstance().getFloat("KEY_APP_UPDATE_PROGRESS", 0.0F));
                            break;
                        case 2:
                            //当前按钮显示安装
                            showInstallLabel();
                            dialog.setProgress(100);
                            dialog.setProgressState(0);
                            break;
                    }
                }
                dialog.show();
            } else {
                //仅广播新版本信息，不弹出升级窗口
                saveAndBroadcastVersion();
            }
        }
    }

    /**
     * The click listener also compares the button text with this label to choose installing over
     * downloading.
     */
    private void showInstallLabel() {
        String string = context.getString(R.string.new_version_upgrade_install);
        upgradeButton.setText(string);
    }

    /**
     * Saves the offered version name and sends MainThreadReceiver a command with flag 0 that
     * carries it; this runs for every newer, visible offer, whether or not the dialog appears.
     */
    private void saveAndBroadcastVersion() {
        AppConfig.getInstance().putString("KEY_NEW_VERSION_NAME", upgradeInfo.getVerName());
        MainThreadCommand command = new MainThreadCommand();
        command.flag = 0;
        command.versionName = upgradeInfo.getVerName();
        MainThreadReceiver.sendCommand(command);
    }
}
