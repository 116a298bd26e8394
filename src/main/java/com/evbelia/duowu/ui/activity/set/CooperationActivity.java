/*
 * Shows a static business-cooperation page from its layout, with a back action that closes it;
 * initView does nothing.
 */
package com.evbelia.duowu.ui.activity.set;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.TitleModule;

/**
 * 商务合作
 */
public class CooperationActivity extends BaseActivity {

    private TitleModule titlemodule;

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("商务合作");
        titlemodule.setLeftEvent(e -> finish());
    }

    @Override
    public void initView() {

    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_cooperation;
    }
}
