/*
 * Displays a stored real-name result. start() puts a RealNameAuthResult in the intent under
 * "result", and loadData reads it back and shows its name and ID card number in text views.
 * Without the extra, the fields keep their layout text.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.batman.ui.widget.UINavigationView;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.NewBaseActivity;
import com.cyrenix.project_base.http.result.RealNameAuthResult;

public class NameHaveAuthenticationActivity extends NewBaseActivity {


    @BindView(R.id.uinv)
    UINavigationView mUinv;
    @BindView(R.id.et_name)
    TextView mEtName;
    @BindView(R.id.et_id_number)
    TextView mEtIdNumber;
    private  RealNameAuthResult mResult;

    @Override
    public int getLayoutId() {
        return R.layout.acvivity_auth_have;
    }

    @Override
    public void initViews() {
        mUinv.setNavigationTitle("认证信息");

    }

    @Override
    public void loadData(Bundle bundle) {
        // getSerializableExtra gives null when no extra was set; the null check below covers that
        // case.
        RealNameAuthResult realNameAuthResult= (RealNameAuthResult) getIntent().getSerializableExtra("result");
        mResult=realNameAuthResult;
        if(mResult!=null){
            mEtName.setText(realNameAuthResult.realname);
            mEtIdNumber.setText(mResult.idcard);

        }

    }

    public static void start(Context context,RealNameAuthResult realNameAuthResult) {
        Intent intent = new Intent();
        intent.setClass(context, NameHaveAuthenticationActivity.class);
        // The value is stored under "result", the key loadData reads back.
        intent.putExtra("result",realNameAuthResult);
        context.startActivity(intent);
    }
}
