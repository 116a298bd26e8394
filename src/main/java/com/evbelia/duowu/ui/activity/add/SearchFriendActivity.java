/*
 * Shows a user profile handed over by start and offers to add that user. initView closes with a
 * tip when the profile extra is missing. Otherwise it fills the name, gender icon, "yxh" and
 * "location" extension values and the source label, and loads the round avatar. The add button
 * passes the same profile and account id on to SendVerifyActivity, with an empty string as the
 * last argument.
 */
package com.evbelia.duowu.ui.activity.add;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.GlideUtil;
import com.cyrenix.project_base.utils.TitleModule;

public class SearchFriendActivity extends BaseActivity {

    private TitleModule titlemodule;
    private String      source ;
    private ImageView ivHead;
    private TextView  tvName;
    private TextView tvYxNum;
    private TextView tvLocation;
    private TextView tvSource;
    private TextView tvAdd;

    private NimUserInfo userInfo;
    private String      accid;

    /**
     * The profile travels as a Serializable extra; a null profile, as ContactsActivity can pass,
     * makes initView close at once.
     */
    public static void start(Context context, NimUserInfo userInfo,String accid, String source) {
        Intent intent = new Intent();
        intent.setClass(context, SearchFriendActivity.class);
        intent.putExtra("search_userinfo", userInfo);
        intent.putExtra("search_accid",accid);
        intent.putExtra("source", source);
        context.startActivity(intent);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("详细资料");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    public void initView() {
        userInfo = (NimUserInfo) getIntent().getSerializableExtra("search_userinfo");
        if (userInfo == null) {
            showTip("数据异常");
            finish();
            return;
        }
        accid = getIntent().getStringExtra("search_accid");
        source = getIntent().getStringExtra("source");
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvYxNum = findViewById(R.id.tv_yx_num);
        tvLocation = findViewById(R.id.tv_loc);
        tvSource = findViewById(R.id.tv_source);
        tvAdd = findViewById(R.id.tv_add);
        // The source is the caller's label, such as "通讯录" from ContactsActivity; an empty value
        // shows "未知".
        tvSource.setText(TextUtils.isEmpty(source)?"未知":source);
        tvName.setText(userInfo.getName());
        if(userInfo.getGenderEnum() != GenderEnum.UNKNOWN){
            tvName.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(userInfo.getGenderEnum() == GenderEnum.MALE ? R.drawable.icon_man : R.drawable.icon_women),null);

        }
        String yxNum  = (String) userInfo.getExtensionMap().get("yxh");
        String locaton = (String) userInfo.getExtensionMap().get("location");
        // Label and value sit on two lines; an empty value shows "未知".
        tvYxNum.setText(TextUtils.isEmpty(yxNum)?"多物号\n未知":"多物号\n"+yxNum);
        // The literal text "null" counts as missing too, so a stored "null" shows only the "地区"
        // label with an empty second line.
        if(TextUtils.isEmpty(locaton) || locaton.equals("null")){
            tvLocation.setText("地区\n");
        }else{
            tvLocation.setText("地区\n"+locaton);
        }

        GlideUtil.loadCircleImage(this, userInfo.getAvatar(), ivHead);

        tvAdd.setOnClickListener(v -> SendVerifyActivity.start(this,userInfo,accid,""));
    }
}
