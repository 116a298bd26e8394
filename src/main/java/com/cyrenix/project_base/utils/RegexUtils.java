package com.cyrenix.project_base.utils;

import java.util.regex.Pattern;

/**
 * Input checks for the real-name form.
 */
public class RegexUtils {
    private static final String MOBILE_SIMPLE = "^1\\d{10}$";
    private static final String ID_CARD18 = "^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$";
    private static final String ZH = "^[\\u4e00-\\u9fa5]+$";

    /** 11 digits starting with 1. */
    public static boolean isMobileSimple(CharSequence input) {
        return matches(MOBILE_SIMPLE, input);
    }

    /** An 18-character ID number: area, birth date, sequence, check digit or X. */
    public static boolean isIDCard18(CharSequence input) {
        return matches(ID_CARD18, input);
    }

    /** Chinese characters only. */
    public static boolean isZh(CharSequence input) {
        return matches(ZH, input);
    }

    private static boolean matches(String regex, CharSequence input) {
        return input != null && input.length() > 0 && Pattern.matches(regex, input);
    }
}
