/*
 * Lets the user pick the Alipay account as the withdrawal destination and returns the choice to
 * the caller as an activity result. When Alipay withdrawal is enabled and the account is already
 * bound, a tap returns RESULT_OK right away. Otherwise the presenter fetches auth info, AlipayUtil
 * runs the authorisation, and a bind request is made with the returned value. handleAliBind then
 * updates and saves the cached user and returns the nickname.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.ChooseOutContract;
import com.evbelia.duowu.presenter.ChooseOutPresenter;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.utils.AlipayUtil;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.YLog;

/**
 * @Description :本文件描述:选择提现到 账户
 */
public class ChooseOutAccoutActivity extends BaseActivity implements ChooseOutContract.View, View.OnClickListener {
    /**
     * Request code that the caller uses to match this activity's result.
     */
    public static final int CHOOSE_ACCOUNT = 5001;
    private ChooseOutPresenter presenter;
    private TitleModule titlemodule;
    private LinearLayout llOut;
    private LinearLayout llNo;
    private TextView tvAliname;

    public static void start(Context context) {
        // The context is cast to Activity, so start must be called with an Activity.
        Intent intent = new Intent();
        intent.setClass(context, ChooseOutAccoutActivity.class);
        ((Activity) context).startActivityForResult(intent, CHOOSE_ACCOUNT);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("选择提现到账账户");
        titlemodule.setLeftEvent(v -> {
            finish();
        });
    }


    @Override
    public void initView() {
        presenter = new ChooseOutPresenter(this);
        llOut = findViewById(R.id.ll_out);
        llNo = findViewById(R.id.ll_no);
        tvAliname = findViewById(R.id.tv_aliname);

        String aliname = AppClient.getYxuser().getAlinickname();
        // The nickname is shown in parentheses, or nothing is shown if it is empty.
        tvAliname.setText(TextUtils.isEmpty(aliname) ? "" : "(" + aliname + ")");

        // When Alipay withdrawal is off, the row gets no click listener, and the "not available"
        // view is shown instead.
        if (AppConfig.isOpenAliCashOut()) {
            llOut.setOnClickListener(this);
            llNo.setVisibility(View.GONE);
        } else {
            llNo.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_out) {
            int isBang = AppClient.getYxuser().getIsBindingAli();
            // A binding flag of 1 means already bound. In that case the result carries no extras.
            if (isBang == 1) {
                setResult(RESULT_OK);
                finish();
            } else {
                showLoading();
                presenter.reqAliAuth();
            }
        }
    }

    @Override
    public void handleAliAuth(String response) {
        // The response is used directly as the auth info string for AlipayUtil.
        goAliAuth(response);
    }

    private void goAliAuth(String authInfo) {
        AlipayUtil.getInstance().out(ChooseOutAccoutActivity.this, authInfo, true, new AlipayUtil.AlipayCallBack() {
            @Override
            public void callBack(AlipayUtil.PayResult result) {
                YLog.e("zkw", result.getResult());
                // An empty result, for example when the user cancels, ends the flow without
                // showing loading or making a request.
                if (TextUtils.isEmpty(result.getResult())) {
                    return;
                }
                // the fourth "&"-separated field of the result carries the auth value
                String[] infos = result.getResult().split("&");
                // This step expects at least four fields and an "=" in the fourth. The part after
                // "=" is sent to reqAliBind.
                String[] keyValue = infos[3].split("=");
                showLoading();
                presenter.reqAliBind(keyValue[1]);
            }
        });
    }

    @Override
    public void handleAliBind(String aliname) {

        // Marks the cached user as bound and saves it under "yx_user_info". The nickname is stored
        // and returned as the "aliname" extra only when it is non-empty and not the literal text
        // "null".
        YxUserInfo yxUserInfo = AppClient.getYxUserInfo();
        YxUserInfo.YxuserBean yxuser = yxUserInfo.getYxuser();
        yxuser.setIsBindingAli(1);

        Intent data = new Intent();
        if (!TextUtils.isEmpty(aliname) && !"null".equals(aliname)) {
            yxuser.setAlinickname(aliname);
            data.putExtra("aliname", aliname);
        }
        SPUtils.setObjectToShare("yx_user_info", yxUserInfo);

        showTip("绑定成功");
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void complete() {
        dismissLoading();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_choose_out;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            // Lets the presenter release its resources when the screen is destroyed.
            presenter.recycle();
        }
    }
}
