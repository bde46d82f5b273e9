/*
 * Shows an ad's page in a WebView with back, forward and download buttons, and follows the ad's
 * download through broadcasts. onCreate reads the AdInfo from the "data" extra and loads its image
 * URL as the page. Download taps start WanghaoAdDownloadService with op_type 0, and onResume
 * starts it with op_type 3 to have the current task states broadcast. DetailDownloadReceiver
 * listens on the download message action only between onResume and onPause, so updates sent while
 * paused are missed and the op 3 request on resume brings the screen up to date.
 */
package com.drameria.ad;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 广告详情页面
 */
public class WanghaoAdDetailActivity extends Activity implements View.OnClickListener {
	AdInfo adInfo;
	View progressLayout;
	View completeLayout;
	ImageView statusIcon;
	ProgressBar progressBar;
	View loadingView;
	WebView webView;
	Button backButton;
	Button forwardButton;
	String currentUrl;
	BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wanghao_ad_detail);
		// A missing "data" extra leaves adInfo null, and onCreate then stops at getImageUrl below.
		adInfo = (AdInfo) getIntent().getSerializableExtra("data");
		progressLayout = findViewById(R.id.detail_progress_layout);
		completeLayout = findViewById(R.id.detail_complete_layout);
		statusIcon = (ImageView) findViewById(R.id.detail_status_icon);
		progressBar = (ProgressBar) findViewById(R.id.detail_progressbar);
		loadingView = findViewById(R.id.detail_loading);
		webView = (WebView) findViewById(R.id.detail_webview);
		backButton = (Button) findViewById(R.id.detail_back);
		forwardButton = (Button) findViewById(R.id.detail_forward);
		backButton.setOnClickListener(this);
		forwardButton.setOnClickListener(this);
		findViewById(R.id.detail_download).setOnClickListener(this);
		//"0"：不显示底部工具栏；从应用列表进入时总是显示（用于下载）
		if ("0".equals(getIntent().getStringExtra("showBottomToolBar"))
				&& !getIntent().getBooleanExtra("fromAppList", false))
			findViewById(R.id.detail_bottom_toolbar).setVisibility(View.GONE);
		webView.setWebViewClient(new DetailWebViewClient(this));
		currentUrl = adInfo.getImageUrl();
		webView.loadUrl(currentUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.detail_back:
			if (webView.canGoBack()) {
				webView.goBack();
				// After going back there is always a page ahead, so forward is enabled here;
				// nothing in this class disables it again.
				forwardButton.setEnabled(true);
			}
			break;
		case R.id.detail_forward:
			if (webView.canGoForward())
				webView.goForward();
			break;
		case R.id.detail_download:
			Intent intent = new Intent();
			intent.setClass(this, WanghaoAdDownloadService.class);
			intent.putExtra("data", adInfo);
			intent.putExtra("op_type", 0);//开始下载
			startService(intent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A fresh receiver is registered on every resume and removed in onPause, so the views are
		// only updated while the screen is in front.
		receiver = new DetailDownloadReceiver(this);
		registerReceiver(receiver, new IntentFilter("com.drameria.ad.download.message"));
		Intent intent = new Intent();
		intent.setClass(this, WanghaoAdDownloadService.class);
		intent.putExtra("op_type", 3);//请求广播任务状态
		// The state request is sent after registering, so the broadcast it triggers already finds
		// the receiver.
		startService(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(receiver);
	}
}
