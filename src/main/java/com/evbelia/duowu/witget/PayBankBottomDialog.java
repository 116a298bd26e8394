/*
 * Bottom-anchored payment dialog, full width and wrap-content height, that shows an amount and a
 * list of bank options. The constructor sets the content and window layout, then initView finds
 * the views and attaches an adapter to mData. initData and changeData both refill that same list
 * in place and notify the adapter. Only initData also updates the amount text.
 */
package com.evbelia.duowu.witget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.PaymentModeAdapter;
import com.evbelia.duowu.adpter.bean.BankBean;

import java.util.ArrayList;
import java.util.List;

public class PayBankBottomDialog extends Dialog {
    private TextView tvMoney;
    private TextView tvConfirm;
    private final Context context;
    public PaymentModeAdapter paymentModeAdapter;
    private RecyclerView recyclerView;
    public List<BankBean> mData;
    private ImageView ivDismiss;

    public PayBankBottomDialog(Context context) {
        super(context, R.style.BottomDialog);
        // Must come before initView, whose findViewById calls need this layout.
        setContentView(R.layout.dialog_pay_bank);
        this.context = context;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        initView();
    }

    public void initView() {
        ivDismiss = findViewById(R.id.iv_dismiss);
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        tvMoney = findViewById(R.id.tv_money);
        tvConfirm = findViewById(R.id.tv_confirm);
        recyclerView = findViewById(R.id.rv);
        // The adapter keeps this same list object, so the data methods clear and refill it rather
        // than replacing the field.
        mData = new ArrayList<>();
        paymentModeAdapter = new PaymentModeAdapter(R.layout.item_payment_mode, mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(paymentModeAdapter);
    }

    public void initData(String money, List<BankBean> bankBeans) {
        // The amount is shown exactly as passed, after a yen sign and space. For example, "12.50"
        // becomes "¥ 12.50".
        tvMoney.setText("¥ " + money);
        mData.clear();
        // A null bankBeans would throw here after the list has already been cleared.
        mData.addAll(bankBeans);
        paymentModeAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces only the list, leaving the amount text set by initData unchanged.
     */
    public void changeData(String money, List<BankBean> bankBeans) {
        mData.clear();
        mData.addAll(bankBeans);
        paymentModeAdapter.notifyDataSetChanged();
    }
}
