/*
 * Shows a two-tab screen for sending red packets into a group, with the group's wallet balance
 * handed to both tabs. The static start methods put "tid" and, optionally, "accid" into the
 * intent. initView reads both, closes the screen when tid is empty, then asks HttpClient for the
 * balance. Only when that reply arrives does it build the pager. The balance, tid and accid stored
 * in fields at that moment are what getFragments passes to the two tab fragments. When accid is
 * present, the second tab is selected first.
 */
package com.evbelia.duowu.ui.activity.redpacket;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.AdapterViewPager;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.SystemBarTintManager;
import com.cyrenix.project_base.utils.TitleModule;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupRedPacketActivity extends BaseActivity{
    private String[] titles = {"普照红包","专属红包"};
    private TitleModule titlemodule;
    private SlidingTabLayout tips;
    private ViewPager viewContent;
    private AdapterViewPager adapter;
    private List<Fragment> list;
    private String tid,accid;
    private double balance;

    /**
     * Starts without an accid, so the pager opens on the first tab.
     */
    public static void start(Context context, String tid) {
        Intent intent = new Intent();
        intent.setClass(context, GroupRedPacketActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    /**
     * Passing accid makes initView select the second tab and gives accid to that tab's fragment
     * through setWho.
     */
    public static void start(Context context, String tid,String accid) {
        Intent intent = new Intent();
        intent.setClass(context, GroupRedPacketActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("accid", accid);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBarColor() {
        SystemBarTintManager mTintManager = new SystemBarTintManager(this);
        mTintManager.changStatusIconCollor(this,true);
        // Window.setStatusBarColor exists only from API 21, so KitKat devices get the grey through
        // the tint manager instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setStatusBarTintResource(R.color.color_grey_eaeaea);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#eaeaea"));
        }
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setMainBackgroud(R.color.color_grey_eaeaea);
        titlemodule.setActionLeftIcon(R.drawable.icon_back);
        titlemodule.setActionTitle("红包");
        titlemodule.setActionTitleColor(Color.BLACK);
        titlemodule.setLeftEvent(view -> finish());
    }

    @Override
    public void initView() {
        accid = getIntent().getStringExtra("accid");
        tid = getIntent().getStringExtra("tid");

        // An empty or null tid ends the screen before any network call, because both fragments are
        // built around the group id.
        if (TextUtils.isEmpty(tid)){
            showTip("群组信息异常");
            finish();
            return;
        }
        // Views and the adapter are set up inside the callback so the fragments receive the
        // fetched balance; until the reply arrives the pager has no adapter.
        HttpClient.getInstance().getBalance(new HttpCallBack<String>() {
            @Override
            public void onSuccess(String result, int type) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optDouble yields NaN when "balance" is missing or not a number, and that
                    // value is passed on to the fragments as it is.
                    balance = object.optDouble("balance");
                    tips = findViewById(R.id.tlay_tip);
                    viewContent = findViewById(R.id.view_content);
                    adapter = new AdapterViewPager(getSupportFragmentManager(), getFragments());
                    viewContent.setOffscreenPageLimit(1);
                    adapter.setTitles(titles);
                    viewContent.setAdapter(adapter);
                    tips.setViewPager(viewContent);
                    // Index 1 is the second entry of titles and of the list from getFragments, so
                    // both must keep the same order.
                    if (!TextUtils.isEmpty(accid)){
                        viewContent.setCurrentItem(1);
                    }
                } catch (JSONException e) {
                    // A reply that is not a JSON object lands here, and the pager is left without
                    // an adapter.
                    e.printStackTrace();
                    showTip("余额获取失败");
                    if (TextUtils.isEmpty(tid)){
                        showTip("群组信息异常");
                        finish();
                    }
                }
            }

            // Network errors go to HttpCallBack's own onError handling, and the pager is not
            // built.
            @Override
            public void onError(Call call, Exception e, int type) {
                super.onError(call, e, type);
            }
        });
    }

    /**
     * Returns the tabs in the same order as titles: the group-share fragment at 0 and the personal
     * fragment at 1. Both are built from the current tid and balance fields, so this must run
     * after balance is set. The list is also kept in the list field.
     */
    private List<Fragment> getFragments() {
        list = new ArrayList<>();
        list.add(GroupShareRedFragment.getInstance(tid,balance));
        PersonalRedFragment fragment = PersonalRedFragment.getInstance(tid,balance);
        fragment.setWho(accid);
        fragment.setWho(accid);
        list.add(fragment);
        return list;
    }

    /**
     * The layout must contain title_container, tlay_tip and view_content, which initTitle and the
     * balance callback look up.
     */
    @Override
    public int initLayoutId() {
        return R.layout.activity_group_redpacket;
    }
}
