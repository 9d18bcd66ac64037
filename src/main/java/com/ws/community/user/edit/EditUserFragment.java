/*
 * Lets the cached login member change their avatar, sex, password, phone number and nickname. An
 * avatar change runs as a chain: the camera or gallery supplies a file, ClipImageActivity crops
 * it, the cropped file is compressed and uploaded (request 0), the returned picture details are
 * submitted (request 1), and on success the cached member is updated. A sex change sends request 3
 * and updates the cache in the same way. onResponse routes every server reply by request code, and
 * the imagePath, pickerType, sexIndex and imageDetails fields carry state between these
 * asynchronous steps. The password, phone and nickname rows open other fragments.
 */
package com.ws.community.user.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.imhuayou.task.Task;
import com.imhuayou.task.TaskPriority;
import com.ws.community.R;
import com.ws.community.activity.LoginActivity;
import com.ws.community.activity.clipimage.ClipImageActivity;
import com.ws.community.adapter.bean.base.BaseData;
import com.ws.community.adapter.bean.image.ImageData;
import com.ws.community.adapter.bean.image.ImageDetail;
import com.ws.community.adapter.bean.user.UserLoginMember;
import com.ws.community.base.TitleBarFragment;
import com.ws.community.ui.ApiRequestBuilder;
import com.ws.community.ui.http.DownloadManager;
import com.ws.community.ui.listener.ResponseListener;
import com.ws.community.settings.ChangeNicknameFragment;
import com.ws.community.settings.VerifyPasswordFragment;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.LogUtils;
import com.ws.community.util.ResourceUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.util.file.ImageFileUtils;
import com.ws.community.util.image.BitmapCompressor;
import com.ws.community.util.image.ImageLoader;
import com.ws.community.util.task.TaskExecutor;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.Request;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人资料（修改资料）
 */
public class EditUserFragment extends TitleBarFragment<LoginActivity>
        implements View.OnClickListener, ResponseListener<String> {

    /**
     * 相机启动请求码
     */
    private static final int CAPTURE_REQUEST = 1001;

    /**
     * 相册启动请求码
     */
    private static final int PICK_REQUEST = 1002;

    /**
     * 裁剪图片请求码
     */
    private static final int CLIP_REQUEST = 1003;

    Context context;

    /**
     * 头像
     */
    ImageView logoView;

    /**
     * 名称
     */
    TextView nameText;

    /**
     * 性别
     */
    TextView sexText;

    /**
     * 手机号
     */
    TextView phoneText;

    /**
     * 图片详细信息
     */
    List<ImageDetail> imageDetails;

    /**
     * Path of the image being handled. launchCamera sets it to the camera output, onActivityResult
     * replaces it with the cropped file, and uploadCropped checks that file and uploads it.
     */
    private String imagePath;

    /**
     * 0 logo 1性别
     */
    int pickerType = 0;

    /**
     * 性别 默认男
     */
    int sexIndex = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentLayout(R.layout.fragment_edit_user);
        context = getActivity();
        setupToolbar();
        bindViews();
        initList();
    }

    private void setupToolbar() {
        toolbar.setTitle(R.string.edit_title);
    }

    private void bindViews() {
        nameText = (TextView) findViewById(R.id.tv_username);
        logoView = (ImageView) findViewById(R.id.im_user_logo);
        sexText = (TextView) findViewById(R.id.tv_sex);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.re_layout_01).setOnClickListener(this);
        findViewById(R.id.re_layout_02).setOnClickListener(this);
        findViewById(R.id.re_layout_03).setOnClickListener(this);
        findViewById(R.id.re_layout_04).setOnClickListener(this);
        findViewById(R.id.re_layout_05).setOnClickListener(this);
    }

    private void initList() {
        imageDetails = new ArrayList<>();
    }

    @Override
    public void onResponse(int what, Response<String> response) {
        // A blank body is reported as a server error and no handler runs, whatever the request
        // code. Codes other than 0, 1 and 3 are ignored.
        if (CommonUtils.isBlank(response.get())) {
            ToastUtils.showToast(R.string.server_error);
            return;
        }
        switch (what) {
            case 0: // 获取图片详细信息
                handleLogoInfo(response.get());
                break;
            case 1: // 上传头像
                updateLogo(response.get());
                break;
            case 3: // 修改性别
                updateSex(response.get());
                break;
        }
    }

    @Override
    public void onFailed(int what, String url, Object tag, CharSequence message) {

    }

    @Override
    public void onClick(View v) {
        String[] items;
        switch (v.getId()) {
            case R.id.re_layout_01: // 头像
                // pickerType is stored in the field because the dialog callback reads the field,
                // not its argument, to tell avatar choices from sex choices.
                pickerType = 0;
                items = new String[]{ResourceUtils.getString(R.string.edit_logo_camera), ResourceUtils.getString(R.string.edit_logo_local)};
                showChoiceDialog(pickerType, items, "选择头像");
                break;
            case R.id.re_layout_02: // 性别
                pickerType = 1;
                items = new String[]{ResourceUtils.getString(R.string.edit_sex_man), ResourceUtils.getString(R.string.edit_sex_woman)};
                showChoiceDialog(pickerType, items, "选择性别");
                break;
            case R.id.re_layout_03: // 修改密码
                VerifyPasswordFragment changePw = new VerifyPasswordFragment();
                Bundle args = new Bundle();
                args.putInt("Funcation_key", 0);
                changePw.setArguments(args);
                addFragment(changePw, "ChangePwFragment");
                break;
            // tv_phone gets this listener only from refreshUserInfo, when the cached mobile is
            // empty, so this branch runs only for members without a number. The key is 1 here and
            // 0 for the password row.
            case R.id.tv_phone: // 修改手机号
                VerifyPasswordFragment changePhone = new VerifyPasswordFragment();
                Bundle phoneArgs = new Bundle();
                phoneArgs.putInt("Funcation_key", 1);
                changePhone.setArguments(phoneArgs);
                addFragment(changePhone, "ChangePwFragment");
                break;
            case R.id.re_layout_05: // 昵称
                addFragment(new ChangeNicknameFragment(), "mChangeNickFragment");
                break;
            default:
                break;
        }
    }

    /**
     * 修改性别
     *
     * @param result 接口返回的结果
     */
    private void updateSex(String result) {
        BaseData response = JsonUtils.parseObject(result, BaseData.class);
        if (response == null) return;
        // Success means any positive value. The saved sex text comes from sexIndex, which was set
        // when the request was sent; for example, index 1 stores the edit_sex_woman string.
        if (response.getSuccess() > 0) {
            UserLoginMember user = CommonUtils.getLoginMember(context);
            if (user != null) {
                String sex = ResourceUtils.getString(sexIndex == 0 ? R.string.edit_sex_man : R.string.edit_sex_woman);
                user.setSex(sex);
                // 将数据缓存起来
                CommonUtils.saveLoginMember(context, user);
                ToastUtils.showToast(R.string.update_info_success);
                refreshUserInfo();
            } else {
                ToastUtils.showToast(R.string.update_info_faild);
            }
        } else {
            ToastUtils.showToast(response.getMsg());
        }
    }

    /**
     * 上传 logo 的回调
     *
     * @param result 接口返回的结果
     */
    private void updateLogo(String result) {
        BaseData response = JsonUtils.parseObject(result, BaseData.class);
        if (response == null) return;
        if (response.getSuccess() > 0) {
            // The picture name and domain come from the reply to the earlier upload. If that reply
            // had no details, or no member is cached, nothing is saved.
            UserLoginMember user = CommonUtils.getLoginMember(context);
            if (imageDetails.size() > 0 && user != null) {
                ImageDetail imageDetail = imageDetails.get(0);
                user.setPicturedomain(imageDetail.getPictureDomain());
                user.setPicture(imageDetail.getPicture());
                // 将数据缓存起来
                CommonUtils.saveLoginMember(context, user);
                ToastUtils.showToast(R.string.update_logo_success);
                // 更新实时数据
                refreshUserInfo();
            } else {
                ToastUtils.showToast(R.string.update_logo_faild);
            }
        } else {
            ToastUtils.showToast(response.getMsg());
        }
    }

    /**
     * 提交性别修改
     */
    private void showSexPicker(int index) {
        ApiRequestBuilder requestBuilder = new ApiRequestBuilder(context);
        // sexIndex must be set here, before the request goes out, because updateSex reads it when
        // the reply for code 3 arrives.
        sexIndex = index;
        String sex = index == 0 ? "男" : "女";
        requestBuilder.putRequestParams(sex, "", 1, "2");
        requestBuilder.sendRequest(this, 3);
    }

    private void showChoiceDialog(int pickerType, String[] items, String title) {
        new MaterialDialog.Builder(context)
                .title((CharSequence) title)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int index, CharSequence text) {
                        // 读取点击时的选择类型
                        if (EditUserFragment.this.pickerType == 1) {
                            switch (index) {
                                case 0: // 男
                                    showSexPicker(index);
                                    break;
                                case 1: // 女
                                    showSexPicker(index);
                                    break;
                            }
                        } else {
                            // 拍照
                            if (index == 0) {
                                launchCamera();
                            } else {
                                launchGallery();
                            }
                        }
                    }
                })
                .show();
    }

    /**
     * 调起照相机
     */
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes its photo to this new path. Because the photo comes back through
        // EXTRA_OUTPUT, onActivityResult can find it only through this field.
        imagePath = ImageFileUtils.createPhotoPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                Uri.fromFile(new File(imagePath)));
        startActivityForResult(intent, CAPTURE_REQUEST);
    }

    private void launchGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(intent, PICK_REQUEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Non-OK results, such as a cancelled camera or picker, are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAPTURE_REQUEST) {
                // The photo is not in the result intent, so only the existence of the file at
                // imagePath decides whether cropping starts.
                if (ImageFileUtils.isFileExists(imagePath)) {
                    startCrop();
                }
            } else if (requestCode == PICK_REQUEST) {
                if (data != null) {
                    resolveImagePath(data.getData());
                }
            } else if (requestCode == CLIP_REQUEST) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    // The crop screen returns the cropped file's path, and it replaces the
                    // original path before the upload.
                    imagePath = bundle.getString("VALUE_IMAGE_PATH");
                    uploadCropped();
                }
            }
        }
    }

    /**
     * 照相之后要裁剪
     */
    public void startCrop() {
        // An empty imagePath opens no crop screen.
        if (!TextUtils.isEmpty(imagePath)) {
            Intent intent = new Intent();
            intent.setClass(context, ClipImageActivity.class);
            intent.putExtra("KEY_IMAGE_PATH", imagePath);
            startActivityForResult(intent, CLIP_REQUEST);
        }
    }

    public void resolveImagePath(final Uri uri) {
        // Looks up the file path of the picked gallery item through the executor, then opens the
        // crop screen with that path.
        Task<Object, Object, String> task = new Task() {

            @Override
            protected Object doInBackground(Object[] params) {
                return queryImagePath(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                // Forwards to the typed overload below, casting the String that queryImagePath
                // returned.
                onPostExecute((String) result);
            }

            protected String queryImagePath(Object... params) {
                String path;
                String[] proj = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
                Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                // A null cursor gives an empty path, which onPostExecute reports as a path error.
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    path = cursor.getString(columnIndex);
                    cursor.close();
                } else {
                    path = "";
                }
                return path;
            }

            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(R.string.clipimage_path_error);
                } else {
                    startActivityForResultWithExtra(context,
                            ClipImageActivity.class, "KEY_IMAGE_PATH", result,
                            CLIP_REQUEST);
                }
            }
        };
        task.setPriority(TaskPriority.UI_TOP);
        task.executeOnExecutor(TaskExecutor.getExecutor(), new Object[0]);
    }

    /**
     * 上传裁剪完成的头像
     */
    private void uploadCropped() {
        // A missing cropped file ends the chain with a path-error toast, before any upload.
        boolean isFile = ImageFileUtils.isFileExists(imagePath);
        if (!isFile) {
            ToastUtils.showToast(R.string.clipimage_path_error);
            return;
        }
        uploadFile(imagePath);
    }

    /**
     * 上传文件
     *
     * @param path 文件路径
     */
    private void uploadFile(String path) {
        Request request = NoHttp.createStringRequest("http://api.community.example:39210/sendjson/uploadfile.ashx?type=2", RequestMethod.POST);
        String old_logo_path = path;
        // 压缩
        String new_logo_path = BitmapCompressor.compress(path, 1024 * 1024L);
        LogUtils.error("logo" + old_logo_path);
        LogUtils.error("new_logo_path" + new_logo_path);
        request.add("picturename", new FileBinary(new File(new_logo_path), ".jpg"));
        // Request code 0 sends the upload reply to handleLogoInfo through onResponse.
        DownloadManager.getInstance().execute(context, 0, request, this);
    }


    /**
     * 处理头像详细信息
     *
     * @param result 返回的结果
     */
    private void handleLogoInfo(String result) {
        ImageData response = JsonUtils.parseObject(result, ImageData.class);
        if (response != null) {
            List<ImageDetail> details = response.getDetail();
            // imageDetails is replaced only when the reply lists at least one detail. Otherwise
            // the chain stops and no avatar is submitted.
            if (details != null && !details.isEmpty()) {
                imageDetails = details;
                showCurrentLogo();
            }
        }
    }

    /**
     * 提交新头像的图片信息
     */
    private void showCurrentLogo() {
        ApiRequestBuilder requestBuilder = new ApiRequestBuilder(context);
        if (imageDetails.size() > 0) {
            ImageDetail imageDetail = imageDetails.get(0);
            // The first detail's picture name and domain are sent with request code 1, and
            // updateLogo later saves that same first detail into the cached member.
            requestBuilder.putRequestParams(imageDetail.getPicture(), imageDetail
                    .getPictureDomain(), 0, "1");
            requestBuilder.sendRequest(this, 1);
        } else {
            ToastUtils.showToast(R.string.server_error);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from the cached member each time the screen resumes, so changes saved to the
        // cache elsewhere are shown.
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        UserLoginMember user = CommonUtils.getLoginMember(context);
        if (user != null) {
            String imageUrl = CommonUtils.buildImageUrl(user.getPicturedomain(), user.getPicture(), 0);
            ImageLoader.display(context, imageUrl, logoView);
            String mobile = user.getMobile();
            // An empty mobile shows a prompt to bind a phone number. Otherwise the middle of the
            // number is masked.
            phoneText.setText(mobile.isEmpty() ? "绑定手机号码" : CommonUtils.maskMiddle(mobile));
            sexText.setText(user.getSex());
            nameText.setText(user.getNickname());
            // Only an empty mobile makes the phone text clickable, which leads to the tv_phone
            // case in onClick.
            if (user.getMobile().isEmpty()) {
                phoneText.setOnClickListener(this);
            }
        }
    }
}
