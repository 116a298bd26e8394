package com.evbelia.duowu.contract;

import java.util.ArrayList;

/**
 * 消息页: create a group with the picked friends.
 */
public interface MessageRecentContract {

    interface View {
        void handleCreateGroup(String teamId);

        void complete();
    }

    interface Presenter {
        void reqCreateGroup(String name, String icon, ArrayList<String> members, String msg);

        void recycle();
    }
}
