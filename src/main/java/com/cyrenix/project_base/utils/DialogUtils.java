/*
 * Builds CircleDialog dialogs on the supplied FragmentManager and wraps the app's own dialog
 * classes. The confirm-style methods share one private builder, so they all carry the 提示 title and
 * a 取消 negative button with no listener, and differ only in text and positive label.
 */
package com.cyrenix.project_base.utils;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.cyrenix.project_base.witget.InputPwdDialog;
import com.cyrenix.project_base.witget.PayBottomDialog;
import com.cyrenix.project_base.witget.ShareDialog;
import com.cyrenix.project_base.witget.ShopShareDialog;
import com.mylhyl.circledialog.CircleDialog;

/**
 * The app's dialogs. The show* methods that return a dialog leave showing it to the caller; the
 * others show a confirm dialog whose positive button runs the listener.
 */
public class DialogUtils {

    private static void confirm(FragmentManager manager, String text, String positive, View.OnClickListener listener) {
        new CircleDialog.Builder()
                .setTitle("提示")
                .setText(text)
                .setPositive(positive, listener)
                .setNegative("取消", null)
                .show(manager);
    }

    public static void goSetPayDialog(FragmentManager manager, View.OnClickListener listener) {
        // The text asks the user to set a pay password first; the 去设置 button runs listener.
        confirm(manager, "您还未设置支付密码，请先设置支付密码", "去设置", listener);
    }

    public static void goInvestDialog(FragmentManager manager, View.OnClickListener listener) {
        // goInvestDialog and goYunInvestDialog share the 去充值 button and differ only in which
        // balance the text calls short.
        confirm(manager, "零钱余额不足，请先充值", "去充值", listener);
    }

    public static void goYunInvestDialog(FragmentManager manager, View.OnClickListener listener) {
        confirm(manager, "云钱包余额不足，请先充值", "去充值", listener);
    }

    public static void showClearAllMsg(FragmentManager manager, View.OnClickListener listener) {
        confirm(manager, "确定清除全部聊天记录吗？", "清除", listener);
    }

    public static void showClearCashe(FragmentManager manager, String size, View.OnClickListener listener) {
        // A null size leaves out the parentheses: "12.5MB" gives 确定清除缓存（12.5MB）吗？ and null gives
        // 确定清除缓存吗？.
        confirm(manager, "确定清除缓存" + (size == null ? "" : "（" + size + "）") + "吗？", "清除", listener);
    }

    /**
     * A message that can only be acknowledged; the button runs the listener.
     */
    public static void showFinish(FragmentManager manager, String msg, View.OnClickListener listener) {
        new CircleDialog.Builder()
                .setTitle("提示")
                .setText(msg)
                .setCancelable(false)
                .setPositive("确定", listener)
                .show(manager);
    }

    /**
     * The new-version dialog; a forced update can't be put off.
     */
    public static void showUpdate(Context context, FragmentManager manager, boolean isForce, String desc, View.OnClickListener listener) {
        CircleDialog.Builder builder = new CircleDialog.Builder()
                .setTitle("发现新版本")
                .setText(desc)
                .setCancelable(!isForce)
                .setPositive("立即更新", listener);
        // A forced update gets no 以后再说 button and is not cancelable, leaving 立即更新 as the only way
        // out.
        if (!isForce) {
            builder.setNegative("以后再说", null);
        }
        builder.show(manager);
    }

    /**
     * Shows the download progress (0 of 100); the caller updates and dismisses it.
     */
    public static CircleDialog.Builder showDownLoadProgress(FragmentManager manager) {
        CircleDialog.Builder builder = new CircleDialog.Builder()
                .setTitle("正在下载")
                .setCancelable(false)
                .setProgress(0, 100);
        builder.show(manager);
        // Returned after show so the caller can keep setting progress on the same builder.
        return builder;
    }

    public static InputPwdDialog showInputPwdDialog(Context context, double money) {
        // Only constructs the dialog; the caller must show it, as with the other dialog-returning
        // methods below.
        return new InputPwdDialog(context, money);
    }

    public static PayBottomDialog showPayDialog(Context context, boolean b, String money) {
        PayBottomDialog dialog = new PayBottomDialog(context);
        // initData receives the flag b and the money before the caller gets the dialog.
        dialog.initData(b, money);
        return dialog;
    }

    public static ShareDialog showShareDialog(Context context) {
        // ShareDialog and ShopShareDialog receive only the context here; anything further is up to
        // the caller.
        return new ShareDialog(context);
    }

    public static ShopShareDialog showShopShareDialog(Context context) {
        return new ShopShareDialog(context);
    }
}
