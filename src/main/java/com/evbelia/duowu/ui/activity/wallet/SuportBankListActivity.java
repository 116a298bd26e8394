/*
 * Lists supported banks read from the bundled asset bank.txt. initView sets up the RecyclerView
 * with a BankAdapter over mData and then calls parse. parse reads the file line by line, turns
 * each tab-separated line into a BankBean appended to mData, and then refreshes the adapter.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.BankAdapter;
import com.evbelia.duowu.adpter.bean.BankBean;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 支持银行
 */
public class SuportBankListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    public BankAdapter bankAdapter;
    public List<BankBean> mData;
    /**
     * Request code used when start opens this screen for a result.
     */
    public static final int CHOOSE_ACCOUNT = 5001;
    private TitleModule titlemodule;
    private LinearLayout llNo;

    /**
     * The context is cast to Activity to open this screen for a result, so any other Context type
     * throws ClassCastException.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, SuportBankListActivity.class);
        ((Activity) context).startActivityForResult(intent, CHOOSE_ACCOUNT);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("支持银行");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        llNo = findViewById(R.id.ll_no);
        recyclerView = findViewById(R.id.rv);
        mData = new ArrayList<>();
        bankAdapter = new BankAdapter(R.layout.item_bank_item, mData);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(bankAdapter);
        try {
            // If the asset cannot be opened, the exception is printed and the list stays empty.
            parse(getAssets().open("bank.txt"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void parse(InputStream inStream) {
        // Uses UTF-8 by default.
        parse(inStream, "utf-8");
    }

    public void parse(InputStream inStream, String charsetName) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, charsetName));
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                tempString = tempString.trim();
                // Columns are tab-separated: the first is the bank name, the third (when present)
                // is the card name, and the second is not read; "A\tB\tC" gives bankname A and
                // cardname C. A blank line still adds a bank with an empty name, and mode is
                // always "1".
                String[] values = tempString.split("\t");
                BankBean bankBean = new BankBean();
                bankBean.mode = "1";
                bankBean.bankname = values[0];
                if (values.length > 2) {
                    bankBean.cardname = values[2];
                }
                mData.add(bankBean);
            }
            // An IOException during reading is caught silently; rows added before it stay, and the
            // adapter is still refreshed.
            reader.close();
            inStream.close();
        } catch (IOException e) {
        }
        bankAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_choose_out2;
    }
}
