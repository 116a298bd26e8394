/*
 * Two-step report form: first a list of report reasons, then a description box and a picture grid.
 * The reasons offered depend on whether the target is a group, and tapping one stores chooseType
 * and swaps to the second step. Picked pictures arrive through onActivityResult into files, which
 * MultiPicAdapter displays. report checks that text and at least one picture are present, then
 * hands everything to ReportPresenter, whose handleResult and complete callbacks report the
 * outcome and close the loading dialog.
 */
package com.evbelia.duowu.ui.activity.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.media.imagepicker.ImagePicker;
import com.netease.nim.uikit.common.media.imagepicker.ImagePickerLauncher;
import com.netease.nim.uikit.common.media.imagepicker.option.DefaultImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.option.ImagePickerOption;
import com.netease.nim.uikit.common.media.imagepicker.ui.ImageTakeActivity;
import com.netease.nim.uikit.common.media.model.GLImage;
import com.evbelia.duowu.R;
import com.evbelia.duowu.adpter.MultiPicAdapter;
import com.evbelia.duowu.adpter.ReportAdapter;
import com.evbelia.duowu.contract.ReportContract;
import com.evbelia.duowu.presenter.ReportPresenter;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.bean.ReportType;
import com.cyrenix.project_base.utils.TitleModule;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity implements ReportContract.View {

    private TitleModule titlemodule;
    private RecyclerView rvWhy;
    /**
     * List positions map directly to indices in datas, which the reason-click handler relies on.
     */
    private List<ReportType> datas = new ArrayList<>();
    private ReportAdapter reportAdapter;
    private LinearLayout ll2step;
    private EditText etContent;
    private TextView tvConfirm;
    private String who;
    /**
     * The same list instance backs MultiPicAdapter, so changes here show up after
     * notifyDataSetChanged.
     */
    private List<File> files = new ArrayList<>();//图片集合
    private RecyclerView rvPic;
    private MultiPicAdapter multiPicAdapter;
    /**
     * Matched in onActivityResult to recognise results coming back from the picker.
     */
    public static final int REQ_PIC = 20002;
    /**
     * Null until a reason is tapped; the confirm button sits in the second step, which only
     * appears after that tap.
     */
    private ReportType chooseType;
    /**
     * Updated on every edit and null before any typing, which report treats the same as empty
     * text.
     */
    private String content;
    private TextView tvCount;
    private ReportPresenter presenter;
    private boolean isGroup;//是不是群组

    /**
     * who identifies the user or group being reported and is passed unchanged to the presenter;
     * isGroup selects both the reason list and the presenter call.
     */
    public static void start(Context context, String who, boolean isGroup) {
        Intent intent = new Intent();
        intent.setClass(context, ReportActivity.class);
        intent.putExtra("who", who);
        intent.putExtra("isGroup", isGroup);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_report;
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("举报与投诉");
        titlemodule.setLeftEvent(v -> finish());
    }

    @Override
    public void initView() {
        presenter = new ReportPresenter(this);
        who = getIntent().getStringExtra("who");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        rvWhy = findViewById(R.id.rv_why);
        ll2step = findViewById(R.id.ll_2step);
        rvPic = findViewById(R.id.rv_pic);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCount = findViewById(R.id.tv_count);
        etContent = findViewById(R.id.et_content);
        rvWhy.setVisibility(View.VISIBLE);
        ll2step.setVisibility(View.GONE);
        initRv();
        initEvent();
    }

    private void initRv() {
        // Both lists have six reasons: the group list includes GAMEBLE but not HARASS, and the
        // personal list the other way round.
        if (isGroup) {
            datas.add(ReportType.REACTIONARY);
            datas.add(ReportType.SEXY);
            datas.add(ReportType.GAMEBLE);
            datas.add(ReportType.CHEAT);
            datas.add(ReportType.FORCE);
            datas.add(ReportType.PALM_OFF);
        } else {
            datas.add(ReportType.REACTIONARY);
            datas.add(ReportType.SEXY);
            datas.add(ReportType.CHEAT);
            datas.add(ReportType.FORCE);
            datas.add(ReportType.PALM_OFF);
            datas.add(ReportType.HARASS);
        }
        rvWhy.setLayoutManager(new LinearLayoutManager(this));
        reportAdapter = new ReportAdapter(datas);
        rvWhy.setAdapter(reportAdapter);
        reportAdapter.setOnItemClickListener((adapter, view, position) -> {
            chooseType = datas.get(position);
            rvWhy.setVisibility(View.GONE);
            ll2step.setVisibility(View.VISIBLE);

        });
        rvPic.setLayoutManager(new GridLayoutManager(this, 3));
        multiPicAdapter = new MultiPicAdapter(files);
        rvPic.setAdapter(multiPicAdapter);
        multiPicAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete) {
                // The adapter position is used directly as the index into files.
                files.remove(position);
                multiPicAdapter.notifyDataSetChanged();
            } else if (view.getId() == R.id.iv_pic) {
                // Within a tile, only the add tile opens the picker; tapping an existing picture
                // does nothing.
                int viewType = adapter.getItemViewType(position);
                if (viewType == MultiPicAdapter.TYPE_ADD) {
                    selectImageFromAlbum(REQ_PIC);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_PIC && resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return;
            }
            // The key is the picker's result extra, and the unchecked cast assumes it holds
            // GLImage items.
            ArrayList<GLImage> images = (ArrayList<GLImage>) data.getSerializableExtra("extra_result_items");// 获取返回的图片列表
            if (images != null && !images.isEmpty()) {
                for (GLImage image : images) {
                    // Images over 1048576 bytes (1 MiB) are skipped with a tip and the rest are
                    // appended. For example, picks of 500 KB, 2 MB and 800 KB add two files and
                    // show one tip.
                    if (image.getSize() > 1048576) {
                        showTip("部分图片大于1M,请重新上传");
                    } else {
                        files.add(new File(image.getPath()));
                    }


                }
                multiPicAdapter.notifyDataSetChanged();
            }
        }
    }

    private void takePhoto(int requestCode) {

        // Sets the shared picker singleton to single-image mode with the camera shown, then opens
        // the capture screen; the result comes back under requestCode.
        ImagePickerOption option = DefaultImagePickerOption.getInstance();
        option.setPickType(ImagePickerOption.PickType.Image)
                .setShowCamera(true)
                .setMultiMode(false);

        ImagePicker.getInstance().setOption(option);
        Intent intent = new Intent(this, ImageTakeActivity.class);
        startActivityForResult(intent, requestCode);
    }

    /**
     * 图片选择
     */
    protected void selectImageFromAlbum(int requestCode) {
        // Sets multi-select mode with at most three images per pick and no camera. Each pick
        // appends to files rather than replacing it.
        ImagePickerOption option = DefaultImagePickerOption.getInstance();
        option.setPickType(ImagePickerOption.PickType.Image)
                .setMultiMode(true)
                .setSelectMax(3)
                .setShowCamera(false);
        ImagePickerLauncher.selectImage(this, requestCode, option);
    }

    private void initEvent() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
                // Text over 150 characters is cut to the first 150 and the cursor moved to the
                // end. setText re-enters this callback with exactly 150 characters, which does not
                // trigger another cut.
                tvCount.setText(content.length() + "/150");
                // If pasting brings the text to 160 characters, the counter first shows 160/150,
                // then the re-entered callback rewrites it as 150/150.
                if (!TextUtils.isEmpty(content)) {
                    if (content.length() > 150) {
                        String des = content.substring(0, 150);
                        etContent.setText(des);
                        etContent.setSelection(des.length());
                    }
                }
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
    }

    private void report() {
        // Only null or zero-length text is rejected; text made only of spaces passes this check.
        if (TextUtils.isEmpty(content)) {
            showTip("请输入您描述");
            return;
        }
        // At least one picture is required before the report is sent.
        if (files == null || files.size() == 0) {
            showTip("请选择相关图片");
            return;
        }
        showLoading("提交中...");
        // The loading dialog shown here is closed by complete, which the presenter calls.
        presenter.report(isGroup, chooseType.getValue(), content, who, files);
    }

    @Override
    public void handleResult(boolean success) {
        if (success) {
            showTip("提交成功,请耐心等待审核");
            finish();
        } else {
            showTip("提交失败,请稍后重试");
        }
    }

    @Override
    public void complete() {
        // Closes the loading dialog opened in report, whatever the result.
        dismissLoading();
    }
}
