/*
 * Looks up an account by the typed phone number or 多物号 through HttpClient.addFriend and routes the
 * user by who it is. The user's own account gets a tip, an existing friend opens the friend
 * profile, and anyone else opens SearchFriendActivity once the IM profile is fetched. A loading
 * state covers the request and is dismissed on each of these outcomes, failures included.
 */
package com.evbelia.duowu.ui.activity.add;

import android.text.TextUtils;
import android.widget.EditText;

import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.TitleModule;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.FriendInfoActivity;
import com.evbelia.duowu.ui.activity.QscanActivity;
import com.evbelia.duowu.uikit.DemoCache;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.FriendService;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * 添加朋友: search an account by phone number or 多物号 (HttpClient.addFriend), then its profile.
 */
public class AddFriendActivity extends BaseActivity {
    private EditText etSearch;

    @Override
    public int initLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("添加朋友");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        etSearch = findViewById(R.id.et_search);
        findViewById(R.id.tv_search).setOnClickListener(v -> search(etSearch.getText().toString().trim()));
        findViewById(R.id.ll_scan).setOnClickListener(v -> QscanActivity.start(this));
    }

    /**
     * key is already trimmed, so input made only of spaces counts as empty and sends no request.
     */
    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            showTip("请输入手机号/多物号");
            return;
        }
        showLoading();
        HttpClient.getInstance().addFriend(key, new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                String accid;
                try {
                    accid = new JSONObject(response).getString("accid");
                } catch (JSONException e) {
                    // A body without accid is treated like a network error, so the base error
                    // handling runs and loading ends; call is null because no request object is at
                    // hand.
                    onError(null, e, id);
                    return;
                }
                // Comparing against the logged-in account first stops a self-add before the friend
                // check.
                if (accid.equals(DemoCache.getAccount())) {
                    dismissLoading();
                    showTip("不能添加自己为好友");
                } else if (NIMClient.getService(FriendService.class).isMyFriend(accid)) {
                    dismissLoading();
                    FriendInfoActivity.start(AddFriendActivity.this, accid);
                } else {
                    // Loading stays on until the profile arrives, so it covers both the lookup and
                    // the profile fetch.
                    NimUIKit.getUserInfoProvider().getUserInfoAsync(accid, (success, info, code) -> {
                        dismissLoading();
                        if (success) {
                            SearchFriendActivity.start(AddFriendActivity.this, info, accid, "搜索");
                        } else {
                            showTip("用户信息获取失败");
                        }
                    });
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
