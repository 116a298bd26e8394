// Stand-in for the NetEase IM UI kit's Container: the chat a view holder or action lives in.
package com.netease.nim.uikit.business.session.module;

import android.app.Activity;

public class Container {

    public final Activity activity;
    public final String account;
    public final ModuleProxy proxy;

    public Container(Activity activity, String account, ModuleProxy proxy) {
        this.activity = activity;
        this.account = account;
        this.proxy = proxy;
    }
}
