/*
 * Shows the signed-in account's profile page (name, round avatar and an ID read from the profile's
 * JSON extension) and sends taps to settings, orders, feedback, QR code, help, profile and wallet
 * screens. initView binds the views and registers a profile-update observer, then draws the
 * profile; onDestroy unregisters that same observer. Every redraw reads the UI kit's user info
 * provider, keyed by DemoCache.getAccount(). If that profile is not cached yet, an async fetch
 * triggers the redraw, and observer events for this account repeat the same path. Both wallet rows
 * go through openWallet, which checks the auth, account-open and pay-password flags before
 * choosing a screen.
 */
package com.evbelia.duowu.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.uinfo.UserServiceObserve;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.ShowImageActivity;
import com.evbelia.duowu.ui.activity.login.ProtocolActivity;
import com.evbelia.duowu.ui.activity.selfinfo.AuthOpenAcountTipsActivity;
import com.evbelia.duowu.ui.activity.selfinfo.OrderCenterActivity;
import com.evbelia.duowu.ui.activity.selfinfo.SelfInfoActivity;
import com.evbelia.duowu.ui.activity.set.FeedbackActivity;
import com.evbelia.duowu.ui.activity.set.My2CodeActivity;
import com.evbelia.duowu.ui.activity.set.SettingActivity;
import com.evbelia.duowu.ui.activity.wallet.MyWalletActivity;
import com.evbelia.duowu.ui.activity.wallet.MyWalletActivity2;
import com.evbelia.duowu.ui.activity.wallet.SetPayPwdActivity;
import com.evbelia.duowu.uikit.DemoCache;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseFragment;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.utils.GlideUtil;
import com.cyrenix.project_base.utils.TitleModule;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyselfFragment extends BaseFragment implements View.OnClickListener {

    private TitleModule titlemodule;

    private ImageView ivHeadBg;
    private ImageView ivHead;
    private TextView tvName;
    private TextView tvYxNum;
    private LinearLayout ll2code;

    /**
     * Set from the "yxh" key of the profile extension each time updateInfoView parses it; a
     * missing key gives an empty string through optString.
     */
    private String yxh;

    private LinearLayout llWallet;
    private LinearLayout llWallet2;
    private LinearLayout llCollege;
    private LinearLayout llPics;
    private LinearLayout llHelp;

    @Override
    public void initTitle(View rootView) {
        // The right-hand settings icon opens SettingActivity, and the left icon is hidden on this
        // page.
        titlemodule = new TitleModule(rootView.findViewById(R.id.title_container));
        titlemodule.setActionTitle("我的");
        titlemodule.showActionLeftIcon(false);
        titlemodule.setActionRightIcon(R.drawable.icon_setting);
        titlemodule.setRightEvent(v -> startActivity(new Intent(getContext(), SettingActivity.class)));
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_myself;
    }

    @Override
    public void initView(View rootView) {
        ivHeadBg = rootView.findViewById(R.id.iv_head_bg);
        ivHead = rootView.findViewById(R.id.iv_head);
        tvName = rootView.findViewById(R.id.tv_name);
        tvYxNum = rootView.findViewById(R.id.tv_yx_num);
        ll2code = rootView.findViewById(R.id.ll_2code);
        llWallet = rootView.findViewById(R.id.ll_wallet);
        llWallet2 = rootView.findViewById(R.id.ll_wallet2);
        llCollege = rootView.findViewById(R.id.ll_college);
        llPics = rootView.findViewById(R.id.ll_pics);
        llHelp = rootView.findViewById(R.id.ll_help);
        tvYxNum.setOnClickListener(this);
        tvName.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        ll2code.setOnClickListener(this);
        llWallet.setOnClickListener(this);
        llWallet2.setOnClickListener(this);
        llCollege.setOnClickListener(this);
        llPics.setOnClickListener(this);
        llHelp.setOnClickListener(this);
        rootView.findViewById(R.id.ll_order).setOnClickListener(v ->
                OrderCenterActivity.start(getContext(), "https://shop.app.example/shop/center", "我的订单"));
        // The field instance registered here is the one passed with false in onDestroy, and that
        // call is what removes it; registering a different instance would leave this one live.
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, true);
        initViewData();
        // Run last so every row view, including llWallet2, is already bound.
        updateWallet2View();
    }

    public void updateWallet2View() {
        // A hidden second wallet row uses GONE rather than INVISIBLE, so it takes up no space in
        // the layout.
        if (AppConfig.isOpenFind()) {
            llWallet2.setVisibility(View.VISIBLE);
        } else {
            llWallet2.setVisibility(View.GONE);
        }
    }

    /**
     * A cached profile is drawn at once. Otherwise it is fetched, and a successful callback
     * re-reads the provider cache in updateInfoView.
     */
    private void initViewData() {
        if (NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount()) != null) {
            updateInfoView();
        } else {
            // A failed fetch or a null result is ignored, and the views keep whatever they showed
            // before.
            NimUIKit.getUserInfoProvider().getUserInfoAsync(DemoCache.getAccount(), (success, info, code) -> {
                if (success && info != null) {
                    updateInfoView();
                }
            });
        }
    }

    private void updateInfoView() {
        // The cast is needed because getExtension exists on NimUserInfo, not on the plain UserInfo
        // interface.
        NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
        tvName.setText(userInfo.getName());
        // A fixed white circle is drawn behind the avatar, and both images are loaded as circles.
        GlideUtil.loadCircleImage(context, R.drawable.bg_white_solid_circle, ivHeadBg);
        GlideUtil.loadCircleImage(context, userInfo.getAvatar(), ivHead);
        String ext = userInfo.getExtension();
        try {
            // If the extension is not valid JSON, the exception is caught and tvYxNum keeps its
            // previous text, while the name and avatar are already updated.
            JSONObject jsonObject = new JSONObject(ext);
            yxh = jsonObject.optString("yxh");
            tvYxNum.setText("多物号:" + yxh);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Rows are matched by view id, so one listener serves every row bound in initView.
        switch (v.getId()) {
            case R.id.ll_college:
                startActivity(new Intent(getContext(), FeedbackActivity.class));
                break;
            case R.id.ll_pics:
                startActivity(new Intent(getContext(), SelfInfoActivity.class));
                break;
            case R.id.ll_2code:
                My2CodeActivity.start(getContext());
                break;
            case R.id.ll_help:
                ProtocolActivity.start(requireContext(), "https://www.app.example/static/help_index.html", "帮助中心");
                break;
            case R.id.ll_info:
            case R.id.rl_top://个人信息
                SelfInfoActivity.start(getContext());
                break;
            case R.id.ll_wallet:
                openWallet(1);
                break;
            case R.id.ll_wallet2:
                openWallet(2);
                break;
            // Tapping the avatar or the ID text opens the avatar full size, but only once the
            // profile is in the provider cache.
            case R.id.iv_head:
            case R.id.tv_yx_num:
                UserInfo info = NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
                if (info != null) {
                    ShowImageActivity.start(getContext(), info.getAvatar());
                }
                break;
        }
    }

    private Observer<List<NimUserInfo>> userInfoUpdateObserver = new Observer<List<NimUserInfo>>() {
        @Override
        public void onEvent(List<NimUserInfo> userInfos) {
            // One batch can hold many profiles. The redraw runs at most once per batch, because
            // the loop breaks at the first entry for the current account.
            if (userInfos != null && userInfos.size() > 0) {
                for (UserInfo info : userInfos) {
                    if (info.getAccount().equals(DemoCache.getAccount())) {
                        initViewData();
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The observer is unregistered after super.onDestroy(), using the same instance that was
        // registered in initView.
        NIMClient.getService(UserServiceObserve.class).observeUserInfoUpdate(userInfoUpdateObserver, false);
    }

    private void openWallet(int walletType) {

        // Not authenticated opens the tips screen with true. Authenticated but without an open
        // account opens it with false for wallet 2, while wallet 1 skips the open-account check.
        // For example, walletType 2 with auth and no open account goes to
        // AuthOpenAcountTipsActivity with false.
        if (!AppConfig.isAuth()) {
            AuthOpenAcountTipsActivity.start(getContext(), true);
            return;
        } else if (AppConfig.isOpenAccount() || walletType == 1) {
            if (AppClient.getYxuser().isSetPayPwd()) {
                if (walletType == 1) {
                    startActivity(new Intent(getContext(), MyWalletActivity.class));
                } else {
                    startActivity(new Intent(getContext(), MyWalletActivity2.class));
                }
            } else {
                // With no pay password set, no wallet opens; the dialog's action goes to
                // SetPayPwdActivity instead.
                DialogUtils.goSetPayDialog(getChildFragmentManager(), v -> {
                    SetPayPwdActivity.start(getContext());
                });
            }
        } else {
            AuthOpenAcountTipsActivity.start(getContext(), false);
        }
    }
}
