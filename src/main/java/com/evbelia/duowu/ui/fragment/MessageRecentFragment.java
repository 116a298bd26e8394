package com.evbelia.duowu.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.business.contact.core.item.ContactIdFilter;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.friend.FriendService;
import com.netease.nimlib.sdk.msg.SystemMessageObserver;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.othershe.combinebitmap.listener.OnProgressListener;
import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.MessageRecentContract;
import com.evbelia.duowu.presenter.MessagerecentPresenter;
import com.evbelia.duowu.ui.activity.ContactsYixinActivity;
import com.evbelia.duowu.ui.activity.FriendInfoActivity;
import com.evbelia.duowu.ui.activity.QscanActivity;
import com.evbelia.duowu.ui.activity.add.AddFriendActivity;
import com.evbelia.duowu.ui.activity.add.SearchFriendActivity;
import com.evbelia.duowu.ui.activity.login.LoginActivity;
import com.evbelia.duowu.ui.activity.set.My2CodeActivity;
import com.evbelia.duowu.uikit.DemoCache;
import com.evbelia.duowu.uikit.search.GlobalSearchActivity;
import com.evbelia.duowu.utils.LogoutHelper;
import com.evbelia.duowu.witget.MorePopWindow;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseFragment;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.GlideEngine;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.YFileHelper;
import com.cyrenix.project_base.utils.YLog;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class MessageRecentFragment extends BaseFragment implements View.OnClickListener, MessageRecentContract.View {
    private TitleModule titlemodule;
    private static final int REQUEST_CODE_ADVANCED = 2;

    private MessagerecentPresenter presenter;
    private String local = "";

    private ImageView ivHH;

    // 群聊
    private AbortableFuture<String> uploadAvatarFuture;
    private String groupName = "";
    private ArrayList<String> selected;

    private MorePopWindow popWindow;


    @Override
    public int initLayout() {
        return R.layout.fragment_message_recent;
    }

    @Override
    public void handleCreateGroup(String teamId) {
        NimUIKit.startTeamSession(context, teamId);
    }

    @Override
    public void initTitle(View mRoot) {
        View titleContainer = mRoot.findViewById(R.id.title_container);
        View img_right = titleContainer.findViewById(R.id.img_right);
        titlemodule = new TitleModule(titleContainer);
        titlemodule.setActionTitle("消息");
        titlemodule.showActionLeftIcon(true);
        if (AppConfig.isHideAddFriend()) {
            titlemodule.showActionLeftIcon(false);
            titlemodule.setActionRightIcon(R.drawable.icon_customer);
        } else {
            titlemodule.setActionLeftIcon(R.drawable.icon_contacts);
            titlemodule.setActionRightIcon(R.drawable.icon_add_friend);
        }
        titlemodule.setLeftEvent(view -> startActivity(new Intent(requireActivity(), ContactsYixinActivity.class)));
        titlemodule.setRightEvent(view -> {
            if (AppConfig.isHideAddFriend()) {
                if (AppClient.getYxUserInfo() != null && AppClient.getYxUserInfo().getServiceList() != null) {
                    if (AppClient.getYxUserInfo().getServiceList().size() > 0) {
                        String accountKefu = AppClient.getYxUserInfo().getServiceList().get(0);
                        NimUserInfo uinfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(accountKefu);
                        if (uinfo != null) {
                            if (NIMClient.getService(FriendService.class).isMyFriend(accountKefu)) {
                                FriendInfoActivity.start(getActivity(), accountKefu);
                            } else {
                                SearchFriendActivity.start(context, uinfo, accountKefu, "搜索");

                            }
                        } else {
                            NimUIKit.getUserInfoProvider().getUserInfoAsync(accountKefu, new SimpleCallback() {
                                @Override
                                public void onResult(boolean success, Object result, int code) {
                                    if (success) {
                                        NimUserInfo uinfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(accountKefu);
                                        if (NIMClient.getService(FriendService.class).isMyFriend(accountKefu)) {
                                            FriendInfoActivity.start(getActivity(), accountKefu);
                                        } else {
                                            SearchFriendActivity.start(getActivity(), uinfo, accountKefu, "搜索");
                                        }
                                    }
                                }
                            });
                        }
                    }

                }
            } else {
                if (popWindow == null) {
                    popWindow = new MorePopWindow(getActivity());
                    popWindow.setOnClickEvent(this);
                }
                popWindow.showAs(img_right);
            }
        });
    }

    @Override
    public void initView(View mRoot) {
        registerObservers(true);
        presenter = new MessagerecentPresenter(this);
        rlSearch = mRoot.findViewById(R.id.rl_search);
        ivHH = mRoot.findViewById(R.id.iv_hh);
        rlSearch.setOnClickListener(this);
        // 查询未读系统消息数
        List<SystemMessageType> types = new ArrayList<>();
        types.add(SystemMessageType.AddFriend);
        types.add(SystemMessageType.ApplyJoinTeam);
        types.add(SystemMessageType.RejectTeamApply);
        types.add(SystemMessageType.TeamInvite);
        types.add(SystemMessageType.DeclineTeamInvite);
        int unreadCount = NIMClient.getService(SystemMessageService.class).querySystemMessageUnreadCountByType(types);
        titlemodule.setLeftRedVisisble(unreadCount > 0);

    }


    private Observer<StatusCode> observerLogin = new Observer<StatusCode>() {
        @Override
        public void onEvent(StatusCode code) {
            String msg = code.getDesc();
            YLog.e("zkw", "observerLogin: " + code.getValue());
            if (code.wontAutoLogin()) {
                kickOut(code);
            } else {
                if (code == StatusCode.NET_BROKEN) {
                    titlemodule.setActionTitle("消息(未连接)");
                } else if (code == StatusCode.UNLOGIN) {
                    titlemodule.setActionTitle("消息(未登入)");
                } else if (code == StatusCode.CONNECTING) {
                    titlemodule.setActionTitle("消息(连接中...)");
                } else if (code == StatusCode.LOGINING) {
                    titlemodule.setActionTitle("消息(登入中...)");
                } else {
                    titlemodule.setActionTitle("消息");
                }
            }
        }
    };

    private void kickOut(StatusCode code) {
        Boolean show_private = (Boolean) SPUtils.getParam("show_private", false);
        SPUtils.clear(context);
        SPUtils.putParam("show_private", show_private);
        if (code == StatusCode.PWD_ERROR) {
            ToastHelper.showToast(getActivity(), R.string.login_failed);
        } else {
            LogUtil.i("Auth", "Kicked!");
        }
        if (code == StatusCode.DATA_UPGRADE) {
            onLogout(getString(R.string.kickout_encrypt_database));
        } else if (code == StatusCode.KICK_BY_OTHER_CLIENT) {
            onLogout("你的帐号已在其他设备登入，请注意帐号信息安全");
        } else if (code == StatusCode.KICKOUT) {
            onLogout("你的帐号已在其他设备登入，请注意帐号信息安全");
        } else {
            onLogout("您的账号异常,需要重新登入");
        }
    }

    private void onLogout(String msg) {
        // clear
        LogoutHelper.logout(getContext());
        // 启动登录
        LoginActivity.start(getActivity(), true, msg);
        getActivity().finish();
    }

    /**
     * 注册监听
     *
     * @param register true 注册，false 注销
     */
    private void registerObservers(boolean register) {
        NIMClient.getService(SystemMessageObserver.class).observeUnreadCountChange(sysMsgUnreadCountChangedObserver, register);
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(observerLogin, register);
    }

    private RelativeLayout rlSearch;

    private Observer<Integer> sysMsgUnreadCountChangedObserver = integer -> {
        titlemodule.setLeftRedVisisble(integer > 0);
    };

    @Override
    public void onClick(View v) {
        if (popWindow != null) {
            popWindow.dismiss();
        }
        if (v.getId() == R.id.ll_scan) {
            QscanActivity.start(getContext());
        } else if (v.getId() == R.id.ll_group) {
            ContactSelectActivity.Option option = TeamHelper.getCreateContactSelectOption(null, 50);
            ArrayList<String> filterAccount = new ArrayList<>();
            filterAccount.add(AppConfig.getKefuAcc());
            option.itemFilter = new ContactIdFilter(filterAccount);
            NimUIKit.startContactSelector(this, option, REQUEST_CODE_ADVANCED);
        } else if (v.getId() == R.id.ll_add_friend) {
            startActivity(new Intent(getContext(), AddFriendActivity.class));
        } else if (v.getId() == R.id.ll_my_2code) {
            My2CodeActivity.start(getContext());
        } else if (v.getId() == R.id.rl_search) {
            GlobalSearchActivity.start(getContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case REQUEST_CODE_ADVANCED:
                selected = data.getStringArrayListExtra("RESULT_DATA");
                ArrayList<String> nameSelected = data.getStringArrayListExtra("RESULT_NAME");
                if (nameSelected == null || nameSelected.size() == 0) {
                    groupName = "群聊";
                } else {
                    groupName = ((NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount())).getName() + "、";
                    for (int i = 0; i < nameSelected.size() && groupName.length() <= 20; i++) {
                        if (i == nameSelected.size() - 1) {
                            groupName += nameSelected.get(i);
                        } else {
                            groupName += nameSelected.get(i) + "、";
                        }
                    }
                }
                showLoading();

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        fixHead(selected);
                    }
                }).start();
                break;

            default:
                break;
        }
    }

    private void fixHead(ArrayList<String> memberAccounts) {
        if (memberAccounts == null || memberAccounts.size() == 0)
            return;
        final ArrayList<String> userAccounts = new ArrayList<>();
        final ArrayList<Bitmap> arrayBitmap = new ArrayList<>();
        userAccounts.add(DemoCache.getAccount());
        for (int i = 0; i < memberAccounts.size() && i != 8; i++) {
            userAccounts.add(memberAccounts.get(i));
        }
        int size = 300 / userAccounts.size();
        for (int i = 0; i < userAccounts.size(); i++) {
            NimUserInfo uinfo = NimUserInfoCache.getInstance().getUserInfo(userAccounts.get(i));
            try {
                if (uinfo == null || TextUtils.isEmpty(uinfo.getAvatar())) {
                    arrayBitmap.add(Glide.with(context).asBitmap().load(R.drawable.nim_avatar_default).into(size, size).get());
                } else {
                    arrayBitmap.add(Glide.with(context).asBitmap().load(uinfo.getAvatar()).into(size, size).get());
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
        if (context != null) {
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CombineBitmap.init(context)
                            .setLayoutManager(new WechatLayoutManager())
                            .setSize(80)
                            .setGap(3)
                            .setGapColor(Color.parseColor("#eaeaea"))
                            .setBitmaps(arrayBitmap.toArray(new Bitmap[arrayBitmap.size()]))
                            .setImageView(ivHH)
                            .setOnProgressListener(new OnProgressListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onComplete(Bitmap bitmap) {
                                    uploadHead(bitmap);
                                }
                            })
                            .build();
                }
            });

        }
    }

    private void uploadHead(Bitmap bitmap) {
        if (bitmap != null) {
            final String fileName = System.currentTimeMillis() + ".jpg";
            final String filePath = YFileHelper.getImageDir() + fileName;
            if (GlideEngine.saveFile(filePath, bitmap)) {
                // 上传
                uploadAvatarFuture = NIMClient.getService(NosService.class).upload(new File(filePath), "image/jpeg");
                uploadAvatarFuture.setCallback(new RequestCallbackWrapper<String>() {

                    @Override
                    public void onResult(int code, String url, Throwable exception) {
                        if (code == ResponseCode.RES_SUCCESS && !TextUtils.isEmpty(url)) {
                            presenter.reqCreateGroup(groupName, toURLEncoded(url), selected, "");
                        } else {
                            dismissLoading();
                            showTip("群头像上传失败");
                        }
                    }
                });
            } else {
                dismissLoading();
                showTip("群头像保存失败");
            }
        }
    }

    public String toURLEncoded(String text) {
        if (text == null || text.equals("")) {
            return "";
        }

        try {
            String result = new String(text.getBytes(), "UTF-8");
            result = URLEncoder.encode(result, "UTF-8");
            return result;
        } catch (Exception e) {
        }
        return "";
    }


    @Override
    public void complete() {
        dismissLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.recycle();
        }
        registerObservers(false);

    }

}
