/*
 * Hooks a screen supplies: layout id, view setup and data loading.
 */
package com.cyrenix.project_base;

import android.os.Bundle;

public interface BaseViewInterface {

    int getLayoutId();

    void initViews();

    void loadData(Bundle savedInstanceState);
}
