/*
 * Shows a web page in a WebView under a title bar with one confirm button; both the back icon and
 * the button simply finish the activity. The start method passes the url and title as intent
 * extras. initViews, which the base class runs through initContentView, reads those extras,
 * installs the clients and loads the page through WebViewHelper. When no title extra was given,
 * the page's own title fills the bar once loading finishes. A RESULT_OK for request code 1 is
 * passed back to the caller before finishing.
 */
package com.galmelix.art.cms.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.galmelix.art.cms.R;
import com.boedata.analytics.android.sdk.BoeDataAutoTrackHelper;

import unnamed.WebViewHelper;

public class AuthenticationAgreementActivity extends IGalleryBaseActivity {

	/**
	 * The extra keys "url" and "title" must match the keys read in initViews.
	 */
	public static void start(Activity from, String title, String url) {
		Intent it = new Intent(from, AuthenticationAgreementActivity.class);
		it.putExtra("url", url);
		it.putExtra("title", title);
		from.startActivity(it);
	}

	private WebView webView;
	private Button nextButton;
	private String title;
	private String url;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_authentication_agreement;
	}


	/**
	 * Relies on titleView and leftIcon having been bound by the base class before initContentView
	 * calls this method.
	 */
	protected void initViews() {
		initWhiteActionBar();
		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");

		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}

		webView = findViewById(R.id.webView);

		webView.setWebViewClient(new AgreementWebViewClient());
		webView.setWebChromeClient(new ProgressChromeClient());

		nextButton = findViewById(R.id.btn_next);
		nextButton.setText(R.string.jpush_ok_txt);

		leftIcon.setOnClickListener(view -> {
			finish();
			BoeDataAutoTrackHelper.trackViewOnClick(view);
		});

		WebViewHelper.loadUrl(webView, url);

		nextButton.setOnClickListener(view -> {
			finish();
			BoeDataAutoTrackHelper.trackViewOnClick(view);
		});
	}

	@Override
	protected void initContentView() {
		initViews();
	}


	@Override
	protected void afterInit() {

	}


	private class AgreementWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The page title is used only when no title extra was passed and the page reports a
			// non-empty title.
			if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(view.getTitle())) {
				titleView.setText(view.getTitle());
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			// Loads every navigated URL in this same WebView through WebViewHelper and prints any
			// exception it throws, then returns the superclass result.
			try {
				WebViewHelper.loadUrl(webView, url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return super.shouldOverrideUrlLoading(webView, url);
		}

	}

	private static class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 1 with RESULT_OK is handled: the OK result is forwarded to this
		// activity's caller and the screen closes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 1: {
					setResult(RESULT_OK);
					finish();
					break;
				}

			}
		}
	}

}
