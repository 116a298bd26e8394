package com.cyrenix.project_base.http.callback;

/**
 * An answer whose code is not 200; the message is the server's msg.
 */
public class NO200Exception extends Exception {
    private final int code;

    public NO200Exception(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
