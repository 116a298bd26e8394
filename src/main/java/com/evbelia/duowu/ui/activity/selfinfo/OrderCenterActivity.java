/*
 * Opens a web page like ProtocolActivity, but with JavaScript and DOM storage turned on.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.login.ProtocolActivity;

/**
 * 我的订单: the shop's page at the "url" extra under the "title" extra, with JavaScript on.
 */
public class OrderCenterActivity extends ProtocolActivity {

    public static void start(Context context, String url, String title) {
        Intent intent = new Intent(context, OrderCenterActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        WebView webView = findViewById(R.id.web_view);
        // The settings are applied before super.initView() loads the URL, so even the first page
        // load has them.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        super.initView();
    }
}
