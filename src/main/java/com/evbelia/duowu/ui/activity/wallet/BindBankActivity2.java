/*
 * Handles the first step of adding a bank card: the user enters the card number and the phone held
 * by the bank. After empty checks, a pre-bind request is sent. Its JSON response must carry a
 * bindid, which is passed with the card and phone to the SMS confirmation screen, and then this
 * screen closes.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.NewBornPayBindCardRequest;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;

import org.json.JSONObject;

import okhttp3.Call;

/**
 * 添加银行卡: card number and the card's phone; xsWallet/createBankCard sends the code that
 * BindBankCodeActivity confirms.
 */
public class BindBankActivity2 extends BaseActivity {
    private EditText etCard, etPhone;

    public static void start(Context context) {
        context.startActivity(new Intent(context, BindBankActivity2.class));
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("添加银行卡");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_bind_bank2;
    }

    @Override
    public void initView() {
        etCard = findViewById(R.id.et_card);
        etPhone = findViewById(R.id.et_phone);
        // Opens the list of supported banks; it does not change the form.
        findViewById(R.id.tv_support).setOnClickListener(v -> SuportBankListActivity.start(this));
        findViewById(R.id.tv_next).setOnClickListener(v -> next());
    }

    private void next() {
        // All spaces are stripped from the card number, so 6222 0000 1111 is sent as 622200001111;
        // the phone is only trimmed at the ends.
        String card = etCard.getText().toString().replace(" ", ""), phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(card)) {
            showTip("请输入银行卡号");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showTip("请输入银行预留手机号");
            return;
        }
        NewBornPayBindCardRequest request = new NewBornPayBindCardRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        request.cardno = card;
        request.phone = phone;
        showLoading();
        HttpClient.getInstance().preBindCard(request, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                dismissLoading();
                try {
                    // If the response is not JSON or lacks bindid, getString throws and the user
                    // sees 绑卡数据异常 while staying on this screen.
                    BindBankCodeActivity.start(BindBankActivity2.this, card, phone, new JSONObject(response).getString("bindid"));
                    // Closing here means pressing back on the code screen does not return to this
                    // form.
                    finish();
                } catch (Exception e) {
                    showTip("绑卡数据异常");
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }
}
