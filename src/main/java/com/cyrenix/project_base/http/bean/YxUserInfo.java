/*
 * Holds the login answer: the user record plus two string lists. Only wx_openid, alinickname,
 * is_auth, isOpenAccount, isBindingAli and isSetPayPwd have setters, so those are the fields that
 * can change on a cached copy. No serialVersionUID is declared, so Java derives one from the class
 * shape, and adding or renaming a field stops older serialized copies from being read.
 */
package com.cyrenix.project_base.http.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the login answer gives it; kept in SPUtils under "yx_user_info".
 */
public class YxUserInfo implements Serializable {

    private YxuserBean yxuser;
    /**
     * Either list is null when the answer omits it, so callers check before iterating.
     */
    private List<String> serviceList;
    private List<String> assistantList;

    public YxuserBean getYxuser() {
        return yxuser;
    }

    public List<String> getServiceList() {
        return serviceList;
    }

    public List<String> getAssistantList() {
        return assistantList;
    }

    /**
     * Implements Serializable so that serializing YxUserInfo does not throw
     * NotSerializableException on yxuser.
     */
    public static class YxuserBean implements Serializable {
        private int id;
        private String accid;
        /**
         * token and salt come from the login answer and are stored along with the rest in the
         * cached copy.
         */
        private String token;
        private String salt;
        private String phone;
        private String encryptAccid;
        private String wx_openid;
        private String alinickname;
        private String address_book_status;
        /**
         * Flags are ints rather than booleans, except isSetPayPwd; address_book_status is a
         * string.
         */
        private int is_auth;
        private int isOpenAccount;
        private int isBindingAli;
        private boolean isSetPayPwd;

        public int getId() {
            return id;
        }

        public String getAccid() {
            return accid;
        }

        public String getToken() {
            return token;
        }

        public String getSalt() {
            return salt;
        }

        public String getPhone() {
            return phone;
        }

        public String getEncryptAccid() {
            return encryptAccid;
        }

        public String getWx_openid() {
            return wx_openid;
        }

        public void setWx_openid(String wx_openid) {
            this.wx_openid = wx_openid;
        }

        public String getAlinickname() {
            return alinickname;
        }

        public void setAlinickname(String alinickname) {
            this.alinickname = alinickname;
        }

        public String getAddress_book_status() {
            return address_book_status;
        }

        public int getIs_auth() {
            return is_auth;
        }

        public void setIs_auth(int is_auth) {
            this.is_auth = is_auth;
        }

        public int getIsOpenAccount() {
            return isOpenAccount;
        }

        public void setIsOpenAccount(int isOpenAccount) {
            this.isOpenAccount = isOpenAccount;
        }

        public int getIsBindingAli() {
            return isBindingAli;
        }

        public void setIsBindingAli(int isBindingAli) {
            this.isBindingAli = isBindingAli;
        }

        public boolean isSetPayPwd() {
            return isSetPayPwd;
        }

        public void setIsSetPayPwd(boolean isSetPayPwd) {
            this.isSetPayPwd = isSetPayPwd;
        }
    }
}
