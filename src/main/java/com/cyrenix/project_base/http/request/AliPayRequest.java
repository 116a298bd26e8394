package com.cyrenix.project_base.http.request;

/**
 * Request for HttpClient, sent through UrlUtils.getParam; no caller sets fields yet.
 */
public class AliPayRequest {
}
