/*
 * Collects feedback text of up to 150 characters and submits it through HttpClient. A TextWatcher
 * keeps the content field and the counter in sync and trims longer input, and the confirm button
 * sends whatever content holds.
 */
package com.evbelia.duowu.ui.activity.set;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.http.HttpClient;
import com.cyrenix.project_base.http.callback.HttpCallBack;
import com.cyrenix.project_base.utils.TitleModule;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity {


    private TitleModule titlemodule;
    private TextView tvConfirm;
    private EditText etContent;
    /**
     * Latest text from the watcher; it is null until the first edit, which the submit check treats
     * like empty.
     */
    private String content;
    private TextView tvCount;

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("意见反馈");
        titlemodule.setLeftEvent(e -> finish());
    }

    @Override
    public void initView() {
        tvConfirm = findViewById(R.id.tv_confirm);
        tvCount = findViewById(R.id.tv_count);
        etContent = findViewById(R.id.et_content);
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
                tvCount.setText(content.length() + "/150");
                // Trimming calls setText, which fires this watcher again with exactly 150
                // characters; that second pass only updates the counter. Pasting 160 characters
                // briefly shows "160/150", then "150/150".
                if (content.length() > 150) {
                    String substring = content.substring(0, 150);
                    etContent.setText(substring);
                    //光标显示到最后一位
                    etContent.setSelection(substring.length());
                }
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(content)) {
                    showTip("请输入您对多物的意见与反馈");
                    return;
                }
                // Only onSuccess is overridden: the user is told the feedback was sent and the
                // screen closes.
                HttpClient.getInstance().feedback(content, new HttpCallBack() {
                    @Override
                    public void onSuccess(Object s, int tag) {
                        showTip("提交成功,请耐心等待我们处理");
                        finish();
                    }
                });

            }
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_feedback;
    }
}
