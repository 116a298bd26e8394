/*
 * Shows one of two reminder screens, chosen by a boolean extra: a real-name reminder whose button
 * opens NameAuthenticationActivity, or an account-opening reminder whose button calls
 * getYunBalance. When that call returns a non-empty response, the cached user record is marked as
 * account-opened, written back to shared preferences and the screen closes. The views looked up in
 * initView come from the layout returned by initLayoutId. The agreement link opens a fixed page in
 * ProtocolActivity.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.login.ProtocolActivity;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.ToastUtils;

import okhttp3.Call;

public class AuthOpenAcountTipsActivity extends  BaseActivity {
    private TitleModule titlemodule;
    /**
     * Defaults to true, so a launch without the extra shows the real-name variant; initView
     * overwrites it from the intent.
     */
    private boolean isAuth=true;
    private TextView tvName,tvDesc,tvAction,tvPro;
    private LinearLayout llTips;

    /**
     * isAuth is passed as an extra and picks which variant initView shows.
     */
    public static void start(Context context,boolean isAuth){
        Intent intent=new Intent();
        intent.putExtra("isAuth",isAuth);
        intent.setClass(context,AuthOpenAcountTipsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        // The bar title is left empty; the visible heading is set on tvName in initView.
        titlemodule.setActionTitle("");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        // A missing extra falls back to true, the same as the field default.
        isAuth=getIntent().getBooleanExtra("isAuth",true);
        tvName=findViewById(R.id.tv_name);
        tvDesc=findViewById(R.id.tv_desc);
        tvAction=findViewById(R.id.tv_action);
        tvPro=findViewById(R.id.tv_pro);
        llTips=findViewById(R.id.ll_tips);
        if(isAuth){
            tvName.setText("实名提醒");
            tvDesc.setText("根据最新监管要求,需要完成实名认证\n才能使用充值购物和转账等支付功能");
            tvAction.setText("前往认证");
            // llTips is visible only in the account-opening variant.
            llTips.setVisibility(View.GONE);
        }else{
            tvName.setText("开户提醒");
            tvDesc.setText("是否同意开通第三方支付功能，开户后\n您将可以使用银行卡进行充值与提现");
            tvAction.setText("立即开户");
            llTips.setVisibility(View.VISIBLE);
        }
        tvPro.setOnClickListener(v -> {
            ProtocolActivity.start(this, "https://www.company.example/static/xinshengxieyi.html", "第三方支付协议");
        });

        tvAction.setOnClickListener(v -> {
            // isAuth is not changed after initView, so this branch always matches the text the
            // user was shown.
            if(isAuth){
                NameAuthenticationActivity.start(this);
                // Closes this reminder so that going back from the authentication screen does not
                // return here.
                finish();
            }else{
                HttpClient.getInstance().getYunBalance(new HttpCallBack<String>() {
                    @Override
                    public void onSuccess(String response, int id) {
                        // An empty response changes no state and shows no toast, and the screen
                        // stays open.
                        if (!TextUtils.isEmpty(response)) {
                            YxUserInfo yxUserInfo = AppClient.getYxUserInfo();
                            // Only isOpenAccount changes; the object from AppClient is then saved
                            // under yx_user_info so the flag survives a restart.
                            yxUserInfo.getYxuser().setIsOpenAccount(1);
                            SPUtils.setObjectToShare("yx_user_info", yxUserInfo);
                            ToastUtils.showMessage("开户成功");
                            finish();
                        }
                    }


                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base handling runs first, then a failure toast; the screen stays
                        // open so the user can try again.
                        super.onError(call, e, id);
                        ToastUtils.showMessage("开户失败");
                    }
                });
            }
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_open_tips;
    }
}
