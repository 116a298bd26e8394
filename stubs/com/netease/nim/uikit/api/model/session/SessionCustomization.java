// Stand-in for the NetEase IM UI kit's SessionCustomization: the actions a chat screen offers.
package com.netease.nim.uikit.api.model.session;

import com.netease.nim.uikit.business.session.actions.BaseAction;

import java.util.ArrayList;

public class SessionCustomization {

    /** Shown as buttons under the chat's input, in this order. */
    public ArrayList<BaseAction> actions = new ArrayList<>();
}
