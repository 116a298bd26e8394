/*
 * Shows the current month's bills for one of two wallets, chosen by the type extra that start puts
 * in: "2" loads the multi wallet's bills, any other value the ordinary wallet's. initView sets up
 * the list and runs the first load, and pull-to-refresh repeats the same request. Each reply
 * replaces the whole list and shows the empty view when it has no rows.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.bean.MybillBean;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.MybillAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 账单 of this month: type "1" the ordinary wallet (pay/showWallet), "2" the multi wallet (xsWallet/showWallet).
 */
public class MyBillListActivity extends BaseActivity {
    private MybillAdapter adapter;
    private View llNo;

    public static void start(Context context, String type) {
        Intent intent = new Intent(context, MyBillListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("账单");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_my_bill;
    }

    @Override
    public void initView() {
        llNo = findViewById(R.id.ll_no);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; reqBill fills it with setNewData.
        adapter = new MybillAdapter(null);
        rv.setAdapter(adapter);
        ((SmartRefreshLayout) findViewById(R.id.srl)).setOnRefreshListener(layout -> reqBill());
        reqBill();
    }

    private void reqBill() {
        // A four-digit year, a dash and a two-digit month, read at request time, so a refresh asks
        // for whatever month it is then.
        String date = new SimpleDateFormat("yyyy-MM", Locale.CHINA).format(new Date());
        HttpCallBack<MybillBean> cb = new HttpCallBack<MybillBean>() {
            @Override
            public void onSuccess(MybillBean bean, int id) {
                adapter.setNewData(bean.getDataList());
                // Checked on the adapter's data after setNewData, so a reply with a null list also
                // shows the empty view.
                llNo.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }
        };
        if ("2".equals(getIntent().getStringExtra("type"))) {
            HttpClient.getInstance().reqYunMybill(date, 1, cb);
        } else {
            HttpClient.getInstance().reqMybill(date, 1, cb);
        }
    }
}
