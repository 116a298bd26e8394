// Stand-in for the NetEase IM UI kit's Badger: no launcher here to draw an icon badge, so the
// unread count goes nowhere.
package com.netease.nim.uikit.common.badger;

public class Badger {

    public static void updateBadgerCount(int unread) {
    }
}
