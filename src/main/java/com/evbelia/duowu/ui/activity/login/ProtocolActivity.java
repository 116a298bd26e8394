/*
 * Shows a web page in a WebView, taking the page URL and the title bar text from the intent
 * extras. A subclass can change the WebView settings in its initView before calling this one,
 * which does the loading.
 */
package com.evbelia.duowu.ui.activity.login;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

/**
 * 协议页: shows the page at the "url" extra under the "title" extra.
 */
public class ProtocolActivity extends BaseActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.setClass(context, ProtocolActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle(getIntent().getStringExtra("title"));
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_protocol;
    }
}
