package com.evbelia.duowu.ui.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.mylhyl.circledialog.CircleDialog;
import com.netease.nim.uikit.api.model.extension.YixinHelperAttachment;
import com.netease.nim.uikit.api.model.main.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.common.badger.Badger;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.AdapterViewPager;
import com.evbelia.duowu.ui.fragment.MessageRecentFragment;
import com.evbelia.duowu.ui.fragment.MyselfFragment;
import com.evbelia.duowu.ui.fragment.ShoppingFragment;
import com.evbelia.duowu.uikit.session.SessionHelper;
import com.evbelia.duowu.witget.NoScrollViewPage;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.AppConfigInfo;
import com.cyrenix.project_base.http.bean.CheckUpdate;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.YFileHelper;
import com.cyrenix.project_base.utils.YLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlMessage, rlContact, rlSelf, rlChoice;
    private LinearLayout llBottom;
    private TextView tvUnread, tvMessage, tvContact, tvSelf, tvChoice, tvUnread2;
    private NoScrollViewPage vpMain;
    private ImageView ivMessage, ivContact, ivChoice, ivSelf;
    private ArrayList<Fragment> fragments;
    private AdapterViewPager adapter;
    public static MainActivity instance;
    private boolean isGoBack = false;
    private String type;
    private int id;
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                if (isGoBack) {
                    return;
                }
                isGoBack = true;
            }
        }
    };
    private ShoppingFragment shoppingFragment;
    private MyselfFragment myselfFragment;

    @Override
    public int initLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        SessionHelper.init();
        instance = this;
        observerSyncDataComplete();
        registerObservers(true);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(mHomeKeyEventReceiver, intentFilter);
        vpMain = findViewById(R.id.vp_main);
        tvUnread = findViewById(R.id.tv_unread);
        tvUnread2 = findViewById(R.id.tv_unread2);
        ivMessage = findViewById(R.id.iv_message);
        ivContact = findViewById(R.id.iv_contact);
        ivChoice = findViewById(R.id.iv_choice);
        ivSelf = findViewById(R.id.iv_self);
        tvMessage = findViewById(R.id.tv_message);
        tvContact = findViewById(R.id.tv_contact);
        tvChoice = findViewById(R.id.tv_choice);
        tvSelf = findViewById(R.id.tv_self);
        llBottom = findViewById(R.id.ll_bottom);
        rlMessage = findViewById(R.id.rl_message);
        rlContact = findViewById(R.id.rl_contact);
        rlChoice = findViewById(R.id.rl_choice);
        rlSelf = findViewById(R.id.rl_self);
        rlMessage.setOnClickListener(this);
        rlContact.setOnClickListener(this);
        rlChoice.setOnClickListener(this);
        rlSelf.setOnClickListener(this);
        initVp();
        int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        tvUnread2.setVisibility(unread == 0 ? View.GONE : View.VISIBLE);
        tvUnread2.setText(String.valueOf(unread));
        Badger.updateBadgerCount(unread);
        checkUpDate();
    }

    private void initVp() {
        adapter = new AdapterViewPager(getSupportFragmentManager(), getFragments());
        vpMain.setOffscreenPageLimit(fragments.size());
        vpMain.setAdapter(adapter);
        ivMessage.setImageResource(R.drawable.ic_shapping_checked);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadconfig() {
        HttpClient.getInstance().getAppConfig(new HttpCallBack<AppConfigInfo>() {
            @Override
            public void onSuccess(AppConfigInfo result, int id) {
                SPUtils.setObjectToShare("app_config", result);
                NotifyUtil.getInstance().notifyUI(10005);
                vpMain.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SessionHelper.updateP2pCustomization();
                        if (myselfFragment != null) {
                            myselfFragment.updateWallet2View();
                        }
                    }
                }, 1000L);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
            }
        });
    }

    private void checkUpDate() {
        HttpClient.getInstance().checkUpdate(new HttpCallBack<CheckUpdate>() {
            @Override
            public void onSuccess(CheckUpdate result, int id) {
                if (result != null) {
                    int flag = result.getFlag();
                    if (flag == 1) {
                        DialogUtils.showUpdate(MainActivity.this, getSupportFragmentManager(),
                                result.getIsFocus() == 1, result.getDescription(), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        downLoadApk(result.getUrl(), result.getIsFocus() == 1);
                                    }
                                });
                    }
                }
            }
        });

    }

    private boolean isValid(String url) {
        boolean isValid = false;
        try {
            isValid = URLUtil.isValidUrl(url) && Patterns.WEB_URL.matcher(url).matches();
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    private void downLoadApk(String url, boolean isForce) {
        if (!isValid(url)) {
            showTip("地址不合法");
            return;
        }
        final CircleDialog.Builder builder = DialogUtils.showDownLoadProgress(getSupportFragmentManager());
        HttpClient.getInstance().downloadApk(url, new FileCallBack(YFileHelper.getDocDir(), "yixin.apk") {
            @Override
            public void onError(Call call, Exception e, int id) {
                builder.dismiss();
                showTip("下载异常");
                if (isForce) {
                    finish();
                }
            }

            @Override
            public void onResponse(File response, int id) {
                builder.dismiss();
                if (response != null && !TextUtils.isEmpty(response.getAbsolutePath())) {
                    installApk(response.getAbsolutePath());
                } else {
                    showTip("下载异常");
                    if (isForce) {
                        finish();
                    }
                }
            }

            @Override
            public void inProgress(float progress, long total, int id) {
                super.inProgress(progress, total, id);
                builder.setProgress((int) (progress * 100), 100).refresh();
            }
        });
    }

    public void installApk(String apkPath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(apkPath);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uri = FileProvider.getUriForFile(this, "com.evbelia.duowu.fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            startActivity(intent);

        } catch (IllegalArgumentException e) {

        }
    }

    private ArrayList<Fragment> getFragments() {
        fragments = new ArrayList<>();
        shoppingFragment = new ShoppingFragment();
        fragments.add(shoppingFragment);
        fragments.add(new MessageRecentFragment());
        myselfFragment = new MyselfFragment();
        fragments.add(myselfFragment);
        return fragments;
    }

    @Override
    public void onClick(View v) {
        resettTab();
        switch (v.getId()) {
            case R.id.rl_message:
                ivMessage.setImageResource(R.drawable.ic_shapping_checked);
                tvMessage.setTextColor(Color.parseColor("#ff00bf6d"));
                vpMain.setCurrentItem(0);
                break;
            case R.id.rl_contact:
                ivContact.setImageResource(R.drawable.ic_message_checked);
                tvContact.setTextColor(Color.parseColor("#ff00bf6d"));
                vpMain.setCurrentItem(1);
                loadconfig();
                break;
            case R.id.rl_choice:
                ivChoice.setImageResource(R.drawable.ic_shopcar_checked);
                tvChoice.setTextColor(Color.parseColor("#ff00bf6d"));
                vpMain.setCurrentItem(2);
                break;
            case R.id.rl_self:
                ivSelf.setImageResource(R.drawable.ic_mine_checked);
                tvSelf.setTextColor(Color.parseColor("#ff00bf6d"));
                vpMain.setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    private void resettTab() {
        ivMessage.setImageResource(R.drawable.ic_shopping);
        ivContact.setImageResource(R.drawable.ic_message);
        ivChoice.setImageResource(R.drawable.ic_shopcar);
        ivSelf.setImageResource(R.drawable.ic_mine);
        tvMessage.setTextColor(Color.parseColor("#FF999999"));
        tvContact.setTextColor(Color.parseColor("#FF999999"));
        tvChoice.setTextColor(Color.parseColor("#FF999999"));
        tvSelf.setTextColor(Color.parseColor("#FF999999"));
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    private Observer<Integer> sysMsgUnreadCountChangedObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {

        }
    };

    Observer<List<RecentContact>> messageObserver =
            new Observer<List<RecentContact>>() {
                @Override
                public void onEvent(List<RecentContact> messages) {
                    int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
                    tvUnread2.setVisibility(unread == 0 ? View.GONE : View.VISIBLE);
                    tvUnread2.setText(String.valueOf(unread));
                    Badger.updateBadgerCount(unread);
                }
            };

    private Observer<BroadcastMessage> observerBroadcast = new Observer<BroadcastMessage>() {
        @Override
        public void onEvent(BroadcastMessage broadcastMessage) {
            YLog.e("BroadcastMessage", broadcastMessage.getContent());
            saveLocal(broadcastMessage);
        }
    };

    private void saveLocal(BroadcastMessage broadcastMessage) {
        try {
            JSONObject obj = new JSONObject(broadcastMessage.getContent());
            JSONObject data = new JSONObject(obj.optString("data"));
            YixinHelperAttachment attachment = new YixinHelperAttachment();
            attachment.setContent(data.optString("KEY_YX_APP_CONTENT"));
            YLog.e("BroadcastMessage", data.optString("KEY_YX_APP_CONTENT"));
            attachment.setTime(data.optString("KEY_YX_APP_TIME"));
            attachment.setTitle(data.optString("KEY_YX_APP_TITLE"));
            IMMessage message = MessageBuilder.createCustomMessage(broadcastMessage.getFromAccount(), SessionTypeEnum.P2P, attachment);
            NIMClient.getService(MsgService.class).insertLocalMessage(message, broadcastMessage.getFromAccount());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void registerObservers(boolean register) {

        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(messageObserver, register);
        NIMClient.getService(MsgServiceObserve.class).observeBroadcastMessage(observerBroadcast, register);
    }

    private void observerSyncDataComplete() {
        boolean syncCompleted = LoginSyncDataStatusObserver.getInstance().observeSyncDataCompletedEvent(new Observer<Void>() {
            @Override
            public void onEvent(Void v) {
                dismissLoading();
            }
        });
        if (!syncCompleted)
            showLoading("准备数据中...");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
        registerObservers(false);
        unregisterReceiver(mHomeKeyEventReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (vpMain.getCurrentItem() == 0 && shoppingFragment.canGoback()) {
                    shoppingFragment.goback();
                } else {
                    moveTaskToBack(true);
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
