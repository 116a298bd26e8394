/*
 * Plain holder for a payment-helper message: the raw msgBody text sits beside a Content object for
 * the notice card. Nothing here converts one into the other; both are only set and read through
 * getters and setters.
 */
package com.netease.nim.uikit.api.model.extension.bean;

import java.util.List;

/**
 * 支付助手消息: msgBody holds the escaped JSON of a Content.
 */
public class PayHelperInfo {

    private String msgBody;
    private Content content;

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * A notice card: title, time, subTitle over money, then rows titleary[i] : contentary[i].
     */
    public static class Content {
        private String title;
        private String time;
        private String subTitle;
        /**
         * The amount is kept as a string, so it reaches the card exactly as sent, with no numeric
         * parsing or rounding here.
         */
        private String money;
        /**
         * Nothing here checks that this list has as many entries as titleary, so code that walks
         * both by index must stop at the shorter one.
         */
        private List<String> contentary;
        private List<String> titleary;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public void setSubTitle(String subTitle) {
            this.subTitle = subTitle;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public List<String> getContentary() {
            return contentary;
        }

        public void setContentary(List<String> contentary) {
            this.contentary = contentary;
        }

        public List<String> getTitleary() {
            return titleary;
        }

        public void setTitleary(List<String> titleary) {
            this.titleary = titleary;
        }
    }
}
