/*
 * One list of bill rows from the server; dataList stays null until a reader fills it.
 */
package com.cyrenix.project_base.http.bean;

import java.util.List;

/**
 * resultData of the bill list: one row per trade.
 */
public class MybillBean {
    private List<DataListDTO> dataList;

    public List<DataListDTO> getDataList() {
        return dataList;
    }

    public static class DataListDTO {
        /**
         * Type and operatetype are raw codes with no mapping here; createtime and balance are kept
         * as text exactly as sent.
         */
        private int type;
        private int operatetype;
        private String tradedec;
        private String createtime;
        private String balance;

        public int getType() {
            return type;
        }

        public int getOperatetype() {
            return operatetype;
        }

        public String getTradedec() {
            return tradedec;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getBalance() {
            return balance;
        }
    }
}
