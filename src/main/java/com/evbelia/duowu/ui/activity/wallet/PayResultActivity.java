/*
 * Shows the outcome of a payment by asking the server for the status of the trade number the
 * screen was started with. start packs the amount and trade number, initViews reads them back, and
 * loadData binds the views and then calls reqPayStatus. The response goes to showPayView, which
 * reveals the result block with a success or failure icon and text. The confirm button sends
 * notification 30001 and closes the screen.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.NewBaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.PayStatusResult;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.TitleModule;

import okhttp3.Call;

/**
 * 支付结果界面
 */
public class PayResultActivity extends NewBaseActivity {

    private TextView tvResultDesc, tvResultDesc2, tvMoney, tvSure;
    private LinearLayout llResult;
    private ImageView ivResult;
    private String mMoney, mTradeNo;
    private TitleModule titlemodule;

    public static void start(Context context, String money, String tradeNo) {
        Intent intent = new Intent();
        intent.setClass(context, PayResultActivity.class);
        intent.putExtra("money", money);
        // The trade number travels under the key "orderInfo", which is the key initViews reads.
        intent.putExtra("orderInfo", tradeNo);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        // Extras are read here because loadData uses mMoney and mTradeNo afterwards.
        mMoney = getIntent().getStringExtra("money");
        mTradeNo = getIntent().getStringExtra("orderInfo");

        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("支付结果");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_restult;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        llResult = findViewById(R.id.ll_result);
        ivResult = findViewById(R.id.iv_result);
        tvResultDesc = findViewById(R.id.tv_result_desc);
        tvResultDesc2 = findViewById(R.id.tv_result_desc2);
        tvMoney = findViewById(R.id.tv_money);
        tvSure = findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotifyUtil.getInstance().notifyUI(30001);
                finish();
            }
        });

        // The status is requested only after the views are bound, because the callback writes into
        // them.
        reqPayStatus(mTradeNo);
    }

    /**
     * 查询支付状态
     */
    public void reqPayStatus(String tradeNo) {
        showLoading();
        HttpClient.getInstance().reqPayStatus(tradeNo,
                new HttpCallBack<PayStatusResult>() {
                    @Override
                    public void onSuccess(PayStatusResult result, int id) {
                        dismissLoading();
                        // Only a non-null result with status 1 counts as success; a null result or
                        // any other status shows the failure view.
                        showPayView(result != null && result.getStatus() == 1);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // After an error showPayView is not called, so llResult keeps whatever
                        // visibility the layout gives it.
                        dismissLoading();
                    }
                });
    }

    private void showPayView(boolean success) {
        llResult.setVisibility(View.VISIBLE);
        // The failure text asks the user to contact support and leaves out the amount.
        ivResult.setBackgroundResource(success ? R.drawable.icon_pay_success : R.drawable.icon_failed);
        tvResultDesc.setText(success ? "支付成功" : "支付失败");
        tvMoney.setText(success ? "成功充值" + mMoney + "元" : "如已经充值,请联系官方客服");
    }
}
