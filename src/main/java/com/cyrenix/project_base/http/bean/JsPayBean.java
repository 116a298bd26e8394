package com.cyrenix.project_base.http.bean;

/**
 * An order the shop page asks to pay: order number, amount in fen, and the JS function to call back.
 */
public class JsPayBean {
    private String payorder_no;
    private int total_fee;
    private String callStr;

    public String getPayorder_no() {
        return payorder_no;
    }

    public int getTotal_fee() {
        return total_fee;
    }

    public String getCallStr() {
        return callStr;
    }

    @Override
    public String toString() {
        return "JsPayBean{payorder_no=" + payorder_no + ", total_fee=" + total_fee + ", callStr=" + callStr + "}";
    }
}
