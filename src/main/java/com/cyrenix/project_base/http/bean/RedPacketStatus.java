package com.cyrenix.project_base.http.bean;

/**
 * State of a red packet or transfer; the value is the code the server's status answers carry
 * (the "2" states are those of the cloud packets). valueOf gives null for an unknown code.
 */
public enum RedPacketStatus {
    NONE(10130), RECEIVE(10131), UNRECEIVE(10132), EXPIRE(10133),
    RECEIVE2(10134), UNRECEIVE2(10135), EXPIRE2(10136);

    private final int value;

    RedPacketStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static RedPacketStatus valueOf(int value) {
        for (RedPacketStatus status : values()) {
            if (status.value == value) return status;
        }
        return null;
    }
}
