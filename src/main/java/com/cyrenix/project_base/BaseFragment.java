/*
 * Base Fragment that inflates the layout chosen by the subclass and then calls initTitle and
 * initView on the new view. It keeps the host Activity from onAttach and creates a fresh loading
 * dialog in every onCreateView. Lifecycle events are logged with the class name, and toast and
 * loading helpers delegate to shared utilities.
 */
package com.cyrenix.project_base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyrenix.project_base.utils.LoaddingDialog;
import com.cyrenix.project_base.utils.ToastUtils;
import com.cyrenix.project_base.utils.YLog;

public abstract class BaseFragment extends Fragment {

    protected Activity context;

    private LoaddingDialog loaddingDialog;

    public String param;

    /**
     * 保存宿主Activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casts the host context to Activity, so a host context that is not an Activity throws
        // here.
        this.context = (Activity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        YLog.d(getClass().getSimpleName() + " onCreate..");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layout = initLayout();
        // Stays null when initLayout returns 0, and the hooks below then receive null.
        View view = null;
        if (layout != 0) {
            view = inflater.inflate(layout, container, false);
        }

        // Rebuilt on every onCreateView, so the loading helpers work only after the view has been
        // created.
        loaddingDialog = new LoaddingDialog(getContext());

        initTitle(view);
        initView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        YLog.d(" onDestroy.." + this.getClass().getName());
        super.onDestroy();
    }

    public void showTip(String msg) {
        ToastUtils.showMessage(msg);
    }

    public void showTip(int resId) {
        ToastUtils.showMessage(resId);
    }

    ////////////////////////////// 自定义加载框 ///////////////////////////////////

    public void showLoading() {
        // Unlike the Activity versions, this call is not posted to the UI thread.
        loaddingDialog.defaultShow();
    }

    public void showLoading(String tip) {
        loaddingDialog.setTip(tip);
    }

    public void dismissLoading() {
        loaddingDialog.dismiss();
    }

    public void initTitle(View view) {
    }

    public abstract int initLayout();

    public abstract void initView(View view);
}
