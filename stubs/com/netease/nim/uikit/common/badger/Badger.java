// Stand-in for the NetEase IM UI kit's Badger: no launcher here to draw an icon badge, so the
// unread count is only kept.
package com.netease.nim.uikit.common.badger;

public class Badger {

    private static int count;

    public static void updateBadgerCount(int unread) {
        count = Math.max(0, unread);
    }

    public static int getBadgerCount() {
        return count;
    }
}
