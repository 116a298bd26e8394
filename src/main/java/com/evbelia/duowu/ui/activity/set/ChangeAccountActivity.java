/*
 * Shows the accounts stored in LoginUserDao and lets the user switch to, delete or add one.
 * Tapping a row that is not the current user logs out through LogoutHelper and asks
 * ChangeAccountPresenter to log in with the stored credentials. The presenter reports back through
 * handleLogin, changeDevice and complete, and complete dismisses the loading shown before the
 * request. The accounts field is reloaded from the DAO after each deletion and after a successful
 * add, and the adapter is handed the fresh list each time.
 */
package com.evbelia.duowu.ui.activity.set;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.AccountAdapter;
import com.evbelia.duowu.contract.ChangeAccountContract;
import com.evbelia.duowu.presenter.ChangeAccountPresenter;
import com.evbelia.duowu.ui.activity.MainActivity;
import com.evbelia.duowu.ui.activity.login.LoginActivity;
import com.evbelia.duowu.utils.LogoutHelper;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.dao.LoginUserDao;
import com.cyrenix.project_base.http.bean.LoginUserInfo;
import com.cyrenix.project_base.utils.TitleModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换账号
 */
public class ChangeAccountActivity extends BaseActivity implements ChangeAccountContract.View, View.OnClickListener {
    private TitleModule titlemodule;
    private RecyclerView rv;
    private RelativeLayout rlAdd;
    /**
     * Starts empty so the adapter can be built before the DAO query; it is replaced, not mutated,
     * on each reload.
     */
    private List<LoginUserInfo> accounts = new ArrayList<>();
    private AccountAdapter adapter;
    private ChangeAccountPresenter presenter;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeAccountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("切换账号");
        titlemodule.setActionRightText("管理");
        titlemodule.setRightEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manage action flips the adapter's delete mode on and off.
                adapter.setShowDel(!adapter.isShowDel());

            }
        });
        titlemodule.setLeftEvent(e -> finish());
    }

    @Override
    public void initView() {
        presenter = new ChangeAccountPresenter(this);
        rv = findViewById(R.id.rv);
        rlAdd = findViewById(R.id.rl_add);
        rlAdd.setOnClickListener(this);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AccountAdapter(accounts);
        rv.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            LoginUserInfo info = (LoginUserInfo) adapter1.getItem(position);
            // A row counts as current when its accid matches either the logged-in account or the
            // wx_openid of the cached user; tapping it only closes this screen.
            boolean isCurrent = info.getAccid().equals(AppClient.getAccount()) || info.getAccid().equals(AppClient.getYxuser().getWx_openid());
            if (isCurrent) {
                //当前用户
                finish();
            } else {
                exitThenLogin(info);
            }
        });
        adapter.setOnItemChildClickListener((adapter12, view, position) -> {
            if (view.getId() == R.id.tv_delete) {
                //删除切换账号
                LoginUserInfo info = (LoginUserInfo) adapter12.getItem(position);
                // Deletes by accid and then re-queries rather than removing the row from the
                // adapter, so the list mirrors the DAO.
                LoginUserDao.getInstance().deleteByAcc(info.getAccid());
                accounts = LoginUserDao.getInstance().queryAll();
                adapter12.setNewData(accounts);
            }
        });
        accounts = LoginUserDao.getInstance().queryAll();
        // The manage action is hidden only when exactly one account is stored; zero or several
        // accounts leave it visible.
        if (accounts.size() == 1) {
            //只有一个账号不用展示管理
            titlemodule.showActionRightText(false);
        } else {
            titlemodule.showActionRightText(true);
        }
        adapter.setNewData(accounts);
    }


    private void exitThenLogin(LoginUserInfo info) {
        if (info == null) {
            return;
        }
        // The current session is ended before the stored credentials are sent, and the loading
        // stays up until the presenter calls complete.
        LogoutHelper.logout(this);
        showLoading();
        // Wx accounts log in with only the stored password field; others send the phone and the
        // stored password to reqLoginMd5. Both calls pass false.
        if (info.isWxLogin()) {
            presenter.reqWxLogin(info.getPassword(), false);
        } else {
            presenter.reqLoginMd5(info.getPhone(), info.getPassword(), false);
        }
    }
    @Override
    public int initLayoutId() {
        return R.layout.activity_change_account;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_add) {
            //登录_添加账号
           LoginActivity.start(this, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result with request code 10001 reloads the list; anything else leaves
        // it as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10001) {
            accounts = LoginUserDao.getInstance().queryAll();
            adapter.setNewData(accounts);
        }
    }

    @Override
    public void handleLogin(boolean isDefault) {
        // Only a default login restarts MainActivity: the running instance (none once destroyed) is
        // finished, a new one started, then this screen closes.
        if (isDefault) {
            if (MainActivity.instance != null) {
                MainActivity.instance.finish();
            }
            startActivity(new Intent(ChangeAccountActivity.this, MainActivity.class));
            finish();
        }
    }

    @Override
    public void changeDevice() {
        // Only a tip is shown here; no navigation follows and the loading is left to complete.
        showTip("该账号已在其它设备登入");
    }

    @Override
    public void complete() {
        dismissLoading();
    }
}
