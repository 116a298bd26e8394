package com.cyrenix.project_base.utils;

public class MathUtil {

    /**
     * The amount with two decimals, e.g. 1.5 gives "1.50".
     */
    public static String parseMoney(double money) {
        return BigDecimalUtils.format(money);
    }
}
