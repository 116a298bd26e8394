// Stand-in for the NetEase IM UI kit's BaseAction: one chat action (a button in the chat screen)
// that knows the chat it was tapped in.
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;

import com.netease.nim.uikit.business.session.module.Container;

public abstract class BaseAction {

    private final String title;
    private Container container;

    protected BaseAction(int iconResId, String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContainer(Container container) {
        this.container = container;
    }

    public Activity getActivity() {
        return container.activity;
    }

    /** The session id: the other account in a P2P chat, the team id in a team chat. */
    public String getAccount() {
        return container.account;
    }

    public abstract void onClick();
}
