/*
 * Shows whether the current user has Alipay and WeChat bound, and lets them change either binding.
 * The labels are refreshed in onResume from the cached user, so coming back from the Alipay
 * screens updates them. Tapping the Alipay row picks the next screen from the isBindingAli flag.
 * Tapping the WeChat row, when an openid exists, asks for confirmation and then sends the unbind
 * request; on success the openid is cleared in the cached user info, the info is saved and the
 * label refresh runs again.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.WXRequest;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.wallet.ChooseOutAccoutActivity;
import com.evbelia.duowu.ui.activity.wallet.ConfirmPayPwdActivity;
import com.mylhyl.circledialog.CircleDialog;

/**
 * 第三方账号绑定: the bound Alipay account (unbound with the pay password in ConfirmPayPwdActivity,
 * bound through ChooseOutAccoutActivity's authorisation) and WeChat (user/unbindWxopenid).
 */
public class ThreeAccountBindActivity extends BaseActivity {
    private TextView tvAli, tvWx;

    public static void start(Context context) {
        context.startActivity(new Intent(context, ThreeAccountBindActivity.class));
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("第三方账号绑定");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_three_account_bind;
    }

    @Override
    public void initView() {
        tvAli = findViewById(R.id.tv_ali);
        tvWx = findViewById(R.id.tv_wx);
        findViewById(R.id.ll_ali).setOnClickListener(v -> {
            // Only the value 1 counts as bound; any other flag value opens the binding screen
            // instead of the pay-password check.
            if (AppClient.getYxuser().getIsBindingAli() == 1) {
                ConfirmPayPwdActivity.start(this);
            } else {
                ChooseOutAccoutActivity.start(this);
            }
        });
        findViewById(R.id.ll_wx).setOnClickListener(v -> {
            // With no openid the tap does nothing, since there is nothing to unbind.
            if (!TextUtils.isEmpty(AppClient.getYxuser().getWx_openid())) {
                new CircleDialog.Builder().setTitle("解绑微信").setText("解绑后将不能使用微信登录,确定解绑?")
                        .setNegative("取消", null).setPositive("解绑", v1 -> unbindWx()).show(getSupportFragmentManager());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        YxUserInfo.YxuserBean user = AppClient.getYxuser();
        String ali = user.getAlinickname();
        // Three cases: a flag other than 1 gives 未绑定, a flag of 1 with an empty nickname gives
        // 已绑定, and a flag of 1 with a nickname shows the nickname.
        tvAli.setText(user.getIsBindingAli() != 1 ? "未绑定" : TextUtils.isEmpty(ali) ? "已绑定" : ali);
        tvWx.setText(TextUtils.isEmpty(user.getWx_openid()) ? "未绑定" : "已绑定");
    }

    private void unbindWx() {
        WXRequest request = new WXRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        showLoading();
        HttpClient.getInstance().unBindWx(request, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                YxUserInfo info = AppClient.getYxUserInfo();
                // Clears the openid on the info object returned by AppClient and persists it under
                // yx_user_info before the labels are redrawn.
                info.getYxuser().setWx_openid("");
                SPUtils.setObjectToShare("yx_user_info", info);
                dismissLoading();
                showTip("解绑成功");
                // Reuses the label refresh in onResume instead of repeating it here.
                onResume();
            }

            @Override
            public void onError(okhttp3.Call call, Exception e, int id) {
                super.onError(call, e, id);
                // Hides the loading indicator shown before the request, so the screen stays usable
                // after a failure.
                dismissLoading();
            }
        });
    }
}
