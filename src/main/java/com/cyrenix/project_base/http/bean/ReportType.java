package com.cyrenix.project_base.http.bean;

/**
 * 举报原因: value is the type sent to the report endpoints, desc the text shown.
 */
public enum ReportType {
    REACTIONARY(1, "政治反动"),
    SEXY(2, "色情低俗"),
    GAMEBLE(3, "赌博"),
    CHEAT(4, "欺诈骗钱"),
    FORCE(5, "暴力恐怖"),
    PALM_OFF(6, "冒充他人"),
    HARASS(7, "骚扰信息");

    private final int value;
    private final String desc;

    ReportType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
