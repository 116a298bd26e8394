/*
 * Shows and edits the logged-in user's profile. updateInfoView() fills the views from the cached
 * IM profile of DemoCache.getAccount(), and each row opens an editor or picker. onActivityResult
 * sends the chosen value to the server through HttpClient with the saved() callback, which
 * re-reads the cache on success. A new avatar is first uploaded to IM NOS storage, and the
 * returned URL is then saved together with the current name. The real-name row opens either the
 * authentication tips or the stored real-name details.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.media.imagepicker.ImagePicker;
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.netease.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.netease.nim.uikit.common.media.model.GLImage;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evbelia.duowu.R;
import com.evbelia.duowu.ui.activity.set.My2CodeActivity;
import com.evbelia.duowu.uikit.DemoCache;
import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.http.request.RealNameAuthRequest;
import com.cyrenix.project_base.http.result.RealNameAuthResult;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.GlideUtil;
import com.cyrenix.project_base.utils.TitleModule;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * 个人信息: avatar (picked, uploaded, saved), name / sex / number through their editors (result 10001),
 * my QR code, real-name info.
 */
public class SelfInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Distinct request codes tell onActivityResult which editor answered; the editors answer with
     * result code 10001, not RESULT_OK.
     */
    private static final int REQ_HEAD = 20001, REQ_NAME = 20002, REQ_SEX = 20003, REQ_YX_NO = 20004;

    private ImageView ivHead;
    private TextView tvName, tvSex, tvYxNum, tvAuth;
    private NimUserInfo userInfo;
    /**
     * Starts empty so the 多物号 editor gets "" when no profile or no yxh is known.
     */
    private String yxh = "";

    public static void start(Context context) {
        context.startActivity(new Intent(context, SelfInfoActivity.class));
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_self_info;
    }

    @Override
    protected void initTitle() {
        TitleModule titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("个人信息");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        ivHead = findViewById(R.id.iv_head);
        tvName = findViewById(R.id.tv_name);
        tvSex = findViewById(R.id.tv_sex);
        tvYxNum = findViewById(R.id.tv_yx_num);
        tvAuth = findViewById(R.id.tv_auth);
        for (int id : new int[]{R.id.ll_head, R.id.ll_name, R.id.ll_sex, R.id.ll_yx_num, R.id.ll_2code, R.id.ll_auth}) {
            findViewById(id).setOnClickListener(this);
        }
        updateInfoView();
    }

    private void updateInfoView() {
        userInfo = NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());
        // The auth label is set before the null check, so it is correct even when the profile is
        // not cached yet.
        tvAuth.setText(AppConfig.isAuth() ? "已认证" : "未认证");
        if (userInfo == null) {
            return;
        }
        tvName.setText(userInfo.getName());
        tvSex.setText(userInfo.getGenderEnum() == GenderEnum.MALE ? "男" : userInfo.getGenderEnum() == GenderEnum.FEMALE ? "女" : "未设置");
        GlideUtil.loadCircleImage(this, userInfo.getAvatar(), ivHead);
        try {
            // A null or malformed extension throws and falls back to an empty number; a JSON
            // object without yxh also gives "" through optString.
            yxh = new JSONObject(userInfo.getExtension()).optString("yxh");
        } catch (Exception e) {
            yxh = "";
        }
        tvYxNum.setText(yxh);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_head) {
            ImagePickerOption option = DefaultImagePickerOption.getInstance()
                    .setPickType(ImagePickerOption.PickType.Image).setMultiMode(false).setShowCamera(true);
            ImagePickerLauncher.selectImage(this, REQ_HEAD, option);
        } else if (id == R.id.ll_name) {
            ChangeNameActivity.start(this, tvName.getText().toString(), REQ_NAME);
        } else if (id == R.id.ll_sex) {
            // Without a cached profile the editor starts from ordinal 0.
            ChangeSexActivity.start(this, userInfo == null ? 0 : userInfo.getGenderEnum().ordinal(), REQ_SEX);
        } else if (id == R.id.ll_yx_num) {
            ChangeYxNumActivity.start(this, yxh, REQ_YX_NO);
        } else if (id == R.id.ll_2code) {
            My2CodeActivity.start(this);
        } else if (id == R.id.ll_auth) {
            showRealName();
        }
    }

    private void showRealName() {
        if (!AppConfig.isAuth()) {
            AuthOpenAcountTipsActivity.start(this, true);
            return;
        }
        // Only an authenticated user reaches this point; the request carries the stored user's id
        // as a string.
        RealNameAuthRequest request = new RealNameAuthRequest();
        request.yxuserid = String.valueOf(AppClient.getYxuser().getId());
        showLoading();
        HttpClient.getInstance().getRealnameInfo(request, new HttpCallBack<RealNameAuthResult>() {
            @Override
            public void onSuccess(RealNameAuthResult result, int id) {
                dismissLoading();
                NameHaveAuthenticationActivity.start(SelfInfoActivity.this, result);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        });
    }

    /** Saved on the server, which updates the IM profile that the views show. */
    private HttpCallBack<String> saved() {
        // Each call builds a new callback; on success the views are reloaded from the cache.
        return new HttpCallBack<String>() {
            @Override
            public void onSuccess(String response, int id) {
                dismissLoading();
                showTip(R.string.update_success);
                updateInfoView();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                dismissLoading();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or editor may return no intent, and then nothing is done.
        if (data == null) {
            return;
        }
        // Only the first picked image is used, which matches the single-select mode set in
        // onClick.
        if (requestCode == REQ_HEAD && resultCode == RESULT_OK) {
            ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            if (images != null && !images.isEmpty()) {
                uploadHead(images.get(0).getPath());
            }
        } else if (resultCode == 10001) {
            showLoading();
            if (requestCode == REQ_NAME) {
                HttpClient.getInstance().changeBaseInfo("name", data.getStringExtra("name"), saved());
            } else if (requestCode == REQ_SEX) {
                // Sex is sent as the integer extra in string form, 0 if the extra is absent.
                HttpClient.getInstance().changeBaseInfo("sex", String.valueOf(data.getIntExtra("sex", 0)), saved());
            } else if (requestCode == REQ_YX_NO) {
                HttpClient.getInstance().changeYxNum(data.getStringExtra("yx_no"), saved());
            }
        }
    }

    private void uploadHead(String path) {
        showLoading();
        NIMClient.getService(NosService.class).upload(new File(path), "image/jpeg").setCallback(new RequestCallbackWrapper<String>() {
            @Override
            public void onResult(int code, String url, Throwable exception) {
                // A success code without a URL also counts as failure; the tip formats the
                // response code into update_failed.
                if (code != ResponseCode.RES_SUCCESS || url == null) {
                    dismissLoading();
                    showTip(getString(R.string.update_failed, code));
                    return;
                }
                // The name is sent again from its label because changeNameIcon takes both name and
                // avatar; the loading started in uploadHead stays on until saved() answers.
                HttpClient.getInstance().changeNameIcon(tvName.getText().toString(), url, saved());
            }
        });
    }
}
