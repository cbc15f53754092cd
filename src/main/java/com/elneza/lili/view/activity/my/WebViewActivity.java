/*
 * Shows a web page, taken from the "url" intent extra, in a WebView with JavaScript on, and a
 * progress bar that fills while the page loads and hides at 100. initUi reads the optional title,
 * content and testId extras, wires the views and sets up the WebView clients. initDate then loads
 * the page, sets zoom and viewport options, and shows the share icon. The back button closes the
 * screen. The share button hands the url, title and content to ShareTools.
 */
package com.elneza.lili.view.activity.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;

import com.elneza.lili.R;
import com.elneza.lili.base.BaseActivity;
import com.elneza.lili.util.ShareTools;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout ll_back;
    private RelativeLayout ll_share;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private TextView tv_title;
    private ImageView iv_share;
    private String testId = "";
    private String title = "";
    private String content = "";
    private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // The layout is inflated before super.onCreate, so any view lookup made during the base
        // class's onCreate finds the views of activity_web_view.
        setContentView(R.layout.activity_web_view);

		super.onCreate(savedInstanceState);
	}

	@Override
	public void initUi() {
        // Each extra replaces its field only when it is non-empty. A missing or empty extra leaves
        // the field at "" instead of null, so the share call gets an empty string.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("title"))){
            title = getIntent().getStringExtra("title");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("content"))){
            content = getIntent().getStringExtra("content");
        }
        if (!StringUtils.isEmpty(getIntent().getStringExtra("testId"))){
            testId = getIntent().getStringExtra("testId");
        }
        ll_share = (RelativeLayout) findViewById(R.id.rl_ok);
		ll_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
        iv_share = (ImageView) findViewById(R.id.iv_right);
		mWebView = (WebView) findViewById(R.id.wv_web);
        mWebView.getSettings().setJavaScriptEnabled(true);
		mProgressBar = (ProgressBar) findViewById(R.id.pb_progress);
		mProgressBar.setMax(100);
		// Progress arrives as 0 to 100, matching setMax(100). The bar hides once it reaches 100,
		// and nothing here makes it visible again for later loads in this view.
		mWebView.setWebChromeClient(new WebChromeClient(){

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mProgressBar.setProgress(newProgress);
				if(newProgress == 100){
					mProgressBar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
			
		});
		mWebView.setWebViewClient(new WebViewClient(){

			@Override
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				// A load error only shows a short toast with the WebView's description; the page
				// and the progress bar are left as they are.
				Toast.makeText(getApplicationContext(), "Error!"+description, Toast.LENGTH_SHORT).show();
			}
			
		});
	}

	@Override
	public void initDate() {
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setImageResource(R.drawable.share2);
		// This same url field is what the share button sends later, alongside title and content.
		url = getIntent().getStringExtra("url");
		mWebView.loadUrl(url);
        mWebView.getSettings().setUseWideViewPort(true);
	    mWebView.getSettings().setLoadWithOverviewMode(true);

	    mWebView.getSettings().setSupportZoom(true); 
	    mWebView.getSettings().setBuiltInZoomControls(true);

		tv_title.setText("测试");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_back:
			finish();
			break;
            case R.id.rl_ok:
                new ShareTools(this).share(url,title,content);
                L.d("------>",url+ "\n" +title+"\n"+content);
                break;
		}
	}
}
