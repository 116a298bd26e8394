/*
 * Confirms a bank card payment with an SMS verification code. start passes the amount, card id,
 * recharge id and phone through the intent, and loadData reads them, starts a 60-second resend
 * countdown and wires the buttons. Tapping get-code restarts the countdown and places a new pay
 * order through newBornPay. Confirming checks the six-digit code and sends it with the recharge id
 * through confirmPayBank. On success it sends notification 30001, opens PayResultActivity with the
 * amount and the returned trade number, and closes itself.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.witget.MyUIClearEditText;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.NewBaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.NewBornPayOrderRequest;
import com.cyrenix.project_base.http.request.NewBornPayOrderResult;
import com.cyrenix.project_base.http.request.NewBornPayOrderVerifyRequest;
import com.cyrenix.project_base.notify.NotifyUtil;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.ToastUtils;

import okhttp3.Call;

/**
 * 银行卡支付确认界面
 */
public class PayBankCodeActivity extends NewBaseActivity {

    private TextView tvPhone, tvGetCode, tvConfirm;
    private MyUIClearEditText etVerifyCode;

    private String mMoney, mBankcardid, mRechargeid, mPhone;
    private LinearLayout llCode;
    private TitleModule titlemodule;

    /**
     * The extra 30 ms past 60 seconds makes the first tick read 60s, because 60030 / 1000
     * truncates to 60; onFinish makes the get-code view clickable again with a retry label.
     */
    private CountDownTimer timer = new CountDownTimer(60030, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            // Remaining seconds are truncated by integer division, so 59999 ms shows as 59s.
            tvGetCode.setText(String.format("%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tvGetCode.setClickable(true);
            tvGetCode.setText("重新获取");
        }
    };

    public static void start(Context context, String money, String bankcardid, String rechargeid, String phone) {
        Intent intent = new Intent();
        intent.setClass(context, PayBankCodeActivity.class);
        intent.putExtra("money", money);
        intent.putExtra("bankcardid", bankcardid);
        intent.putExtra("rechargeid", rechargeid);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void initViews() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("确认支付");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_card_code;
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // The countdown starts as soon as the screen loads, so get-code stays unclickable until
        // the first minute ends.
        if (timer != null) timer.start();
        mMoney = getIntent().getStringExtra("money");
        mBankcardid = getIntent().getStringExtra("bankcardid");
        mRechargeid = getIntent().getStringExtra("rechargeid");
        mPhone = getIntent().getStringExtra("phone");

        tvPhone = findViewById(R.id.tv_phone);
        llCode = findViewById(R.id.ll_code);
        etVerifyCode = findViewById(R.id.et_verify_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmBornPay();
            }
        });

        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.start();
                newBornPay(mMoney, mBankcardid);
            }
        });

        // The prompt names the phone from the intent and is set only when a user is logged in;
        // otherwise the layout's own text stays.
        if (AppClient.getYxuser() != null) {
            tvPhone.setText("请输入" + mPhone + "收到的短信验证码");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) timer.cancel();
    }

    /**
     * 银行卡支付下单
     */
    private void newBornPay(String money, String cardid) {
        // Builds the order from the logged-in user's id, the amount and the card id; busitype and
        // phonetype are always "1".
        YxUserInfo.YxuserBean userInfo = AppClient.getYxuser();
        NewBornPayOrderRequest request = new NewBornPayOrderRequest();
        request.yxuserid = userInfo.getId() + "";
        request.money = money;
        request.busitype = "1";
        request.phonetype = "1";
        request.bankcardid = cardid;
        long timestamp = System.currentTimeMillis();
        // Math.random() * 9 + 1 lies in [1, 10), so the suffix is six digits from 100000 to
        // 999999; for example 0.5 gives 5.5 and then 550000. This suffix is appended to the
        // millisecond timestamp to form variate.
        String suffix = String.valueOf((int) ((Math.random() * 9 + 1) * 100000));
        request.variate = timestamp + suffix;

        HttpClient.getInstance().prePayBank(request, new HttpCallBack<NewBornPayOrderResult>() {
            @Override
            public void onSuccess(NewBornPayOrderResult result, int id) {
            }
        });
    }

    private void confirmBornPay() {
        // The empty check runs first and the exact length of 6 second; the length is checked on
        // the untrimmed text, while the trimmed text is what gets sent.
        if (TextUtils.isEmpty(etVerifyCode.getText().toString())) {
            ToastUtils.showMessage("请输入验证码");
            return;
        }
        if (etVerifyCode.getText().toString().length() != 6) {
            ToastUtils.showMessage("请输入正确的验证码");
            return;
        }

        // Loading is shown only after validation passes, and both callbacks dismiss it.
        showLoading();
        YxUserInfo.YxuserBean userInfo = AppClient.getYxuser();
        NewBornPayOrderVerifyRequest request = new NewBornPayOrderVerifyRequest();
        request.yxuserid = userInfo.getId() + "";
        request.rechargeid = mRechargeid;
        request.smsCode = etVerifyCode.getText().toString().trim();

        HttpClient.getInstance().confirmPayBank(request, new HttpCallBack<NewBornPayOrderResult>() {
            @Override
            public void onSuccess(NewBornPayOrderResult result, int id) {
                dismissLoading();
                // This is the same notification code PayResultActivity sends when its confirm
                // button closes it.
                NotifyUtil.getInstance().notifyUI(30001);
                // The result screen gets the amount from this screen's intent and the trade number
                // from the server response.
                PayResultActivity.start(PayBankCodeActivity.this, mMoney, result.tradeno);
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // On error the base handler runs first, and the screen stays open so the code can
                // be entered again.
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }
}
