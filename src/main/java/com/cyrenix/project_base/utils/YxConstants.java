package com.cyrenix.project_base.utils;

public class YxConstants {
    /**
     * The app's id at the WeChat open platform (placeholder: no WeChat app is registered here).
     */
    public static final String WX_APP_ID = "wx_app_id_placeholder";
}
