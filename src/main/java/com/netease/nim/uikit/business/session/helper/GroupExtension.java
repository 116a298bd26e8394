package com.netease.nim.uikit.business.session.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

/**
 * Switches kept in a team's extension JSON, e.g. {"groupCode":1} when the group QR code is
 * disabled.
 */
public class GroupExtension {

    public static boolean optStatus(String extension, String key) {
        if (TextUtils.isEmpty(extension)) {
            return false;
        }
        try {
            Object value = JSONObject.parseObject(extension).get(key);
            return Boolean.TRUE.equals(value) || "1".equals(String.valueOf(value)) || "true".equals(String.valueOf(value));
        } catch (RuntimeException e) {
            return false;
        }
    }
}
