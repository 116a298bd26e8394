package com.evbelia.duowu.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;

/**
 * 查看头像: the picture at the "url" extra full screen (the default avatar when there is none); a tap closes it.
 */
public class ShowImageActivity extends BaseActivity {

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ShowImageActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_show_image;
    }

    @Override
    public void initView() {
        ImageView ivImage = findViewById(R.id.iv_image);
        String url = getIntent().getStringExtra("url");
        Glide.with(this).load(TextUtils.isEmpty(url) ? (Object) R.drawable.nim_avatar_default : url).into(ivImage);
        ivImage.setOnClickListener(v -> finish());
    }
}
