/*
 * Lists the user's bank cards as withdrawal destinations and returns the chosen card to the caller
 * as an activity result. The list is fetched from the server on every onResume into a list that is
 * shared with the adapter. This means a card added through the "添加" action appears when the user
 * returns. Cards are marked as warnings when bank withdrawal is disabled, and a tap on a warned
 * card is ignored.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.PaymentModeAdapter;
import com.evbelia.duowu.adpter.bean.BankBean;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.BankRequest;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.TitleModule;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @Description :本文件描述:选择提现到 账户
 */
public class ChooseOutAccoutActivity2 extends BaseActivity {
    /**
     * Uses the same request code value, 5001, as ChooseOutAccoutActivity.
     */
    public static final int CHOOSE_ACCOUNT = 5001;
    private TitleModule titlemodule;
    private RecyclerView recyclerView;
    private LinearLayout llNo;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChooseOutAccoutActivity2.class);
        ((Activity) context).startActivityForResult(intent, CHOOSE_ACCOUNT);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("选择提现到账账户");
        titlemodule.setLeftEvent(v -> {
            finish();
        });

        titlemodule.setActionRightText("添加");
        titlemodule.setRightEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the card-binding screen. The list reloads in onResume when the user comes
                // back.
                BindBankActivity2.start(ChooseOutAccoutActivity2.this);
            }
        });
    }


    @Override
    public void initView() {
        llNo = findViewById(R.id.ll_no);
        recyclerView = findViewById(R.id.rv);

        // The adapter holds this same list, so the list is refilled in place rather than replaced.
        mData = new ArrayList<>();
        paymentModeAdapter = new PaymentModeAdapter(R.layout.item_payment_mode, mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(paymentModeAdapter);
        paymentModeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BankBean bankBean = mData.get(position);
                if (bankBean != null) {
                    // Warned cards cannot be chosen while bank withdrawal is disabled.
                    if (bankBean.isWarn()) return;

                    // The launching intent is reused as the result, so any extras it carried are
                    // returned with the card data.
                    Intent intent = getIntent();
                    intent.putExtra("cardId", bankBean.getId() + "");

                    // Takes the last four characters of the card number, so the card number must
                    // have at least four characters. For example, "6222001234" gives "1234" and a
                    // label like "BankName(1234)".
                    String lastFour = bankBean.getCardno().substring(bankBean.getCardno().length() - 4, bankBean.getCardno().length());

                    intent.putExtra("aliname", bankBean.getBankname() + (!TextUtils.isEmpty(lastFour) ? "(" + lastFour + ")" : ""));
                    intent.putExtra("bankName", bankBean.getBankname());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_choose_out2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up cards that were bound while this screen was in the
        // background.
        getBankList();
    }

    public PaymentModeAdapter paymentModeAdapter;
    public List<BankBean> mData;

    private void getBankList() {
        YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
        BankRequest bankRequest = new BankRequest();
        bankRequest.yxuserid = yxuser.getId() + "";
        HttpClient.getInstance().getBankList(bankRequest, new HttpCallBack<List<BankBean>>() {
            @Override
            public void onSuccess(List<BankBean> bankBeans, int id) {
                if (bankBeans != null) {
                    // With three or more cards, the "添加" text is cleared. It is not restored later
                    // within the same screen.
                    if (bankBeans.size() >= 3) {
                        titlemodule.setActionRightText("");
                    }

                    // Every card gets mode "1". Its warning flag depends only on whether bank
                    // withdrawal is enabled.
                    for (BankBean bean : bankBeans) {
                        bean.mode = "1";
                        if (AppConfig.isOpenBankCashOut()) {
                            bean.isWarn = false;
                        } else {
                            bean.isWarn = true;
                        }
                    }
                    // The list is cleared before adding, so a reload replaces the old entries
                    // instead of appending duplicates. A null response leaves the list unchanged.
                    mData.clear();
                    mData.addAll(bankBeans);
                    paymentModeAdapter.notifyDataSetChanged();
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
