/*
 * Defers a pager page's data load until the page is both resumed and visible. onResume and
 * setUserVisibleHint each try lazyLoad, and whichever of the two comes second passes its check.
 */
package com.cyrenix.project_base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyrenix.project_base.utils.LoaddingDialog;
import com.cyrenix.project_base.utils.ToastUtils;

/**
 * Fragment for pager pages: inflates initLayout, calls initView, and calls loadData once, the
 * first time the page is resumed while visible to the user.
 */
public abstract class LazyFragment extends Fragment {

    private LoaddingDialog loaddingDialog;
    /**
     * Set before loadData runs, so a later resume or visibility change never loads again; it lasts
     * as long as this instance.
     */
    private boolean loaded;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(initLayout(), container, false);
        // Created with the views so dismissLoading has a dialog; calling dismissLoading before
        // onCreateView throws a NullPointerException.
        loaddingDialog = new LoaddingDialog(getContext());
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume the hint is only recorded; onResume then does the load.
        if (isResumed()) {
            lazyLoad();
        }
    }

    private void lazyLoad() {
        if (!loaded && getUserVisibleHint()) {
            loaded = true;
            loadData();
        }
    }

    public void showTip(String msg) {
        ToastUtils.showMessage(msg);
    }

    public void dismissLoading() {
        loaddingDialog.dismiss();
    }

    public abstract int initLayout();

    public abstract void initView(View view);

    protected abstract void loadData();
}
