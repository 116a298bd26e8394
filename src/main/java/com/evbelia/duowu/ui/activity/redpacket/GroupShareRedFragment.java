/*
 * Holds the form for a group red packet whose total amount is split across a chosen number of
 * packets. The host sets tid and balance through getInstance before the view exists, because
 * initView runs initdata, which reads tid to look up the team. Text watchers keep the money and
 * count fields in step with the two inputs. The count is capped at the team's member count. A
 * confirm click checks that a pay password is set, and sendRed validates the form against
 * AppConfig limits and the balance. It then opens a password dialog, whose completion sends
 * through the presenter. The presenter reports back through handleBalance, handleShareRed and
 * complete.
 */
package com.evbelia.duowu.ui.activity.redpacket;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.model.Team;
import com.evbelia.duowu.R;
import com.evbelia.duowu.contract.GroupShareRedContract;
import com.evbelia.duowu.presenter.GroupShareRedPresenter;
import com.evbelia.duowu.ui.activity.wallet.InvestMoneyActivity;
import com.evbelia.duowu.ui.activity.wallet.SetPayPwdActivity;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseFragment;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.cyrenix.project_base.utils.DialogUtils;
import com.cyrenix.project_base.witget.InputPwdDialog;
import com.cyrenix.project_base.witget.VerifyCodeView;

public class GroupShareRedFragment extends BaseFragment implements View.OnClickListener, GroupShareRedContract.View {
    private EditText etMoney, etCount, etContent;
    private TextView tvMoney, tvMember, tvConfirm;
    /**
     * money and count hold the parsed contents of etMoney and etCount, and 0 stands for an empty
     * field; sendRed reads only these fields, not the inputs.
     */
    private double money, balance;
    private int count;
    private String content, tid;
    private GroupShareRedPresenter presenter;
    private InputPwdDialog dialog;
    private YxUserInfo.YxuserBean yxuser;

    /**
     * tid and balance are kept in plain fields, so they must be set before initView runs initdata.
     */
    public static GroupShareRedFragment getInstance(String tid, double balance) {
        GroupShareRedFragment fragment = new GroupShareRedFragment();
        fragment.setTid(tid);
        fragment.setBalance(balance);
        return fragment;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    @Override
    public void initView(View rootview) {
        presenter = new GroupShareRedPresenter(this);
        etMoney = rootview.findViewById(R.id.et_money);
        etCount = rootview.findViewById(R.id.et_count);
        etContent = rootview.findViewById(R.id.et_content);
        tvMoney = rootview.findViewById(R.id.tv_money);
        tvMember = rootview.findViewById(R.id.tv_member);
        tvConfirm = rootview.findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        initdata();
    }

    private void initdata() {
        yxuser = AppClient.getYxuser();
        if (yxuser == null || TextUtils.isEmpty(tid)) {
            showTip("数据异常");
            getActivity().finish();
        }
        // The team is captured as final so the count watcher can read its member count on every
        // edit.
        final Team team = NimUIKit.getTeamProvider().getTeamById(tid);
        tvMember.setText("本群共" +
                team.getMemberCount() + "人");

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // keep at most two decimal places
                if (text.contains(".")) {
                    int index = text.indexOf(".");
                    // A leading "." gets a "0" put before it; the insert fires this watcher again,
                    // which parses the amount.
                    if (index <= 0) {
                        editable.insert(0, "0");
                        return;
                    }
                    // Example: with "12.345", index is 2, and 6 − 2 − 1 = 3 digits follow the
                    // point, so the character at index 5 is deleted, leaving "12.34". The delete
                    // fires this watcher again with the shortened text.
                    if (text.length() - index - 1 > 2) {
                        editable.delete(index + 3, index + 4);
                    }
                }
                // Clearing the field hides the label and resets money to 0.
                if (TextUtils.isEmpty(editable.toString())) {
                    money = 0;
                    tvMoney.setVisibility(View.INVISIBLE);
                } else {
                    // A trailing point while typing, as in "5.", still parses as 5.0.
                    money = Double.parseDouble(editable.toString());
                    tvMoney.setVisibility(View.VISIBLE);
                    tvMoney.setText("¥ " + BigDecimalUtils.format(money));
                }
            }
        });
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                // the count may not exceed the team's member count
                if (!TextUtils.isEmpty(text)) {
                    count = Integer.parseInt(text);
                    // Example: in a 30-member team, typing 45 replaces the text with "30". That
                    // replacement re-enters this watcher, which sets count to 30, and the cursor
                    // is moved to the end.
                    if (count > team.getMemberCount()){
                        String replace = String.valueOf(team.getMemberCount());
                        etCount.setText(replace);
                        etCount.setSelection(replace.length());
                    }
                } else {
                    count = 0;
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm: {
                // Sending needs a pay password; without one, a dialog offers to open
                // SetPayPwdActivity.
                if (AppClient.getYxuser().isSetPayPwd()) {
                    sendRed();
                } else {
                    DialogUtils.goSetPayDialog(getChildFragmentManager(), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            SetPayPwdActivity.start(getContext());
                        }
                    });
                }
            }
            break;
        }
    }

    /**
     * Checks run in order, and the first failure shows a tip and stops. The total must lie between
     * redFeeMin and groupRedFeeMax, and count may not exceed groupRedPersonMax. The average packet
     * must also reach redFeeMin: a total of 1.00 over 3 packets averages about 0.33 and is
     * rejected if the minimum is above that.
     */
    private void sendRed() {
        if (money == 0) {
            showTip("请输入红包金额");
            return;
        }
        if (count == 0) {
            showTip("请输入红包个数");
            return;
        }
        if (money < AppConfig.redFeeMin()) {
            showTip("单个红包不低于" + AppConfig.redFeeMin() + "元");
            return;
        }
        if (money > AppConfig.groupRedFeeMax()) {
            showTip("红包最高" + AppConfig.groupRedFeeMax() + "元");
            return;
        }
        if (count > AppConfig.groupRedPersonMax()) {
            showTip("红包个数最多" + AppConfig.groupRedPersonMax() + "个");
            return;
        }
        if (BigDecimalUtils.divide(money, count) < AppConfig.redFeeMin()) {
            showTip("单个红包不低于" + AppConfig.redFeeMin() + "元");
            return;
        }
        // When the balance is short, a top-up dialog opens InvestMoneyActivity with the current
        // balance.
        if (balance < money) {
            DialogUtils.goInvestDialog(getChildFragmentManager(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InvestMoneyActivity.start(getContext(), balance);
                }
            });
            return;
        }
        // An empty note falls back to the field's hint text, so content is set before the password
        // step.
        content = TextUtils.isEmpty(etContent.getText().toString()) ? etContent.getHint().toString() :
                etContent.getText().toString();
        dialog = DialogUtils.showInputPwdDialog(getContext(), money);
        dialog.show();
        dialog.setInputCompleteListener(completeListener);
    }

    /**
     * Runs when the code view is filled. It hides the dialog and shows loading, and complete()
     * hides loading again. It then sends money, count, content and tid with the password read from
     * the dismissed dialog.
     */
    private VerifyCodeView.InputCompleteListener completeListener = new VerifyCodeView.InputCompleteListener() {
        @Override
        public void invalidContent() {

        }

        @Override
        public void inputComplete() {
            if (dialog != null) {
                dialog.dismiss();
            }
            showLoading();
            presenter.sendShareRed(money, count, content, tid, dialog.getPwd());
        }
    };

    /**
     * A balance pushed by the presenter replaces the one from getInstance and is used by the next
     * balance check in sendRed.
     */
    @Override
    public void handleBalance(double balance) {
        this.balance = balance;
    }

    /**
     * A successful send closes the host activity, which removes both tabs.
     */
    @Override
    public void handleShareRed() {
        getActivity().finish();
    }

    @Override
    public void complete() {
        dismissLoading();
    }

    @Override
    public int initLayout() {
        return R.layout.fragment_everyone_red;
    }
}
