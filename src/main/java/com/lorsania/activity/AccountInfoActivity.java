/*
 * Shows the signed-in account's page in a WebView. onCreate sizes the window to 70% of the
 * display, then calls setWebView. setWebView loads a page built from the inherited uid and
 * username, with JavaScript enabled. AccWebClient reports a load error with a toast and backs the
 * WebView out of the failed page.
 */
package com.lorsania.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.example.tv7cbox.R;
import com.lorsania.activity.base.BaseActivity;
import com.lorsania.config.Constant;

public class AccountInfoActivity extends BaseActivity {
	WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acount);
		Display display = getWindowManager().getDefaultDisplay();
		Window window = getWindow();
		WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
		// Each side is 70% of the display, truncated to an int; a 1920x1080 display gives
		// 1344x756.
		windowLayoutParams.width = (int) (display.getWidth() * 0.7);
		windowLayoutParams.height = (int) (display.getHeight() * 0.7);
		
		setWebView();
	}

	/** 设置网络视图 */
	private void setWebView() {
		webView = (WebView) findViewById(R.id.web_account_info);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Uri.encode escapes the user name so spaces or non-ASCII characters cannot break the
		// query string; uid is appended as it stands.
		webView.loadUrl(Constant.TV_PICURL + "TV/accountInfo.html?" +
				"uId=" + uid + "&userName=" + Uri.encode(username));
		webView.setWebViewClient(new AccWebClient());
	}
	
	private class AccWebClient extends WebViewClient {
		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Toast toast=Toast.makeText(
					AccountInfoActivity.this.getBaseContext(), 
					"网络异常! " + description,
					Toast.LENGTH_LONG);  
		 	toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,0);
		 	toast.show();
		 	// Each cleanup step has its own empty catch, so a failure in one still lets the next
		 	// run.
		 	try {
		 		AccountInfoActivity.this.webView.stopLoading();
			} catch (Exception e) {}
			try {
		 		AccountInfoActivity.this.webView.clearView();
			} catch (Exception e) {}
		 	if (AccountInfoActivity.this.webView.canGoBack()) {
		 		AccountInfoActivity.this.webView.goBack();
		 	}
        }
    }
}
