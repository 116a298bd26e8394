/*
 * Does two-decimal formatting and the four operations on doubles through BigDecimal.
 */
package com.cyrenix.project_base.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic without double rounding errors.
 */
public class BigDecimalUtils {

    /** Two decimals, no grouping: 12.5 -> "12.50". */
    public static String format(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static Double add(double a, double b) {
        // valueOf goes through the double's shortest decimal text, so add(0.1, 0.2) gives 0.3, not
        // 0.30000000000000004.
        return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
    }

    public static Double subtract(double a, double b) {
        return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
    }

    public static Double multiply(double a, double b) {
        return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
    }

    public static Double divide(double a, double b) {
        // Keeps 10 decimals, rounding half up; a b of zero throws ArithmeticException.
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 10, RoundingMode.HALF_UP).doubleValue();
    }

    /** A whole number without ".0": 2.0 -> "2", 2.5 -> "2.5". */
    public static String doubleTrans(double num) {
        // A zero gap between num and its rounding means num has no fraction, so the long cast
        // drops nothing.
        if (Math.round(num) - num == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }
}
