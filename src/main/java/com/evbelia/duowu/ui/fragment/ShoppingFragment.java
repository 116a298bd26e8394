/*
 * Hosts a shop web page in a WebView and connects it to native features through notifier handlers
 * that initView registers with NotifyUtil. One handler sends the user's encrypted account id back
 * to a page function. Another stores a JsPayBean and runs goPay, which collects the payment method
 * and then a password. The password dialog's completion listener submits the payment and reports
 * the order result to the page by evaluating a JavaScript callback. Other handlers share a text or
 * open the first service account's profile, but only while MainActivity is on top of the task.
 */
package com.evbelia.duowu.ui.fragment;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.business.session.module.list.TransmitActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.FriendInfoActivity;
import com.evbelia.duowu.ui.activity.MainActivity;
import com.evbelia.duowu.ui.activity.add.SearchFriendActivity;
import com.evbelia.duowu.ui.activity.selfinfo.AuthOpenAcountTipsActivity;
import com.evbelia.duowu.uikit.DemoCache;
import com.evbelia.duowu.utils.JsAndroidMethod;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseFragment;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.JsPayBean;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.ToastUtils;
import com.cyrenix.project_base.utils.YLog;
import com.cyrenix.project_base.utils.YxConstants;
import com.cyrenix.project_base.witget.InputPwdDialog;
import com.cyrenix.project_base.witget.PayBottomDialog;
import com.cyrenix.project_base.witget.ShopShareDialog;
import com.cyrenix.project_base.witget.VerifyCodeView;

import java.util.List;
import java.util.Locale;

import okhttp3.Call;

/**
 * Shop tab fragment; the host can ask it whether the WebView history allows going back and can
 * step back through it.
 */
public class ShoppingFragment extends BaseFragment {
    //商城

    private WebView webView;
    /**
     * Password dialog created by goPay for the chosen payment method; completeListener reads the
     * entered password from it.
     */
    private InputPwdDialog dialog;
    /**
     * Runs once the password is fully entered: it submits jsPayBean's order with the entered
     * password and the current payType, then tells the page the outcome.
     */
    private VerifyCodeView.InputCompleteListener completeListener = new VerifyCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            if (dialog != null) {
                dialog.dismiss();
            }
            // The loading indicator shown here is dismissed in both the success and the error
            // callback.
            showLoading();
            HttpClient.getInstance().shoppingPay(jsPayBean.getPayorder_no(),
                    dialog.getPwd(), payType, new HttpCallBack<String>() {
                        @Override
                        public void onSuccess(String data, int id) {
                            dismissLoading();
                            showTip("支付成功");
                            // Builds a call like javascript:onPay('A1','SUCCESS') for callback
                            // name onPay and order A1, with the order number quoted as a JS
                            // string.
                            String js = String.format(Locale.getDefault(), "javascript:%s(%s%s%s,%s)",
                                    jsPayBean.getCallStr(), "'", jsPayBean.getPayorder_no(), "'", "'SUCCESS'");
                            webView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    YLog.e("onReceiveValue:" + value);
                                }
                            });
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            super.onError(call, e, id);
                            dismissLoading();
                            // Same call shape as on success, but passes 'FAILED' so the page can
                            // react to the error.
                            String js = String.format(Locale.getDefault(), "javascript:%s(%s%s%s,%s)",
                                    jsPayBean.getCallStr(), "'", jsPayBean.getPayorder_no(), "'", "'FAILED'");
                            webView.evaluateJavascript(js, new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    YLog.e("onReceiveValue:" + value);
                                }
                            });
                        }
                    });
        }

        @Override
        public void invalidContent() {

        }
    };
    /**
     * Display amount in currency units, derived in goPay from the order's total_fee.
     */
    private String money;
    /**
     * Latest payment request from the page; each new notifier 11112 message replaces it.
     */
    private JsPayBean jsPayBean;
    /**
     * Payment method sent to shoppingPay; goPay sets "1" for the fl_change option and "2" for
     * fl_change3.
     */
    private String payType = "1";

    @Override
    public int initLayout() {
        return R.layout.fragment_shopping;
    }

    @Override
    public void initTitle(View rootView) {
        titlemodule = new TitleModule(rootView.findViewById(R.id.title_container));
        titlemodule.setActionTitle("商城");
        titlemodule.showActionLeftIcon(false);
    }

    private TitleModule titlemodule;

    @Override
    public void initView(View rootView) {
        webView = rootView.findViewById(R.id.web_view);
        // Posts to the UI thread because evaluateJavascript must run on the WebView's thread, and
        // notifier callbacks may arrive on another thread.
        NotifyUtil.getInstance().registNotifier(11111, o -> {
            if (context != null) {
                context.runOnUiThread(() -> {
                    // The notifier payload is used as the JS function name, and the encrypted
                    // account id is passed to it as a single quoted string argument.
                    String js = String.format(Locale.getDefault(), "javascript:%s(%s%s%s)",
                            (String) o, "'", AppClient.getYxUserInfo().getYxuser().getEncryptAccid(), "'");
                    webView.evaluateJavascript(js, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            YLog.e("onReceiveValue:" + value);
                        }
                    });
                });
            }
        });
        // Payment requests are ignored unless MainActivity is the top activity, so no pay dialog
        // opens over another screen.
        NotifyUtil.getInstance().registNotifier(11112, o -> {
            if (!isForeground(getActivity(), MainActivity.class.getName())) {
                return;
            }
            JsPayBean data = (JsPayBean) o;
            YLog.e("onReceiveValue:" + data.toString());
            if (data != null) {
                jsPayBean = data;
                goPay();
            }
        });
        // Share request: the payload text is either forwarded to a chat through sharetoFriend or
        // copied to the clipboard, and each choice then closes the dialog.
        NotifyUtil.getInstance().registNotifier(11113, o -> {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            if (!isForeground(getActivity(), MainActivity.class.getName())) {
                return;
            }
            final String data = (String) o;
            ShopShareDialog shareDialog = DialogUtils.showShopShareDialog(getContext());
            shareDialog.show();
            shareDialog.setOnClickListener(v -> {
                if (v.getId() == R.id.tv_duowu) {
                    sharetoFriend(data);
                    shareDialog.dismiss();
                }
                if (v.getId() == R.id.tv_copy) {
                    ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText(null, data));
                    ToastUtils.showMessage("已复制到粘贴板");
                    shareDialog.dismiss();
                }
            });
        });
        // Opens the first account in the user's service list, showing the friend profile if
        // already a friend, or otherwise the add-friend screen.
        NotifyUtil.getInstance().registNotifier(11114, o -> {
            if (getActivity() == null || getActivity().isDestroyed()) {
                return;
            }
            if (!isForeground(getActivity(), MainActivity.class.getName())) {
                return;
            }
            // Stops when there is no user info or the service list is null or empty, so get(0)
            // below always has an element.
            if (AppClient.getYxUserInfo() == null ||
                    AppClient.getYxUserInfo().getServiceList() == null ||
                    AppClient.getYxUserInfo().getServiceList().size() <= 0) {
                return;
            }
            final String serviceAcc = AppClient.getYxUserInfo().getServiceList().get(0);
            NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(serviceAcc);
            // A cached user profile allows an immediate decision; otherwise the profile is fetched
            // first and the same friend check runs in the callback.
            if (userInfo != null) {
                //用户信息已存在
                boolean friend = NIMClient.getService(FriendService.class).isMyFriend(serviceAcc);
                if (friend) {
                    FriendInfoActivity.start(getContext(), serviceAcc);
                } else {
                    SearchFriendActivity.start(getContext(), userInfo, serviceAcc, "搜索");
                }
            } else {
                NimUIKit.getUserInfoProvider().getUserInfoAsync(serviceAcc, new SimpleCallback() {
                    @Override
                    public void onResult(boolean success, Object result, int code) {
                        if (success) {
                            // Reads the profile from the provider again, now that the async fetch
                            // has filled its cache.
                            NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(serviceAcc);
                            boolean friend = NIMClient.getService(FriendService.class).isMyFriend(serviceAcc);
                            if (friend) {
                                FriendInfoActivity.start(getContext(), serviceAcc);
                            } else {
                                SearchFriendActivity.start(getContext(), userInfo, serviceAcc, "搜索");
                            }
                        }
                    }
                });
            }


        });
        // Runs after the notifiers are registered, so page scripts that fire during loading
        // already find the handlers.
        initWebView();

    }

    /**
     * Passes the shared text to the chat-forward screen.
     */
    private void sharetoFriend(String data) {
        //转发的数据
        TransmitActivity.start(getContext(), data);
    }

    /**
     * Users who are not yet authorised are sent to the account-opening tips screen instead, and no
     * payment dialog appears.
     */
    private void goPay() {
        if (!AppConfig.isAuth()){
            AuthOpenAcountTipsActivity.start(context,true);
            return;
        }
        // total_fee is in cents, so a fee of 1250 becomes 12.5 before doubleTrans formats it for
        // display.
        money = BigDecimalUtils.doubleTrans(BigDecimalUtils.divide(jsPayBean.getTotal_fee(), 100.0));
        PayBottomDialog payBottomDialog = DialogUtils.showPayDialog(getContext(),false, money);
        payBottomDialog.showBanlancePay();
        payBottomDialog.show();

        // Both payment options follow the same path: close the method dialog, record payType, then
        // open the password dialog wired to completeListener.
        payBottomDialog.setOnClickListener(v -> {
            if (v.getId() == R.id.fl_change) {
                payBottomDialog.dismiss();
                payType = "1";
                dialog = DialogUtils.showInputPwdDialog(getContext(), BigDecimalUtils.divide(jsPayBean.getTotal_fee(), 100.0));
                dialog.setDesc("需要支付");
                dialog.show();
                dialog.setInputCompleteListener(completeListener);

            } else if (v.getId() == R.id.fl_change3) {
                payBottomDialog.dismiss();
                payType = "2";
                dialog = DialogUtils.showInputPwdDialog(getContext(), BigDecimalUtils.divide(jsPayBean.getTotal_fee(), 100.0));
                dialog.setDesc("需要支付");
                dialog.show();
                dialog.setInputCompleteListener(completeListener);
            }
        });
    }


    /**
     * Checks whether the top activity of the most recent task has the given class name; a null
     * activity, an empty name or an empty task list returns false.
     */
    public static boolean isForeground(Activity context, String className) {
        if (context == null || TextUtils.isEmpty(className)) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the first entry is requested, because only its topActivity is compared.
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
        if (list != null && list.size() > 0) {
            ComponentName cpn = list.get(0).topActivity;
            if (className.equals(cpn.getClassName())) {
                return true;
            }
        }

        return false;
    }


    /**
     * Both back helpers act on webView, which initView assigns, so they need the view to have been
     * created first.
     */
    public boolean canGoback() {
        return webView.canGoBack();
    }

    public void goback() {
        webView.goBack();
    }

    /**
     * Sends the given page URL to a chat session through the share API, using a fixed title,
     * description and the app logo as thumbnail.
     */
    private void wechatShare(String webpageUrl) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(getContext(), YxConstants.WX_APP_ID);
        wxApi.registerApp(YxConstants.WX_APP_ID);
        WXWebpageObject webpageObject = new WXWebpageObject();
        webpageObject.webpageUrl = webpageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpageObject);
        msg.title = "我在多物发现一个好东西,快来看看吧";
        msg.description = "多物最安全便捷的同城交友软件";
        Bitmap thumbBmp = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
        msg.setThumbImage(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds serves as the request's transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    /**
     * Loads the shop page and configures the WebView for scripting, storage, caching and zoom,
     * then exposes JsAndroidMethod to page scripts.
     */
    private void initWebView() {

        webView.loadUrl("https://shop.mallsite.example/shop/index");

        // These settings are applied after loadUrl and are read by the WebView as the page load
        // runs.
        WebSettings settings = webView.getSettings();
        // 允许 JS 自动打开窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Cached copies are used whenever present, even if stale, and the network is used only
        // when nothing is cached.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); //缓存模式
        settings.setSupportZoom(true);          //支持缩放
        settings.setBuiltInZoomControls(true);      //开启缩放功能
        settings.setUseWideViewPort(true);          //加载画面超出屏幕的画面
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);               //支持js
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);//开启 DOM storage  

        // Mixed-content mode exists only from Lollipop on; this check runs it on later releases
        // only.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        settings.setBlockNetworkImage(false);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);

        // 添加js交互接口类，别名 myjs
        final JsAndroidMethod jsAndroidMethod = new JsAndroidMethod(getActivity());
        // Page scripts call the methods of jsAndroidMethod through the global name myjs.
        webView.addJavascriptInterface(jsAndroidMethod, "myjs");

        // A plain WebViewClient keeps link navigation inside this WebView rather than opening an
        // external browser.
        webView.setWebViewClient(new WebViewClient() {

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }
}
