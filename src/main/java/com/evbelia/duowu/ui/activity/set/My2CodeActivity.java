/*
 * Shows the signed-in user's avatar, name and a QR code that encodes an app link carrying the
 * account id, and saves that QR bitmap to app external storage and the gallery when the share text
 * is tapped. initView attaches the click listener and then calls initViewData, which fills the
 * views either from the cached user info or after an async fetch. qrCode stays null until that has
 * happened, so a tap before then does nothing. The remaining helpers turn a view into a bitmap, or
 * build a WX SDK share request from a bitmap or from the loaded userInfo.
 */
package com.evbelia.duowu.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.king.zxing.util.CodeUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.uikit.DemoCache;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.GlideUtil;
import com.cyrenix.project_base.utils.ScreenUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.YxConstants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class My2CodeActivity extends BaseActivity implements View.OnClickListener {

    private TitleModule titlemodule;
    private TextView tvName;
    private ImageView iv2code;
    /**
     * qrCode is set only by updateInfoView and stays null while user info is unavailable, which
     * onClick checks before saving.
     */
    private Bitmap qrCode, qrCode2;
    private TextView tvShare;
    private ImageView ivHead;
    private RelativeLayout rlMain;
    /**
     * Filled by updateInfoView; wechatShare reads its account, so it needs updateInfoView to have
     * run first.
     */
    private NimUserInfo userInfo;

    /**
     * Starts the screen with no extras; the user shown always comes from DemoCache's account.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, My2CodeActivity.class);
        context.startActivity(intent);
    }


    @Override
    public int initLayoutId() {
        return R.layout.activity_my_2code;
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("我的二维码");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        tvName = findViewById(R.id.tv_name);
        iv2code = findViewById(R.id.iv_2code);
        tvShare = findViewById(R.id.tv_share);
        ivHead = findViewById(R.id.iv_head);
        rlMain = findViewById(R.id.rl_main);

        tvShare.setOnClickListener(this);

        initViewData();
    }

    /**
     * Uses the cached user info when it exists, otherwise fetches it and builds the view in the
     * callback once the fetch has succeeded; updateInfoView reads the cache again.
     */
    private void initViewData() {
        if (NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount()) != null) {
            updateInfoView();
        } else {
            NimUIKit.getUserInfoProvider().getUserInfoAsync(DemoCache.getAccount(), new SimpleCallback() {
                @Override
                public void onResult(boolean success, Object result, int code) {
                    // On a failed or empty fetch the views stay blank and qrCode stays null, so
                    // the share tap is ignored.
                    if (success && result != null) {
                        updateInfoView();
                    }
                }
            });
        }
    }

    private void updateInfoView() {
        // Reads the provider cache again instead of using the callback result, so it relies on a
        // successful fetch having filled that cache.
        userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
        GlideUtil.loadCircleImage(this, userInfo.getAvatar(), ivHead);
        tvName.setText(userInfo.getName());
        // The QR payload is the app link with the account appended as id; the image is 200dp
        // converted to pixels, drawn with black modules.
        String url = "app-link.example/openapp?type=1&id=" + userInfo.getAccount();
        qrCode = CodeUtils.createQRCode(url, ScreenUtils.dp2px(200), Color.BLACK);
        iv2code.setImageBitmap(qrCode);
    }

    /**
     * Renders an already laid-out view at its current size; a view with zero width or height makes
     * createBitmap throw IllegalArgumentException.
     */
    private static Bitmap drawMeasureView(View view) {
        //首先得到视图的宽和高
        int measuredWidth = view.getWidth();
        int measuredHeight = view.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(measuredWidth,measuredHeight,Bitmap.Config.RGB_565);
        //使用该bitmap构造一个canvas,该画布就具备了测量得到的measuredWidth，和measuredHeight属性
        Canvas canvas = new Canvas(bitmap);
        // RGB_565 has no alpha channel, so the canvas is filled with an opaque light colour before
        // the view draws over it.
        canvas.drawColor(Color.parseColor("#fffbfbfb"));
        //将调用本函数视图的内容输出到canvas,即bitmap中
        view.draw(canvas);
        return bitmap;
    }

    /**
     * @description 将View转Bitmap
     */
    public Bitmap getBitmap(View view) {
        // 必须要调用measure和layout方法才能成功将view导出为bitmap
        view.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(),  View.MeasureSpec.AT_MOST));

        // Measuring with AT_MOST and the screen size lets a wrap_content view take its natural
        // size up to the screen. For example, a 300x500 px view on a 1080x1920 screen is laid out
        // and captured at 300x500.
        view.layout(0, 0, view.getMeasuredWidth(),view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onClick(View v) {
        // Only tv_share is registered with this listener; the tap saves the QR code to the gallery
        // rather than sending it.
        if (v.getId() == R.id.tv_share) {
            if (qrCode != null) {
                saveImageToGallery(qrCode);
            }
        }
    }

    /**
     * 分享图片到微信
     *
     * @param bm    图片
     * @param scene 会话和朋友圈
     */
    private void sharePicture(Bitmap bm, int scene) {
        // Two API instances are created: the one with signature checking is used only for the
        // installed check, and the other registers and sends.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, YxConstants.WX_APP_ID);
        IWXAPI api = WXAPIFactory.createWXAPI(this, YxConstants.WX_APP_ID, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        wxApi.registerApp(YxConstants.WX_APP_ID);
        WXImageObject imgObj = new WXImageObject(bm);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // The 150x150 thumbnail is made before bm is recycled, because a recycled bitmap can no
        // longer be scaled or drawn.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bm, 150, 150, true);
        bm.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current millisecond time is appended to the prefix so that each request carries its
        // own transaction id.
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = scene;
        wxApi.sendReq(req);
    }

    // 把位图压缩成byte组
    public static byte[] bmpToByteArray(Bitmap bmp) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output bytes.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        return output.toByteArray();
    }

    private String buildTransaction(final String type) {
        // A null type yields the bare timestamp, and any other type gets the timestamp appended,
        // e.g. "img" becomes "img" followed by the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void wechatShare(int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, YxConstants.WX_APP_ID);
        //注册
        api.registerApp(YxConstants.WX_APP_ID);
        //初始化WXWebPageObject，把要分享的链接传入这个对象吧
        WXWebpageObject webPage = new WXWebpageObject();
        // The shared page link embeds the account from userInfo.
        webPage.webpageUrl = "https://api.chat-service.example/static/codelink/index.html?id=1&type=" + userInfo.getAccount();
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = "我正在使用多物,快来加我好友吧";
        msg.description = "最安全便捷的同城交友软件,赶紧下载吧";
        // The link card's thumbnail is the app logo resource rather than the QR code.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
        msg.setThumbImage(thumb);
        //请求
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // A scene of 0 selects a chat session; any other value selects the timeline.
        req.scene = (scene == 0) ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        //发起请求
        api.sendReq(req);
    }

    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        String storageState = Environment.getExternalStorageState();
        // Any state other than mounted shows a tip and writes nothing.
        if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "请至权限中心打开应用权限", Toast.LENGTH_SHORT).show();
            return;
        }

        File appDir = new File(getExternalFilesDir(null).getPath() + "BarcodeBitmap");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // The name is the current millis plus .jpg, so each save creates a new file instead of
        // overwriting an older one.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            // Either exception below shows the failure tip and returns before the gallery step.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showTip("保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            showTip("保存失败");
            return;
        }

        //最后通知图库更新
        try {
            // insertImage adds the file to MediaStore as a new gallery entry; a
            // FileNotFoundException here is only logged, and the success tip still follows.
            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        showTip("保存成功");
        // The scanner broadcast asks the media scanner to index the saved file itself as well.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
