/*
 * Fragment for sending an exclusive red packet to one chosen member of the group identified by
 * tid. getInstance supplies tid and a starting balance, and loadData closes the host activity if
 * the user or tid is missing. initView binds the views and adds a watcher that keeps money and its
 * ¥ preview in step with the amount field. Tapping the receiver label opens a single-choice
 * contact selector whose pick arrives in onActivityResult. Confirming needs a pay password;
 * sendRed then checks amount, receiver and balance before a password dialog whose listener passes
 * everything to the presenter, and success finishes the host activity.
 */
package com.evbelia.duowu.ui.activity.redpacket;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.PersonnalRedContract;
import com.evbelia.duowu.presenter.PersonnalRedPresenter;
import com.evbelia.duowu.ui.activity.wallet.InvestMoneyActivity;
import com.evbelia.duowu.ui.activity.wallet.SetPayPwdActivity;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.LazyFragment;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.witget.InputPwdDialog;
import com.cyrenix.project_base.witget.VerifyCodeView;

import java.util.ArrayList;

public class PersonalRedFragment extends LazyFragment implements View.OnClickListener, PersonnalRedContract.View {
    private EditText etMoney, etContent;
    private TextView tvMoney, tvWho, tvConfirm;

    private PersonnalRedPresenter presenter;

    /**
     * Parsed amount from etMoney; it is 0 while the field is empty.
     */
    private double money;
    /**
     * Starts with the value given to getInstance; handleBalance replaces it whenever the presenter
     * reports one.
     */
    private double balance;
    private String content;
    /**
     * Account id of the receiver, set by setWho or by the contact selector; sendRed refuses to
     * continue while it is empty.
     */
    private String who;
    /**
     * Group id; it limits the contact selector to that group's members and is sent with the
     * packet.
     */
    private String tid;
    private YxUserInfo.YxuserBean yxuser;
    private InputPwdDialog dialog;

    /**
     * Sets tid and the starting balance directly on the new fragment's fields.
     */
    public static PersonalRedFragment getInstance(String tid, double balance) {
        PersonalRedFragment fragment = new PersonalRedFragment();
        fragment.setTid(tid);
        fragment.setBalance(balance);
        return fragment;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    /**
     * initView calls initdata, which shows this receiver's name, so the label only updates if this
     * is called before the view is built.
     */
    public void setWho(String who) {
        this.who = who;
    }

    @Override
    public void initView(View view) {
        presenter = new PersonnalRedPresenter(this);
        etMoney = view.findViewById(R.id.et_money);
        etContent = view.findViewById(R.id.et_content);
        tvMoney = view.findViewById(R.id.tv_money);
        tvWho = view.findViewById(R.id.tv_who);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        tvWho.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String value = s.toString();
                if (value.contains(".")) {
                    int dotPos = value.indexOf(".");
                    // A leading dot gets a "0" put before it; the insert calls this again.
                    if (dotPos <= 0) {
                        s.insert(0, "0");
                        return;
                    }
                    // Counts digits after the dot. For "3.456", dotPos is 1 and pointLength 3, so
                    // index 4 is deleted and the text becomes "3.45". The delete reruns this
                    // watcher, which then stops trimming.
                    int pointLength = value.length() - dotPos - 1;
                    if (pointLength > 2) {
                        int start = dotPos + 3;
                        int end = dotPos + 4;
                        s.delete(start, end);
                    }
                }
                // Reads s rather than value because the delete above may have shortened it.
                if (TextUtils.isEmpty(s.toString())) {
                    money = 0;
                    tvMoney.setVisibility(View.INVISIBLE);
                } else {
                    money = Double.parseDouble(s.toString());
                    tvMoney.setVisibility(View.VISIBLE);
                    tvMoney.setText("¥ " + BigDecimalUtils.format(money));
                }
            }
        });
        initdata();
    }

    private void initdata() {
        // Synchronous lookup of a receiver preset through setWho, used only for the label's name.
        if (!TextUtils.isEmpty(who)) {
            NimUserInfo info = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(who);
            tvWho.setText(info.getName());
        }
    }

    /**
     * 密码输入完成时的回调
     */
    private VerifyCodeView.InputCompleteListener completeListener = new VerifyCodeView.InputCompleteListener() {
        @Override
        public void inputComplete() {
            if (dialog != null) {
                dialog.dismiss();
            }
            // who, content and tid are the values sendRed checked; tid is sent along with the
            // packet.
            presenter.sendPersonnalRed(money, who, content, tid, dialog.getPwd());
        }

        @Override
        public void invalidContent() {

        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                if (AppClient.getYxuser().isSetPayPwd()) {
                    sendRed();
                } else {
                    DialogUtils.goSetPayDialog(getChildFragmentManager(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SetPayPwdActivity.start(getContext());
                        }
                    });
                }
                break;
            case R.id.tv_who:
                // The option limits the selector to members of the tid group and to one pick; the
                // result returns to this fragment under REQUEST_MAKE_OVER.
                ContactSelectActivity.Option option = TeamHelper.getGroupSelectOption(tid);
                option.maxSelectNum = 1;
                option.title = "专属红包";
                NimUIKit.startContactSelector(PersonalRedFragment.this, option, REQUEST_MAKE_OVER);
                break;
        }
    }

    /**
     * Request code that onActivityResult matches to recognise the contact selector's result.
     */
    private static final int REQUEST_MAKE_OVER = 101;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection keeps the previous receiver.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_MAKE_OVER) {
            // RESULT_DATA holds account ids and RESULT_NAME the matching names; with maxSelectNum
            // set to 1, only index 0 is used.
            ArrayList<String> selected = data.getStringArrayListExtra("RESULT_DATA");
            ArrayList<String> names = data.getStringArrayListExtra("RESULT_NAME");
            tvWho.setText(names.get(0));
            who = selected.get(0);
        }
    }

    private void sendRed() {
        if (money == 0) {
            showTip("请输入红包金额");
            return;
        }

        // Checks run in this order and the first failure shows a tip and stops: zero, below
        // redFeeMin, above personnalRedFeeMax, no receiver, then more than the balance.
        if (money < AppConfig.redFeeMin()) {
            showTip("专属红包不低于" + AppConfig.redFeeMin() + "元");
            return;
        }
        if (money > AppConfig.personnalRedFeeMax()) {
            showTip("专属红包最高" + AppConfig.personnalRedFeeMax() + "元");
            return;
        }
        if (TextUtils.isEmpty(who)) {
            showTip("请选择领取人");
            return;
        }
        // With too little balance the dialog offers InvestMoneyActivity, passing the current
        // balance, and nothing is sent.
        if (balance < money) {
            DialogUtils.goInvestDialog(getChildFragmentManager(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InvestMoneyActivity.start(getContext(), balance);
                }
            });
            return;
        }

        // An empty message falls back to the field's hint text.
        content = TextUtils.isEmpty(etContent.getText().toString()) ? etContent.getHint().toString() : etContent.getText().toString();
        dialog = DialogUtils.showInputPwdDialog(getContext(), money);
        dialog.show();
        dialog.setInputCompleteListener(completeListener);
    }

    @Override
    public void handleBalance(double balance) {
        this.balance = balance;
    }

    @Override
    public void handlePersonnalRed() {
        // Success closes the host activity, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void complete() {
        // Called by the presenter when its request ends; hides any loading view.
        dismissLoading();
    }

    @Override
    protected void loadData() {
        // Runs when the lazy fragment loads its data; a missing user or tid shows a tip and closes
        // the host activity.
        yxuser = AppClient.getYxuser();

        if (yxuser == null || TextUtils.isEmpty(tid)) {
            showTip("数据异常");
            getActivity().finish();
        }
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_personal_red;
    }

}
