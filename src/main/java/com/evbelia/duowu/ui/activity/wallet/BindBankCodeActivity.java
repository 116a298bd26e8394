/*
 * Confirms a bank card binding with the SMS code that the previous screen's pre-bind request
 * triggered. The card number, phone and bindid arrive through the intent, and the countdown starts
 * at once because a code has just been sent. Resend restarts the countdown and repeats the
 * pre-bind, replacing the stored bindid with the new one, so confirm sends the latest bindid with
 * the six-character code. The timer is cancelled when the screen is destroyed.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.NewBaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.NewBornPayBindCardRequest;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.utils.ToastUtils;
import com.evbelia.duowu.R;
import com.evbelia.duowu.witget.MyUIClearEditText;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 绑定银行卡 SMS confirmation: xsWallet/confirmBankCard with the code sent to the card's phone;
 * "重新获取" asks xsWallet/createBankCard again.
 */
public class BindBankCodeActivity extends NewBaseActivity {
    LinearLayout ll_phone;
    private MyUIClearEditText etVerifyCode;
    private TextView tvGetCode;
    /**
     * mBindid changes when a resend succeeds; mCardno and mPhone stay as received.
     */
    private String mCardno, mPhone, mBindid;

    /**
     * Runs 60030 ms at a 1000 ms interval. The first tick sees about 60030 ms, and 60030/1000
     * gives 60, so the label starts at 60s rather than 59s. Until onFinish the button cannot be
     * clicked.
     */
    private final CountDownTimer timer = new CountDownTimer(60030, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setClickable(false);
            tvGetCode.setText(String.format("%ds", millisUntilFinished / 1000));
        }

        @Override
        public void onFinish() {
            tvGetCode.setClickable(true);
            tvGetCode.setText("重新获取");
        }
    };

    public static void start(Context context, String cardno, String phone, String bindid) {
        Intent intent = new Intent(context, BindBankCodeActivity.class);
        intent.putExtra("cardno", cardno);
        intent.putExtra("phone", phone);
        intent.putExtra("bindid", bindid);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_card_code;
    }

    @Override
    public void initViews() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("验证手机号");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // The extras are read before the timer starts, because resend and confirm depend on them.
        mCardno = getIntent().getStringExtra("cardno");
        mPhone = getIntent().getStringExtra("phone");
        mBindid = getIntent().getStringExtra("bindid");
        etVerifyCode = findViewById(R.id.et_verify_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        ((TextView) findViewById(R.id.tv_phone)).setText("请输入" + mPhone + "收到的短信验证码");
        // Started only after tvGetCode is assigned, since onTick writes to it.
        timer.start();
        tvGetCode.setOnClickListener(v -> resend());
        findViewById(R.id.tv_confirm).setOnClickListener(v -> confirm());
    }

    /**
     * Only the user id is shared by both requests; each caller fills in its own fields.
     */
    private NewBornPayBindCardRequest request() {
        NewBornPayBindCardRequest request = new NewBornPayBindCardRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        return request;
    }

    private void resend() {
        // The countdown restarts before the request, whatever its outcome.
        timer.start();
        NewBornPayBindCardRequest request = request();
        request.cardno = mCardno;
        request.phone = mPhone;
        HttpClient.getInstance().preBindCard(request, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                try {
                    // If the response cannot be parsed, the old bindid is kept and confirm uses
                    // it.
                    mBindid = new JSONObject(response).getString("bindid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void confirm() {
        String code = etVerifyCode.getText().toString().trim();
        // Exactly six characters are required, so a five-digit code is rejected here without a
        // request.
        if (code.length() != 6) {
            ToastUtils.showMessage("请输入正确的验证码");
            return;
        }
        NewBornPayBindCardRequest request = request();
        request.bindid = mBindid;
        request.smsCode = code;
        showLoading();
        HttpClient.getInstance().confirmBindCard(request, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                dismissLoading();
                ToastUtils.showMessage("绑定成功");
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the label after the screen is gone.
        timer.cancel();
    }
}
