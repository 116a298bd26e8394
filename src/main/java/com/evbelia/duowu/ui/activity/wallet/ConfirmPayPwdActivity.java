/*
 * Collects the pay password twice and, when the two entries match, sends a signed request to
 * unbind Alipay. The first entry is held in payPwd and the second is compared against it. A
 * mismatch or a request error resets the screen to the first entry. On success, the cached user is
 * marked unbound with an empty nickname, saved, and the activity finishes with RESULT_OK.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.AESUtils;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.TitleModule;
import com.cyrenix.project_base.witget.VerifyCodeView;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;

import okhttp3.Call;

/**
 * @Description :本文件描述: 解绑支付宝
 */
public class ConfirmPayPwdActivity extends BaseActivity {
    /**
     * An empty payPwd means the next completed entry is the first one, not the confirmation.
     */
    private String payPwd;
    private TitleModule titlemodule;
    private TextView tvDesc;
    private VerifyCodeView verifyCodeView;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ConfirmPayPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("设置支付密码");
        titlemodule.setLeftEvent(v -> {
            finish();
        });
    }

    @Override
    public void initView() {
        tvDesc = findViewById(R.id.tv_desc);
        verifyCodeView = findViewById(R.id.verify_code_view);

        verifyCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                if (TextUtils.isEmpty(payPwd)) {
                    payPwd = verifyCodeView.getEditContent();
                    verifyCodeView.getEdit().setText("");
                    tvDesc.setText("请再次确认支付密码");
                } else {
                    unBindAliPay(verifyCodeView.getEditContent());
                }
            }

            @Override
            public void invalidContent() {
            }
        });
    }

    /**
     * Clears the stored first entry and the input, so the user starts over from the first prompt.
     */
    public void reset() {
        payPwd = "";
        tvDesc.setText("请输入支付密码");
        verifyCodeView.getEdit().setText("");
    }

    public void unBindAliPay(String confirmPwd) {
        // The confirmation must equal the first entry. Otherwise nothing is sent.
        if (!confirmPwd.equals(payPwd)) {
            reset();
            showTip("两次输入不一致,请重新设置");
            return;
        }

        showLoading();
        String signkey;
        StringBuilder param = new StringBuilder();
        StringBuilder sbSign2 = new StringBuilder();

        // The value is the current time in milliseconds followed by a random number from 100000 to
        // 999999. For example, 1234 and 567890 give "1234567890".
        String variate = System.currentTimeMillis() + String.valueOf(100000 + new SecureRandom().nextInt(900000));
        YxUserInfo.YxuserBean yxEntity = AppClient.getYxuser();

        // sign: sorted params + key; sign2: the same plus the hashed pay password
        ArrayList<String> list = new ArrayList();
        StringBuilder sbSign = new StringBuilder();
        list.add("yxuserid=" + yxEntity.getId() + "&");
        list.add("useraccid=" + yxEntity.getAccid() + "&");
        list.add("usertoken=" + yxEntity.getToken() + "&");
        list.add("variate=" + variate + "&");
        // Each entry ends with "&" and is sorted alphabetically. The key entry is added after
        // sorting so that it always comes last, which gives
        // "useraccid=..&usertoken=..&variate=..&yxuserid=..&key=salt".
        Collections.sort(list);
        list.add("key=" + yxEntity.getSalt());
        for (String m : list) {
            sbSign.append(m);
        }
        signkey = sbSign.toString();
        // Removes the key entry and adds the pay password, hashed as md5 of the password plus the
        // salt. Re-sorting places paypwd first, and the key is appended last again.
        list.remove(list.size() - 1);
        list.add("paypwd=" + AESUtils.md5(payPwd + yxEntity.getSalt()) + "&");
        Collections.sort(list);
        list.add("key=" + yxEntity.getSalt());
        for (String m : list) {
            sbSign2.append(m);
        }
        // The body lists the fields in a fixed order with the two md5 signatures. The pay password
        // is not sent on its own and is only included inside sign2.
        param.append("yxuserid=");
        param.append(yxEntity.getId());
        param.append("&");
        param.append("useraccid=");
        param.append(yxEntity.getAccid());
        param.append("&");
        param.append("usertoken=");
        param.append(yxEntity.getToken());
        param.append("&");
        param.append("variate=");
        param.append(variate);
        param.append("&");
        param.append("sign=");
        param.append(AESUtils.md5(signkey));
        param.append("&");
        param.append("sign2=");
        param.append(AESUtils.md5(sbSign2.toString()));
        HttpClient.getInstance().unBindAliPay(param.toString(), new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                // Updates and saves the cached user so that other screens see the account as
                // unbound with no nickname.
                YxUserInfo yxUserInfo = AppClient.getYxUserInfo();
                yxUserInfo.getYxuser().setIsBindingAli(0);
                yxUserInfo.getYxuser().setAlinickname("");
                SPUtils.setObjectToShare("yx_user_info", yxUserInfo);

                dismissLoading();
                showTip("解绑成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
                // After an error, both entries must be entered again.
                reset();
            }
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_set_pay_pwd;
    }
}
