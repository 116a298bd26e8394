package com.evbelia.duowu.contract;

import com.cyrenix.project_base.http.bean.PhoneContact;

import java.util.List;

/**
 * 手机通讯录: the accounts registered with the contacts' phone numbers.
 */
public interface PhoneContactsContract {

    interface View {
        void handleAccids(List<String> accids);

        void complete();
    }

    interface Presenter {
        void reqAccids(List<PhoneContact> contacts);
    }
}
