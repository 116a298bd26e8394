// Stand-in for the NetEase IM UI kit's TViewHolder: a ListView row holder made by TAdapter.
package com.netease.nim.uikit.common.adapter;

import android.view.View;

public abstract class TViewHolder {

    protected View view;

    protected abstract int getResId();

    protected abstract void inflate();

    protected abstract void refresh(Object item);

    protected <T extends View> T findView(int id) {
        return view.findViewById(id);
    }
}
