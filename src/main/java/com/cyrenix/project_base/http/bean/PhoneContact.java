/*
 * Holds one address book entry; only phone has a getter, so name and note are set but never read
 * through this class.
 */
package com.cyrenix.project_base.http.bean;

/**
 * A contact read from the phone's address book.
 */
public class PhoneContact {
    private String name;
    private String phone;
    private String note;

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
