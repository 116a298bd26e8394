/*
 * Gives the device clock's current time as a new Date on each call.
 */
package com.cyrenix.project_base.utils;

import java.util.Date;

public class DateUtil {

    public static Date currentTime() {
        return new Date();
    }
}
