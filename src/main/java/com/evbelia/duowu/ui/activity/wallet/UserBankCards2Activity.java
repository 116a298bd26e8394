/*
 * Lists the user's bound bank cards, with a trailing add-card row while fewer than three are
 * bound. Tapping the add row opens BindBankActivity2, and tapping a card asks to unbind it. The
 * list is reloaded in onResume, so it refreshes on return from binding, and a successful unbind
 * calls onResume again to reload. mData is the adapter's backing list and is replaced in place on
 * each load.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.BankRequest;
import com.cyrenix.project_base.http.request.NewBornPayUnbindRequest;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.PaymentModeAdapter;
import com.evbelia.duowu.adpter.bean.BankBean;
import com.mylhyl.circledialog.CircleDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的银行卡 (multi wallet): the bound cards (xsWallet/getMyBankCard), add one (up to 3), tap one to unbind it.
 */
public class UserBankCards2Activity extends BaseActivity {
    /**
     * Shared with the adapter by reference, so it is cleared and refilled rather than reassigned.
     */
    private final List<BankBean> mData = new ArrayList<>();
    private PaymentModeAdapter adapter;
    private View llNo;

    public static void startAction(Context context) {
        context.startActivity(new Intent(context, UserBankCards2Activity.class));
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("我的银行卡");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_choose_out2;
    }

    @Override
    public void initView() {
        llNo = findViewById(R.id.ll_no);
        RecyclerView rv = findViewById(R.id.rv);
        adapter = new PaymentModeAdapter(R.layout.item_payment_mode, mData);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        // The position indexes mData directly; the add-card row, mode "0", is the last row when
        // present.
        adapter.setOnItemClickListener((a, view, position) -> {
            BankBean card = mData.get(position);
            if ("0".equals(card.getMode())) {
                BindBankActivity2.start(this);
                return;
            }
            // The prompt shows the bank name and the last four characters of the card number.
            new CircleDialog.Builder().setTitle("解绑银行卡").setText("确定解绑" + card.getBankname() + "尾号"
                    + card.getCardno().substring(card.getCardno().length() - 4) + "的银行卡?")
                    .setNegative("取消", null).setPositive("解绑", v -> unbind(card)).show(getSupportFragmentManager());
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BankRequest request = new BankRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        HttpClient.getInstance().getBankList(request, new HttpCallBack<List<BankBean>>() {
            @Override
            public void onSuccess(List<BankBean> cards, int id) {
                // Mode "1" marks real cards so the click handler can tell them from the add row.
                for (BankBean card : cards) card.mode = "1";
                // Decided before the add row is appended, so the empty view shows when no card is
                // bound even though the list then holds one row.
                llNo.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
                // Caps binding at three cards: two cards give three rows (two cards plus the add
                // row), while three cards give just three rows with no add row.
                if (cards.size() < 3) {
                    BankBean add = new BankBean();
                    add.mode = "0";
                    cards.add(add);
                }
                mData.clear();
                mData.addAll(cards);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void unbind(BankBean card) {
        NewBornPayUnbindRequest request = new NewBornPayUnbindRequest();
        request.yxuserid = AppClient.getYxuser().getId() + "";
        request.cardid = card.getId() + "";
        showLoading();
        HttpClient.getInstance().unBindBank(request, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                dismissLoading();
                showTip("解绑成功");
                // Reuses onResume's fetch to reload the list without the removed card.
                onResume();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }
}
