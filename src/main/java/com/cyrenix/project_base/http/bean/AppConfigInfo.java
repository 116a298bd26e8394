/*
 * Holds the server's app configuration as three nested groups: feature switches, red packet limits
 * and payment limits. No setter or constructor assigns any field, so values arrive only through
 * whatever fills them by reflection; until then a group is null and each number is 0 or 0.0.
 * Callers must null-check a group before reading it. No serialVersionUID is declared, so Java
 * derives one from the class shape, and adding or renaming a field stops older serialized copies
 * from being read.
 */
package com.cyrenix.project_base.http.bean;

import java.io.Serializable;

/**
 * Switches and money limits from the server (getAppConfig); kept in SPUtils under "app_config".
 * A switch is on when its value is 1.
 */
public class AppConfigInfo implements Serializable {
    /**
     * Null when the answer has no switch group, as with the other two groups.
     */
    private YxswitchBean yxswitch;
    private RedconfigBean redconfig;
    private PayconfigBean payconfig;

    public YxswitchBean getYxswitch() {
        return yxswitch;
    }

    public RedconfigBean getRedconfig() {
        return redconfig;
    }

    public PayconfigBean getPayconfig() {
        return payconfig;
    }

    /**
     * Each nested group implements Serializable because Java serialization of the outer object
     * would otherwise throw NotSerializableException on its field.
     */
    public static class YxswitchBean implements Serializable {
        private int registerMsgSwitch;
        private int shareRedSwitch;
        private int ordinaryRedSwitch;
        /**
         * These snake_case names differ from the camelCase ones above; a name-matching reader
         * fills a field only from the key spelled the same way.
         */
        private int yun_share_red_switch;
        private int yun_ordinary_red_switch;
        private int alipayswitch;
        private int aliwithdrawswitch;
        private int findswitch;
        private int bankpayswitch;
        private int bankwithdrawswitch;

        public int getRegisterMsgSwitch() {
            return registerMsgSwitch;
        }

        public int getShareRedSwitch() {
            return shareRedSwitch;
        }

        public int getOrdinaryRedSwitch() {
            return ordinaryRedSwitch;
        }

        public int getYun_share_red_switch() {
            return yun_share_red_switch;
        }

        public int getYun_ordinary_red_switch() {
            return yun_ordinary_red_switch;
        }

        public int getAlipayswitch() {
            return alipayswitch;
        }

        public int getAliwithdrawswitch() {
            return aliwithdrawswitch;
        }

        public int getFindswitch() {
            return findswitch;
        }

        public int getBankpayswitch() {
            return bankpayswitch;
        }

        public int getBankwithdrawswitch() {
            return bankwithdrawswitch;
        }
    }

    public static class RedconfigBean implements Serializable {
        /**
         * Money limits are doubles; BigDecimalUtils gives exact arithmetic on such values, e.g.
         * add(0.1, 0.2) gives 0.3.
         */
        private double redpackageFeeMin;
        private double normalredFeeMax;
        private double excluredFeeMax;
        private double groupredFeeMax;
        /**
         * A count, not money, hence an int while the limits around it are doubles.
         */
        private int groupredNumMax;

        public double getRedpackageFeeMin() {
            return redpackageFeeMin;
        }

        public double getNormalredFeeMax() {
            return normalredFeeMax;
        }

        public double getExcluredFeeMax() {
            return excluredFeeMax;
        }

        public double getGroupredFeeMax() {
            return groupredFeeMax;
        }

        public int getGroupredNumMax() {
            return groupredNumMax;
        }
    }

    /**
     * Rates, base taxes and maxima are stored as sent; nothing here combines them into a fee.
     */
    public static class PayconfigBean implements Serializable {
        private double withdrawMin;
        private double withdrawMax;
        private double aliDayMax;
        private double aliDayWithdrawMax;
        private double cardDayWithdrawMax;
        private double aliRate;
        private double aliBaseTax;
        private double cardRate;
        private double cardBaseTax;
        private double ali_recharge_max;
        private double card_recharge_max;
        /**
         * Counts are ints; the two recharge maxima above keep the snake_case spelling of their
         * keys.
         */
        private int aliCountMax;
        private int cardCountMax;

        public double getWithdrawMin() {
            return withdrawMin;
        }

        public double getWithdrawMax() {
            return withdrawMax;
        }

        public double getAliDayMax() {
            return aliDayMax;
        }

        public double getAliDayWithdrawMax() {
            return aliDayWithdrawMax;
        }

        public double getCardDayWithdrawMax() {
            return cardDayWithdrawMax;
        }

        public double getAliRate() {
            return aliRate;
        }

        public double getAliBaseTax() {
            return aliBaseTax;
        }

        public double getCardRate() {
            return cardRate;
        }

        public double getCardBaseTax() {
            return cardBaseTax;
        }

        public double getAli_recharge_max() {
            return ali_recharge_max;
        }

        public double getCard_recharge_max() {
            return card_recharge_max;
        }

        public int getAliCountMax() {
            return aliCountMax;
        }

        public int getCardCountMax() {
            return cardCountMax;
        }
    }
}
