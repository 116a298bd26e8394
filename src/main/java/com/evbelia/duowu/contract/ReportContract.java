package com.evbelia.duowu.contract;

import java.io.File;
import java.util.List;

/**
 * 举报与投诉: a user or a group, with a reason, a text and pictures.
 */
public interface ReportContract {

    interface View {
        void handleResult(boolean success);

        void complete();
    }

    interface Presenter {
        void report(boolean isGroup, int type, String content, String who, List<File> files);
    }
}
