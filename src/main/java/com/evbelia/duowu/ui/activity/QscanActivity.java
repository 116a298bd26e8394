package com.evbelia.duowu.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.king.zxing.CaptureActivity;
import com.king.zxing.camera.FrontLightMode;
import com.king.zxing.util.CodeUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.helper.GroupExtension;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.netease.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.netease.nim.uikit.common.media.model.GLImage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.add.SearchFriendActivity;
import com.evbelia.duowu.ui.activity.selfinfo.SelfInfoActivity;
import com.evbelia.duowu.uikit.DemoCache;
import com.cyrenix.project_base.utils.SystemBarTintManager;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.YLog;

import java.util.ArrayList;

public class QscanActivity extends CaptureActivity {
    public static final int REQ_PIC= 20002;
    private static final String TAG = "QscanActivity";
    private TitleModule titlemodule;
    private int type;
    private String id;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, QscanActivity.class);
        context.startActivity(intent);
    }


    protected void setStatusBarColor() {
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.changStatusIconCollor(this, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(R.color.color_title_bg);//通知栏所需颜色
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#1d1d35"));
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qsacn;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor();
        initTitle();
        initCapture();
    }

    private void initCapture() {
        getCaptureHelper().playBeep(false)
                .vibrate(true)
                .supportVerticalCode(true)
                .frontLightMode(FrontLightMode.AUTO)//设置自动开闪光灯
                .tooDarkLux(45f)//设置光线足够暗的阈值
                .brightEnoughLux(100f)//设置光线足够明亮的阈值
                .supportLuminanceInvert(true); // 开启识别反色二维码
    }

    @Override
    public boolean onResultCallback(String result) {
        dealMessage(result);
        return super.onResultCallback(result);
    }
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("扫一扫");
        titlemodule.setActionRightText("相册");
        titlemodule.setLeftEvent((View v) -> {
            finish();
        });
        titlemodule.setRightEvent((View v) -> {
            selectImageFromAlbum(REQ_PIC);
        });
    }

    protected void selectImageFromAlbum(int requestCode) {
        ImagePickerOption option = DefaultImagePickerOption.getInstance();
        option.setPickType(ImagePickerOption.PickType.Image).setMultiMode(false).setShowCamera(false);
        ImagePickerLauncher.selectImage(this, requestCode, option);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String result;
        if (requestCode == REQ_PIC && resultCode == Activity.RESULT_OK) {
            if (data == null){
                return;
            }
            ArrayList<GLImage> selectedList = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");
            result = CodeUtils.parseQRCode(selectedList.get(0).getPath());
            dealMessage(result);
        }
    }



    private void dealMessage(String result) {
        YLog.e(TAG,result);
        String encodedQuery;
        try {
            encodedQuery = Uri.parse(result).getEncodedQuery();
            if (!TextUtils.isEmpty(encodedQuery)) {
                String[] split = encodedQuery.split("&");
                String[] typePair = split[0].split("=");
                String[] idPair = split[1].split("=");
                type = Integer.parseInt(typePair[1]);
                id = idPair[1];
                goactivity();
                finish();
            }
        } catch (Exception e) {
            Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
        }
    }

    NimUserInfo userInfo;
    Team team;

    private void goactivity() {
        if (type == 1) {
            if (userInfo == null) {
                NimUIKit.getUserInfoProvider().getUserInfoAsync(id, (success, result, code) -> {
                    if (success) {
                        userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(id);
                        boolean isMyFriend = NIMClient.getService(FriendService.class).isMyFriend(id);
                        if (id.equals(DemoCache.getAccount())) {
                            SelfInfoActivity.start(QscanActivity.this);
                            return;
                        }
                        if (isMyFriend) {
                            FriendInfoActivity.start(QscanActivity.this, id);
                        } else {
                            SearchFriendActivity.start(QscanActivity.this, userInfo, id, "网页");
                        }

                    }
                });
            }
        } else if (type == 2) {
            if (team == null) {
                NIMClient.getService(TeamService.class).searchTeam(id)
                        .setCallback(new RequestCallback<Team>() {
                            @Override
                            public void onSuccess(Team result) {
                                team = result;
                                if (GroupExtension.optStatus(team.getExtension(),"groupCode")) {
                                    ToastHelper.showToast(QscanActivity.this, "群主禁用了二维码功能");
                                } else if (team != null && !team.isMyTeam()){
                                    applyJoinTeam();
                                } else if (team.isMyTeam()){
                                    ToastHelper.showToast(QscanActivity.this, "您已在该群组");
                                }else {
                                    ToastHelper.showToast(QscanActivity.this, getString(R.string.team_not_exist));
                                }
                            }

                            @Override
                            public void onFailed(int code) {
                                ToastHelper.showToast(QscanActivity.this, getString(R.string.team_not_exist));
                            }

                            @Override
                            public void onException(Throwable exception) {
                                ToastHelper.showToast(QscanActivity.this, "群组异常");
                            }
                        });
            }
        }
    }

    private void applyJoinTeam() {
        NIMClient.getService(TeamService.class).applyJoinTeam(id, "").setCallback(new RequestCallback<Team>() {
            @Override
            public void onSuccess(Team t) {
                ToastHelper.showToast(QscanActivity.this, "进群成功");
            }

            @Override
            public void onFailed(int code) {
                if (code == 810) {
                    ToastHelper.showToast(QscanActivity.this, R.string.team_invite_members_success);
                } else {
                    ToastHelper.showToast(QscanActivity.this, "invite members failed, code=" + code);
                }
            }

            @Override
            public void onException(Throwable exception) {
                ToastHelper.showToast(QscanActivity.this, "群组异常");
            }
        });
    }
}
