/*
 * Shows a team's avatar, name and a QR code for a join link built from the team id. The user can
 * share the rendered card as an image through WeChat or save the bare QR bitmap to the gallery.
 * The team arrives as an intent extra and is read in updateInfoView, which generates the QR bitmap
 * once and keeps it for the save path. When the team extension flags the code as disabled, the
 * code is drawn blurred and the share button is hidden, so neither sharing nor saving can be
 * reached. Sharing renders the rlMain layout into a fresh bitmap and hands it, with a 150 by 150
 * thumbnail, to the WeChat API.
 */
package com.evbelia.duowu.ui.activity.group;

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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.king.zxing.util.CodeUtils;
import com.netease.nim.uikit.business.session.helper.GroupExtension;
import com.netease.nimlib.sdk.team.model.Team;
import com.evbelia.duowu.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.utils.GlideUtil;
import com.cyrenix.project_base.utils.ScreenUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.YxConstants;
import com.cyrenix.project_base.witget.ShareDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Description：群二维码界面
 */
public class Group2CodeActivity extends BaseActivity implements View.OnClickListener {

    private TitleModule titlemodule;
    private TextView tvName, tvShare, tvNo, tvDesc;
    private ImageView iv2code, ivHead;
    /**
     * Built once in updateInfoView; saving writes this plain code, not the rendered card.
     */
    private Bitmap qrCode;
    private RelativeLayout rlMain;


    public static void start(Context context, Team team) {
        Intent intent = new Intent();
        intent.setClass(context, Group2CodeActivity.class);
        intent.putExtra("team", team);
        context.startActivity(intent);

    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("群二维码");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_group_2code;
    }

    @Override
    public void initView() {
        tvName = findViewById(R.id.tv_name);
        iv2code = findViewById(R.id.iv_2code);
        tvShare = findViewById(R.id.tv_share);
        tvNo = findViewById(R.id.tv_no);
        tvDesc = findViewById(R.id.tv_desc);
        ivHead = findViewById(R.id.iv_head);
        rlMain = findViewById(R.id.rl_main);
        tvShare.setOnClickListener(this);
        updateInfoView();
    }

    private void updateInfoView() {
        // The extra must be present, since the team is dereferenced directly on the next line.
        Team team = (Team) getIntent().getSerializableExtra("team");
        GlideUtil.loadCircleImage(Group2CodeActivity.this, team.getIcon(), ivHead);
        tvName.setText(team.getName());

        String url = "https://api.qrlink.example/static/codelink/index.html?type=2&id=" + team.getId();
        // The side is 200 dp converted to pixels, so the code is the same physical size on any
        // screen density.
        qrCode = CodeUtils.createQRCode(url, ScreenUtils.dp2px(200f), Color.BLACK);
        // A true "groupCode" status means the code is disabled; it is still generated but blurred
        // with radius 12 and sampling 1 so it cannot be scanned.
        if (GroupExtension.optStatus(team.getExtension(), "groupCode")) {
            tvShare.setVisibility(View.GONE);
            tvDesc.setText("群管理员已禁用群二维码");
            Glide.with(Group2CodeActivity.this).load(qrCode)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(12, 1)))
                    .into(iv2code);

        } else {
            tvShare.setVisibility(View.VISIBLE);
            tvDesc.setText("扫描二维码，加入群聊");
            Glide.with(Group2CodeActivity.this).load(qrCode).into(iv2code);

        }
    }

    // 绘制ui源文件
    private static Bitmap drawMeasureView(View view) {
        // RGB_565 has no alpha channel, so the background is painted before the view; the view
        // must already be laid out, because a zero width or height makes createBitmap throw.
        Bitmap bitmap =Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565 );

        // 开启一个画布
        Canvas canvas = new Canvas(bitmap);
        // 提供一个白色背景，透明背景会变成黑色
        canvas.drawColor(Color.parseColor("#fffbfbfb"));

        // 绘制一个ui源文件到画布
        view.draw(canvas);

        return bitmap;
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_share) {
            ShareDialog shareDialog = DialogUtils.showShareDialog(this);
            shareDialog.hideWx();
            shareDialog.show();
            shareDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.ll_share_wx) {
                        shareDialog.dismiss();
                        // Each share renders a new bitmap from the card, because sharePicture
                        // recycles the bitmap it is given.
                        sharePicture(drawMeasureView(rlMain), 0);
                    } else if (v.getId() == R.id.ll_save) {
                        shareDialog.dismiss();
                        // Only the bare QR bitmap is saved, without the avatar and name around it.
                        saveImageToGallery(qrCode);
                    }
                }
            });

        }

    }

    private void sharePicture(Bitmap bitmap, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, YxConstants.WX_APP_ID);
        api.registerApp(YxConstants.WX_APP_ID);

        // Without the WeChat client only a toast is shown, and the bitmap is neither sent nor
        // recycled.
        if (!api.isWXAppInstalled()) {
            Toast.makeText(Group2CodeActivity.this, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }

        WXImageObject imageObject = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imageObject;

        // The thumbnail is scaled before the full bitmap is recycled, and the caller must not draw
        // that bitmap after this call.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        bitmap.recycle();
        msg.thumbData = bmpToByteArray(thumbBmp);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("imgshareappdata");
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);

    }

    public static byte[] bmpToByteArray(Bitmap bmp){
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bmp.compress(Bitmap.CompressFormat.PNG,100,output);
        return output.toByteArray();
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type, so "imgshareappdata" becomes that prefix
        // followed by the millisecond count; a null type gives the count alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    private void wechatShare(int scene) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(this, YxConstants.WX_APP_ID);
        wxapi.registerApp(YxConstants.WX_APP_ID);

        WXWebpageObject webpageObject = new WXWebpageObject();
        WXMediaMessage message = new WXMediaMessage(webpageObject);
        message.title = "我正在使用多物,快来加我好友吧";
        message.description = "最安全便捷的同城交友软件,赶紧下载吧";
        // The app logo is decoded from resources as the card's thumbnail.
        message.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo));

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // Scene 0 selects the chat session target, and any other value selects the timeline.
        req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxapi.sendReq(req);
    }

    /**
     * 保存图片到图库
     */
    public void saveImageToGallery(Bitmap bmp) {
        // 首先保存图片
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // When external storage is not mounted, only the tip is shown and nothing is written.
            Toast.makeText(Group2CodeActivity.this, "请至权限中心打开应用权限", Toast.LENGTH_SHORT).show();
        } else {
            File appDir = new File(getExternalFilesDir(null).getPath() + "BarcodeBitmap");
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            // The file is named after the current milliseconds and written as a quality-100 JPEG.
            String fileName = System.currentTimeMillis() + ".jpg";
            File file = new File(appDir, fileName);
            try {
                FileOutputStream fos = new FileOutputStream(file);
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
            // 其次把文件插入到系统图库
            try {
                // Copies the written file into MediaStore under fileName; a failure here is only
                // logged.
                MediaStore.Images.Media.insertImage(Group2CodeActivity.this.getContentResolver(),
                        file.getAbsolutePath(), fileName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // 最后通知图库更新
            showTip("保存成功");
            // The success tip and this broadcast still run after a failed MediaStore insert; the
            // broadcast asks the media scanner to index the file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        }
    }
}
