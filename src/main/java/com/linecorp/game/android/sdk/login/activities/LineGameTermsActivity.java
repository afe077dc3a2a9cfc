/*
 * Shows a terms page in a WebView and returns the user's choice to the activity that started it.
 * The isLine extra picks either the LINE terms URL or the guest terms URL. The two web clients
 * keep the progress bar and title bar in step with page loading. Both buttons close the screen
 * with RESULT_OK and send back an Agreement flag together with the original isLine value.
 */
package com.linecorp.game.android.sdk.login.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.linecorp.game.android.sdk.constants.Constants;

public class LineGameTermsActivity extends Activity {
	public static final String TAG = LineGameTermsActivity.class.getName();
	
	// name of views
	private WebView mWebView;
	private ProgressBar mProgressHorizontal;
	/**
	 * The progress bar and title bar are written by the web client callbacks, so they must be
	 * assigned in onCreate before loadUrl starts a load.
	 */
	private TextView mTopBarView;
	
	// vars
	private boolean isLineClick = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "[onCreate] start");
		super.onCreate(savedInstanceState);
			
		LayoutInflater layoutInflater = LayoutInflater.from(this);
		
		// Load View
		View mainView = layoutInflater.inflate(getResources().getIdentifier("line_game_terms", "layout", this.getPackageName()), null);
		setContentView(mainView);

		// The starting Intent must carry extras; a missing isLine key reads as false and selects
		// the guest terms.
		isLineClick = getIntent().getExtras().getBoolean("isLine");
		Log.d(TAG, "Check isLineClick:" + isLineClick);
		
		// Set Views
		mWebView = (WebView)mainView.findViewWithTag("auth.line.game.terms.webview");
		mWebView.setWebViewClient(new CustomWebClient());
		mWebView.setWebChromeClient(new CustomWebChromeClient());
		
		mProgressHorizontal = (ProgressBar)mainView.findViewWithTag("auth.line.game.terms.progressbar");
		
		mTopBarView = (TextView)mainView.findViewWithTag("auth.line.game.terms.topbar");
		
		if(isLineClick) {
			Log.d(TAG, "Check lineGameTermsUrl:" + Constants.lineGameTermsUrl);
			mWebView.loadUrl(Constants.lineGameTermsUrl);
		} else {
			Log.d(TAG, "Check lineGameGuestTermsUrl:" + Constants.lineGameGuestTermsUrl);
			mWebView.loadUrl(Constants.lineGameGuestTermsUrl);
		}

		Button agreeButtonView = (Button)mainView.findViewWithTag("auth.line.game.terms.button.allow");
		agreeButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Term Agree");
				Bundle bundle = new Bundle();
				bundle.putBoolean("Agreement", true);
				bundle.putBoolean("isLine", isLineClick);
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				// Agree and disagree both return RESULT_OK. The caller tells them apart only by
				// the Agreement extra, and isLine is echoed back so the caller knows which path
				// was chosen.
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
		
		Button disagreeButtonView = (Button)mainView.findViewWithTag("auth.line.game.terms.button.cancel");
		disagreeButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Term Disagree");
				Bundle bundle = new Bundle();
				bundle.putBoolean("Agreement", false);
				bundle.putBoolean("isLine", isLineClick);
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		});
		
		Log.d(TAG, "[onCreate] end");
	}

	/**
	 * Passes load progress, from 0 to 100, to the bar and shows the page title in the top bar.
	 */
	private class CustomWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			Log.i(TAG, "[onProgressChanged] newProgress:" + newProgress);
			mProgressHorizontal.setProgress(newProgress);
		}
		
		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			Log.i(TAG, "[onReceivedTitle] title:" + title);
			mTopBarView.setText(title);
		}
	}
	/**
	 * Shows the bar when a page starts loading and hides it when the page finishes.
	 */
	private class CustomWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			Log.d(TAG, "onPageFinished. url:" + url);
			mProgressHorizontal.setVisibility(View.INVISIBLE);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Log.d(TAG, "onPageStarted. url:" + url);
			mProgressHorizontal.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			Log.d(TAG, "onReceivedError. errorCode:" + errorCode + ", description:" + description + ", failingUrl:" + failingUrl);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.d(TAG, "shouldOverrideUrlLoading. url:" + url);
			// The default WebViewClient returns false here, so every link keeps loading inside
			// this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}
}
