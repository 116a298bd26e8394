/*
 * Lets the user pick one of two sex values and returns the choice to the caller. The incoming
 * value is normalised to 1 or 2 and the matching radio button is checked. A change listener keeps
 * the sex field in step with the group, and confirm returns sex under "sex" with result code
 * 10001. Back closes without setting a result.
 */
package com.evbelia.duowu.ui.activity.selfinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.RadioGroup;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

public class ChangeSexActivity extends BaseActivity {
    /**
     * This is the same key string the other edit screens use, but here the extra carries an int.
     */
    private static final String INFO_NAME = "info_name";
    private TitleModule titlemodule;
    private RadioGroup rgSex;
    private int sex;

    /**
     * The context must be an Activity; the result arrives in its onActivityResult under
     * requestCode.
     */
    public static final void start(Context context, int sex, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, ChangeSexActivity.class);
        intent.putExtra(INFO_NAME, sex);
        ((Activity) context).startActivityForResult(intent, requestCode);

    }
    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.initActionMode(true, false, true, true, false);
        titlemodule.setActionTitle("设置性别");
        titlemodule.setActionRightText("确定", Color.parseColor("#ff00bf6d"));
        titlemodule.setLeftEvent(v -> {
            finish();
        });
        titlemodule.setRightEvent(v -> {
            Intent intent = new Intent();
            // Sends back the value of the button shown checked: 1 for radioButton1, else 2.
            intent.putExtra("sex", sex);
            // This is the same result code 10001 that the name and number screens use.
            setResult(10001, intent);
            finish();
        });
    }

    @Override
    public void initView() {
        // The value is normalised here so that the field holds 1 or 2 even if confirm is pressed
        // without touching the group; for example, an incoming 3 becomes 2.
        sex = getIntent().getIntExtra(INFO_NAME,0) == 1 ? 1 : 2;
        rgSex=findViewById(R.id.radioGroup );
        // Only 1 selects radioButton1. Any other value, including the default 0, shows
        // radioButton2 and is taken as 2.
        rgSex.check(sex==1? R.id.radioButton1:R.id.radioButton2);
        // The listener is attached after check(), so the initial check does not overwrite sex.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radioButton1 maps to 2, which matches the
                // normalisation in initView.
                if(checkedId==R.id.radioButton1){
                    sex=1;
                }else{
                    sex=2;
                }

            }
        });

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_change_sex;
    }
}
