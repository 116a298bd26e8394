package com.evbelia.duowu.adpter.bean;

/**
 * A bank: a bound card from xsWallet/getMyBankCard (id, bankname, cardno, phone) or a supported
 * bank from assets/bank.txt (bankname, cardname). mode "0" is the add-card row, "1" a bank.
 */
public class BankBean {
    private int id;
    private String cardno;
    private String phone;
    public String bankname;
    public String cardname;
    public String mode;
    public boolean isWarn;

    public int getId() {
        return id;
    }

    public String getCardno() {
        return cardno;
    }

    public String getPhone() {
        return phone;
    }

    public String getBankname() {
        return bankname;
    }

    public String getMode() {
        return mode;
    }

    public boolean isWarn() {
        return isWarn;
    }
}
