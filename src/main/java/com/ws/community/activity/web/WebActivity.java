/*
 * Shows a web page in a SightWebView built at run time and lets the page drive the app through a
 * JsBridge exposed to scripts as "community", whose messages land on the activity's handler.
 * initView reads a title and address from the launch extras. An empty address, or a title equal to
 * the day-sign string, switches to a locally saved sign-in page, which in the second case is
 * downloaded first when missing, and only then is the web view created and set up. The loadError
 * flag, set and cleared by bridge messages, decides whether back leaves the screen or steps back
 * through page history. The options menu shares, reloads, opens a browser or copies the address,
 * and onDestroy cancels a pending download and tears the web view down.
 */
package com.ws.community.activity.web;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ws.community.R;
import com.ws.community.activity.ShowListImgActivity;
import com.ws.community.adapter.bean.home.HomeGridViewData;
import com.ws.community.adapter.bean.home.HomeImageObject;
import com.ws.community.adapter.bean.share.ShareData;
import com.ws.community.base.BaseTitleActivity;
import com.ws.community.ui.config.AppConfig;
import com.ws.community.ui.http.DownloadManager;
import com.ws.community.util.CommonUtils;
import com.ws.community.util.FileUtils;
import com.ws.community.util.JsonUtils;
import com.ws.community.util.ResourceUtils;
import com.ws.community.util.ToastUtils;
import com.ws.community.single.JsBridge;
import com.ws.community.single.ShareHelper;
import com.ws.community.view.web.CustomWebViewClient;
import com.ws.community.view.web.DialogWebChromeClient;
import com.ws.community.view.web.SightWebView;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @ 名称： WebActivity
 * @ 描述： WebView加载页
 */
public class WebActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * Intent extra keys read by initData; a caller puts the page title and address under them.
     */
    public static final String TITLE_KEY = "web_tilte_key";
    public static final String URL_KEY = "web_url_key";
	String title = "网页";
	SightWebView webView;
	/**
	 * Starts as the bundled error page; initData replaces it with the passed address or the saved
	 * sign-in page, and share uses whatever it holds last.
	 */
	String currentUrl = "file:///android_asset/web/app_load_error.html";
	String errorUrl = "file:///android_asset/web/app_load_error.html";
	/**
	 * While false, back closes the screen at once; while true, back walks the page history first
	 * and closes only when none is left.
	 */
	boolean loadError = false;
	/**
	 * Keeps the address exactly as passed in, before any swap to the saved sign-in page; copy and
	 * open-in-browser use this, not currentUrl.
	 */
	String url;
	Context context;
    private DownloadRequest downloadRequest;
    private MaterialDialog loadingDialog;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, so bridge
     * messages are acted on there rather than on the thread that sent them.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The bridge serves the app's own pages only; any other page loaded here is ignored.
            if (webView == null || !isOwnPage(webView.getUrl())) {
                return;
            }
            switch (msg.what) {
                case JsBridge.WHAT_FINISH:
                    loadError = false;
                    break;
                case JsBridge.WHAT_WEB_URL:// 打开帖子
                    if (msg.obj != null) {
                        String strJson = (String) msg.obj;
                        // The JSON from the page is handed on unparsed as the "post_key" extra of
                        // the opened screen.
                        startActivityForResultWithString(context, BbsWebActivity.class, "post_key", strJson + "");
                    }
                    break;
                case JsBridge.WHAT_SHOW_IMG:// 查看图片
                    String strData = (String) msg.obj;
                    // Malformed JSON yields null and nothing opens; an empty image list also opens
                    // nothing.
                    HomeGridViewData gridViewData = JsonUtils.parseObject(strData, HomeGridViewData.class);
                    if (gridViewData != null) {
                        List<HomeImageObject> imglist = gridViewData.getImages();
                        if (imglist != null && !imglist.isEmpty()) {
                            List<String> pictures = new ArrayList<String>();
                            for (int i = 0; i < imglist.size(); i++) {
                                pictures.add(imglist.get(i).getPicture());
                            }
                            // The page's index is shifted down by one before use, so an index of 3
                            // opens the viewer at position 2 of the pictures list.
                            startActivityWithParcelableList(context, ShowListImgActivity.class,
                                    "current_key", gridViewData.getIndex() - 1, pictures,
                                    "current_url");
                        }
                    }
                    break;
                case JsBridge.WHAT_SHARE_WEIXIN:// 分享
                    String str = (String) msg.obj;
                    if (CommonUtils.isNotBlank(str)) {
                        ShareData data = JsonUtils.parseObject(str, ShareData.class);
                        if (data != null) {
                            data.setImg_Url("1");
                            ShareHelper.getInstance(context).showShareDialog(WebActivity.this, data, "");
                        }
                    }
                    break;
                case JsBridge.WHAT_LOGIN:// 登录
                    if (msg.obj != null) {

                    }
                    // The message payload plays no part; every login message leads to checkLogin.
                    checkLogin(context);
                    break;
                case JsBridge.WHAT_GOBACK:
                    // From here on back steps through the page's history instead of closing the
                    // screen.
                    loadError = true;
                    break;
                case JsBridge.WHAT_SHOW_TITLE:// 动态设置标题
                    String web_title = (String) msg.obj;
                    if (CommonUtils.isNotBlank(web_title)) {
                        // A blank title from the page restores the title from the launch extras.
                        setTitle(web_title);
                    } else {
                        setTitle(title);
                    }
                    break;
                default:
                    break;
            }
        }

    };

	/** Local pages and the community's and portal's hosts are the app's own. */
	private static boolean isOwnPage(String url) {
		// A null address is parsed as empty, which has no scheme or host and so fails every test
		// below.
		Uri uri = Uri.parse(url == null ? "" : url);
		String host = uri.getHost() == null ? "" : uri.getHost();
		// Any file scheme counts, which covers both the bundled error page and the saved sign-in
		// page; a host must equal a listed name or end with a dot and that name, so a host that
		// merely ends with the name, lacking the dot, is rejected.
		return "file".equals(uri.getScheme()) || host.equals("community.example") || host.endsWith(".community.example")
				|| host.equals("portal.example") || host.endsWith(".portal.example");
	}

	@Override
	public void initView(Bundle savedInstanceState) {

        // The layout must be set before initData, because createWebView looks up the
        // comment_webview container in it.
        setContentView(R.layout.activity_web_comment);
        context = this;
		initData();

	}

	private void initData() {
		// Without extras nothing is created, webView stays null, and the handler ignores every
		// bridge message.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
            // A missing title becomes empty and a missing address becomes the error page.
            title = mBundle.getString(TITLE_KEY, "");
			currentUrl = mBundle.getString(URL_KEY, errorUrl);
			url = currentUrl;
			// Same file downloadSignInPage writes: the download folder plus "signIn.html".
			String savePath = AppConfig.getInstance().downloadPath + File.separator + "signIn.html";

			// An empty address shows the saved sign-in page straight away; the toolbar title is
			// not set on this path.
			if (currentUrl.isEmpty()) {
				currentUrl = "file://" + savePath;
				createWebView();
				setupWebView();
			} else {
				toolbar.setTitle(title);
				// Only the day-sign title picks the sign-in page here: the saved copy if the file
				// exists, otherwise a download behind a progress dialog that cannot be cancelled.
				if (title.equals(ResourceUtils.getString(R.string.my_day_sign))) {
					if (FileUtils.exists(savePath)) {
                        currentUrl = "file://" + savePath;
                        createWebView();
                        setupWebView();
					} else {
						loadingDialog = new MaterialDialog.Builder(context).content(R.string.load_toast).progress(true, 0).build();
						loadingDialog.setCancelable(false);
						loadingDialog.show();
						String signInUrl = "http://app.community.example/sign.aspx?UserID=" + CommonUtils.getUserId();
						// The web view is not created yet; onFinish builds it once the file is
						// saved.
						this.downloadSignInPage(signInUrl);
					}
				} else {
                    createWebView();
                    setupWebView();
                }
			}

		}
	}

	/**
	 * 下载签到页面
	 *
	 * @param url
	 */
	private void downloadSignInPage(String url) {
		String savePath = AppConfig.getInstance().downloadPath;
		// One request per activity: while the field is set, further calls do nothing.
		if (downloadRequest == null) {
			downloadRequest = NoHttp.createDownloadRequest(url, savePath, "signIn.html", true, false);
			DownloadManager.getInstance().add(0, downloadRequest, new DownloadListener() {
				@Override
				public void onCancel(int what) {
					// Cancel and error only close the dialog; no web view is created, so the
					// content area stays empty.
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

				@Override
				public void onStart(int what, boolean isResume, long preFileSizeLength, Headers responseHeaders,
						long allFileLength) {

				}

				@Override
				public void onProgress(int what, int progress, long fileCount) {

				}

				@Override
				public void onDownloadError(int what, int progress, CharSequence downloadSpeed) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
				}

				@Override
				public void onFinish(int what, String filePath) {
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// Rebuilds the same path initData checks, so a later visit finds the file and
					// skips the download.
					currentUrl = "file://" + AppConfig.getInstance().downloadPath + File.separator + "signIn.html";
					createWebView();
					setupWebView();
				}

			});
		}
	}

    private void createWebView() {
        webView = new SightWebView(getApplicationContext());
        FrameLayout webViewLayout = (FrameLayout) findViewById(R.id.comment_webview);
        // The view is added to the comment_webview container; onDestroy removes it from that
        // parent again.
        webViewLayout.addView(webView);
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");
		// An address CommonUtils.isUrl rejects loads the bundled error page instead.
		if (CommonUtils.isUrl(currentUrl)) {
			webView.loadUrl(currentUrl);
		} else {
			webView.loadUrl(errorUrl);
		}

		webView.setWebChromeClient(new DialogWebChromeClient(context));
		webView.setWebViewClient(new CustomWebViewClient(context));

		// Scripts in the page reach the bridge under the name "community"; its messages go to the
		// handler above.
		webView.addJavascriptInterface(new JsBridge(handler), "community");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A set request means a sign-in download was started and may still be running.
		if (downloadRequest != null) {
			// A sign-in page still on its way is no longer wanted, nor is its dialog.
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			downloadRequest.cancel();
		}
		// The view is detached from its container before destroy so the layout no longer holds it.
		if (webView != null) {
			webView.clearHistory();
			webView.clearCache(true);
			webView.removeAllViews();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView.setVisibility(View.GONE);
		}
        // Drops the shared helper that this screen's share dialogs were shown through.
        ShareHelper.clearInstance();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back bar button takes the same path as the hardware back key.
		case R.id.iv_backbar:
			goBack();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_web, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
        boolean returnVal = true;
		switch (id) {
		case R.id.action_share:
			ShareData sdata = new ShareData();
			sdata.setTitle(title);
			// Shares currentUrl, so on the sign-in screen this is the local file address, whereas
			// copy uses the address as passed in.
			sdata.setUrl(currentUrl);
            ShareHelper.getInstance(context).showShareDialog(this, sdata, "");
			break;

		case R.id.action_refresh:
			refresh();
			break;

		case R.id.action_browser:
			openInBrowser();
			break;

		case R.id.action_copy:
			copyUrl();
			break;
		default:
            // Items not handled here go to the base class, and its answer is returned.
            returnVal = super.onOptionsItemSelected(item);
		}
        return returnVal;
	}

	/** 返回按钮 */
	private void goBack() {
		// With loadError false the screen closes even if the page has history.
		if (!loadError) {
			finish();
		} else {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
		}
	}

	/**
	 * copy url to clipboard
	 */
	protected void copyUrl() {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The page title is the clip label and the passed-in address is the clip text.
		cmb.setPrimaryClip(ClipData.newPlainText(title, url));
		ToastUtils.showToast(R.string.copy_success);
	}

	/**
	 * open current url in outside browser
	 */
	private void openInBrowser() {
		// The saved sign-in page is opened without an address, and no browser takes an empty one.
		if (CommonUtils.isBlank(url)) {
			return;
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);

	}

	/**
	 * refresh web pages
	 */
	protected void refresh() {
		if (webView != null) {
			// Cache and history are cleared first, so back after a refresh finds no earlier pages.
			webView.clearCache(true);
			webView.clearHistory();
			webView.removeAllViews();
			webView.reload();
		}
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal = false;
        // The back key is always consumed here; every other key goes to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            goBack();
            returnVal = true;
        } else {
            returnVal = super.onKeyDown(keyCode, event);
        }
        return returnVal;
    }
}
