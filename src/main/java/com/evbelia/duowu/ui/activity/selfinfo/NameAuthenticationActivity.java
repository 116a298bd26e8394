/*
 * Collects a real name, phone number and ID card number, then submits them for real-name
 * authentication. One TextWatcher enables the submit button only while all three trimmed fields
 * are non-empty. The name field accepts only input that RegexUtils.isZh approves, and each field's
 * container is highlighted while that field has focus. On click the phone and ID formats are
 * checked, then newBornPay sends a RealAuthRequest. On success the cached user is marked
 * authenticated and account-opened, saved, and the screen finishes with RESULT_OK.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.batman.ui.widget.UINavigationView;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.evbelia.duowu.R;
import com.evbelia.duowu.witget.MyUIClearEditText;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.NewBaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.RealAuthRequest;
import com.cyrenix.project_base.utils.RegexUtils;
import com.cyrenix.project_base.utils.SPUtils;
import com.cyrenix.project_base.utils.ToastUtils;

import okhttp3.Call;

/**
 * Serves as the TextWatcher for all three inputs, so afterTextChanged re-checks the button
 * whichever field changes.
 */
public class NameAuthenticationActivity extends NewBaseActivity implements TextWatcher {

    @BindView(R.id.uinv)
    UINavigationView mUinv;
    @BindView(R.id.et_name)
    MyUIClearEditText mEtName;
    @BindView(R.id.et_id_number)
    MyUIClearEditText mEtIdNumber;
    @BindView(R.id.btn_pay)
    Button mBtn;
    @BindView(R.id.ll_name)
    LinearLayout llName;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.ll_number)
    LinearLayout llNumber;
    @BindView(R.id.et_phone)
    MyUIClearEditText mEtPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_name_authentication;
    }

    @Override
    public void initViews() {
        mUinv.setNavigationTitle("实名认证");
    }

    @Override
    public void loadData(Bundle bundle) {
        // One watcher is shared by three fields; afterTextChanged reads every field, so it does
        // not matter which one fired.
        mEtName.addTextChangedListener(this);
        mEtPhone.addTextChangedListener(this);
        mEtIdNumber.addTextChangedListener(this);
        // setFilters replaces the whole filter array, so any filter the layout declared on this
        // field gives way to MyInputFilter.
        mEtName.setFilters(new InputFilter[]{new MyInputFilter()});
        // The row container is highlighted while its field has focus and cleared otherwise; the
        // three listeners differ only in which container they style.
        mEtName.setOnMyFocusChangeListener(new MyUIClearEditText.MyFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llName.setBackgroundResource(R.drawable.bg_edit_normal);
                } else {
                    llName.setBackground(null);
                }
            }
        });
        mEtPhone.setOnMyFocusChangeListener(new MyUIClearEditText.MyFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llPhone.setBackgroundResource(R.drawable.bg_edit_normal);
                } else {
                    llPhone.setBackground(null);
                }
            }
        });
        mEtIdNumber.setOnMyFocusChangeListener(new MyUIClearEditText.MyFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    llNumber.setBackgroundResource(R.drawable.bg_edit_normal);
                } else {
                    llNumber.setBackground(null);
                }
            }
        });
    }

    /**
     * The name gets no format check here; phone is checked before ID, so when both are invalid
     * only the phone toast shows.
     */
    @OnClick(R.id.btn_pay)
    public void onViewClicked() {
        String name = mEtName.getText().toString().trim();
        String idNumber = mEtIdNumber.getText().toString().trim();
        String phone=mEtPhone.getText().toString().trim();
        if(!RegexUtils.isMobileSimple(phone)){
            ToastUtils.showMessage("请填写有效的手机号");
            return;
        }
        if(!RegexUtils.isIDCard18(idNumber)){
            ToastUtils.showMessage("请填写有效的身份证哦");
            return;
        }
        newBornPay(name,  idNumber,phone);
    }

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, NameAuthenticationActivity.class);
        context.startActivity(intent);
    }

    /**
     * Shows a loading indicator that both callbacks dismiss; the user id comes from the cached
     * user in AppClient.
     */
    private void newBornPay(String realname, String idcard,String phone) {
        showLoading();
        YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
        RealAuthRequest request = new RealAuthRequest();
        // Appending "" turns the id into text, e.g. 42 becomes "42".
        request.yxuserid = yxuser.getId() + "";
        request.realname = realname;
        request.idcard = idcard;
        request.phone=phone;
        HttpClient.getInstance().realInfoAuth(request, new HttpCallBack<String>() {


            @Override
            public void onSuccess(String response, int id) {
                // Any success callback counts as passing authentication; the response body is not
                // inspected.
                dismissLoading();
                YxUserInfo yxUserInfo = AppClient.getYxUserInfo();
                // Both is_auth and isOpenAccount become 1, and the record is saved under
                // yx_user_info, the same key AuthOpenAcountTipsActivity writes.
                yxUserInfo.getYxuser().setIs_auth(1);
                yxUserInfo.getYxuser().setIsOpenAccount(1);
                SPUtils.setObjectToShare("yx_user_info", yxUserInfo);
                ToastUtils.showMessage("认证成功");
                // RESULT_OK reaches only callers that used startActivityForResult; start() below
                // uses plain startActivity.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // A failure only dismisses loading after the base handling; the form stays filled
                // for another try.
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String name = mEtName.getText().toString().trim();
        String idNumber = mEtIdNumber.getText().toString().trim();
        String phone=mEtPhone.getText().toString().trim();
        // The button is enabled only when all three trimmed fields are non-empty; e.g. a name made
        // only of spaces keeps it disabled.
        if(!TextUtils.isEmpty(name) && !TextUtils.isEmpty(idNumber)&&!TextUtils.isEmpty(phone)){
            mBtn.setEnabled(true);
        }else{
            mBtn.setEnabled(false);
        }
    }

    /**
     * Judges each inserted chunk as a whole. If RegexUtils.isZh rejects the chunk, returning ""
     * drops all of it, so a paste mixing accepted and rejected characters inserts nothing.
     * Returning source keeps the chunk unchanged.
     */
    public class MyInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            LogUtil.d("InputFilter", "source  ==" + source + "  start=====" + start + "   end======" + end + "   dest====" + dest + "  dstart===" + dstart + "  dend==" + dend);

            if (RegexUtils.isZh(source.toString())) {
                return source;
            } else {
                return "";
            }
        }
    }
    /**
     * Passes an inserted chunk only if RegexUtils.isIDCard18 accepts that chunk on its own; a
     * single typed character is tested alone, not the whole field.
     */
    public class NumberInputFilter implements InputFilter {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            LogUtil.d("InputFilter", "source  ==" + source + "  start=====" + start + "   end======" + end + "   dest====" + dest + "  dstart===" + dstart + "  dend==" + dend);

            if (RegexUtils.isIDCard18(source.toString())) {
                return source;
            } else {
                return "";
            }
        }
    }
}
