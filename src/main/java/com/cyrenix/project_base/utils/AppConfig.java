/*
 * Static lookups over two sources: the user info held by AppClient, used to classify accounts
 * (service, assistant or either) and to read the user's auth, account and address-book flags, and
 * an AppConfigInfo read from shared preferences under "app_config", whose yxswitch section gives
 * on/off features and whose redconfig and payconfig sections give limits, counts and rates. The
 * config is loaded lazily into one static field by whichever getter first finds it null, and is
 * reloaded when notification 10005 fires; the listener is registered in the static block when the
 * class initialises. Each limit getter uses its fixed fallback only when the config or its section
 * is null, and a present section's value is returned as it is, even zero.
 */
package com.cyrenix.project_base.utils;

import com.cyrenix.project_base.AppClient;
import com.cyrenix.project_base.http.bean.AppConfigInfo;
import com.cyrenix.project_base.http.bean.YxUserInfo;
import com.cyrenix.project_base.notify.INotifyCallBack;
import com.cyrenix.project_base.notify.NotifyUtil;

import java.util.ArrayList;

public class AppConfig {

    /**
     * Shared by every config getter. It stays null while shared preferences hold nothing under
     * "app_config", so each getter retries the read until one succeeds.
     */
    private static AppConfigInfo appConfigInfo;

    static {
        // Reload the cached config whenever it is updated
        NotifyUtil.getInstance().registNotifier(10005, new INotifyCallBack() {
            @Override
            public void notifyCallBack(Object obj) {
                // Replaces the whole cached object, so every later getter sees the new values; a
                // null read here empties the cache, and the next getter reads preferences again.
                appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
            }
        });
    }

    /**
     * Returns the first entry of the service list, or an empty string when the user info or the
     * list is missing or the list is empty; callers cannot tell those cases apart.
     */
    public static String getKefuAcc() {
        YxUserInfo yxUserInfo = AppClient.getYxUserInfo();

        if (yxUserInfo != null && yxUserInfo.getServiceList() != null) {
            if (yxUserInfo.getServiceList().size() <= 0) {
                return "";
            }
            return yxUserInfo.getServiceList().get(0);
        }
        return "";
    }

    /**
     * Searches the service list only, so an assistant account gives false here (isService checks
     * both). acc must be non-null once the list has entries, since equals is called on it.
     */
    public static boolean isKefu(String acc) {
        YxUserInfo yxUserInfo = AppClient.getYxUserInfo();
        if (yxUserInfo != null && yxUserInfo.getServiceList() != null) {
            for (String accout : yxUserInfo.getServiceList()) {
                if (acc.equals(accout)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * True only when is_auth equals 1; a missing user info or yxuser, or any other value such as 0
     * or 2, gives false.
     */
    public static boolean isAuth() {
        YxUserInfo yxUserInfo = AppClient.getYxUserInfo();
        if (yxUserInfo == null) {
            return false;
        }
        if (yxUserInfo.getYxuser() == null) {
            return false;
        }
        if (yxUserInfo.getYxuser().getIs_auth() == 1) {

            return true;
        }
        return false;
    }

    /**
     * Same checks as isAuth, applied to isOpenAccount: only the value 1 counts.
     */
    public static boolean isOpenAccount() {
        YxUserInfo yxUserInfo = AppClient.getYxUserInfo();
        if (yxUserInfo == null) {
            return false;
        }
        if (yxUserInfo.getYxuser() == null) {
            return false;
        }
        if (yxUserInfo.getYxuser().getIsOpenAccount() == 1) {

            return true;
        }
        return false;
    }

    /**
     * Needs only the user info to exist, not both lists: the service and assistant lists are
     * copied into a new local list, leaving the user's lists untouched, and then searched in
     * order. For example, with the service list null and the assistant list holding "a",
     * isGuanFang("a") returns true.
     */
    public static boolean isGuanFang(String account) {
        YxUserInfo yxUserInfo = AppClient.getYxUserInfo();

        if (yxUserInfo == null) {
            return false;
        }
        ArrayList<String> serviceList = new ArrayList<>();
        if (yxUserInfo.getServiceList() != null) {
            serviceList.addAll(yxUserInfo.getServiceList());
        }
        if (yxUserInfo.getAssistantList() != null) {
            serviceList.addAll(yxUserInfo.getAssistantList());
        }

        if (serviceList.size() == 0) {
            return false;
        }

        for (String s : serviceList) {
            if (account.equals(s)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Reads yxuser straight from AppClient rather than through getYxUserInfo, and treats only the
     * exact string "1" as hidden; a null user, a null status or any other string such as "0" gives
     * false.
     */
    public static boolean isHideAddFriend() {
        YxUserInfo.YxuserBean yxuser = AppClient.getYxuser();
        if (yxuser == null) {
            return false;
        }
        if (yxuser.getAddress_book_status() == null) {
            return false;
        }
        return yxuser.getAddress_book_status().equals("1");
    }


    /**
     * Searches the assistant list only, the counterpart of isKefu; acc must be non-null once the
     * list has entries.
     */
    public static boolean isPayHelper(String acc) {
        YxUserInfo yxUserInfo = AppClient.getYxUserInfo();

        if (yxUserInfo != null && yxUserInfo.getAssistantList() != null) {
            for (String accout : yxUserInfo.getAssistantList()) {
                if (acc.equals(accout)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 是否是客服，或是收款助手
     */
    public static boolean isService(String acc) {
        YxUserInfo yxUserInfo = AppClient.getYxUserInfo();

        // Neither list is searched unless both are non-null: with the service list null, an
        // account that is in the assistant list still gives false. isGuanFang searches whichever
        // lists exist.
        if (yxUserInfo != null && yxUserInfo.getAssistantList() != null && yxUserInfo.getServiceList() != null) {

            for (String accout : yxUserInfo.getAssistantList()) {
                if (acc.equals(accout)) {
                    return true;
                }
            }

            for (String accout : yxUserInfo.getServiceList()) {
                if (acc.equals(accout)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Every switch getter follows this pattern: load the cache if it is empty, then return true
     * only when yxswitch exists and its flag equals exactly 1. A missing config, a missing section
     * or any other flag value gives false.
     */
    public static boolean isOpenRegist() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }

        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getRegisterMsgSwitch() == 1) {
            return true;
        }
        return false;
    }


    public static boolean isOpenGroupRed() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getShareRedSwitch() == 1) {
            return true;
        }
        return false;
    }

    public static boolean isOpenP2pRed() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getOrdinaryRedSwitch() == 1) {
            return true;
        }
        return false;
    }

    /**
     * Read from its own yun_share_red_switch flag, independent of the shareRedSwitch flag read by
     * isOpenGroupRed; the same holds for isOpenYunP2pRed and isOpenP2pRed.
     */
    public static boolean isOpenYunGroupRed() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getYun_share_red_switch() == 1) {
            return true;
        }
        return false;
    }

    public static boolean isOpenYunP2pRed() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getYun_ordinary_red_switch() == 1) {
            return true;
        }
        return false;
    }

    public static boolean isOpenAliInvest() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getAlipayswitch() == 1) {
            return true;
        }
        return false;
    }

    public static boolean isOpenAliCashOut() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getAliwithdrawswitch() == 1) {
            return true;
        }
        return false;
    }

    public static boolean isOpenFind() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getFindswitch() == 1) {
            return true;
        }
        return false;
    }

    //对应 单包金额的最小值
    public static double redFeeMin() {
        // Limit getters read redconfig or payconfig in the same way: the fallback applies only
        // when the config or that section is null. If the section exists but its field is 0, 0 is
        // returned rather than 0.01.
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getRedconfig() != null) {
            return appConfigInfo.getRedconfig().getRedpackageFeeMin();
        }
        return 0.01;
    }


    //普通红包 最大金额值
    public static double redFeeMax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getRedconfig() != null) {
            return appConfigInfo.getRedconfig().getNormalredFeeMax();
        }
        return 200;
    }

    //对应 个人红包最大金额
    public static double personnalRedFeeMax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getRedconfig() != null) {
            return appConfigInfo.getRedconfig().getExcluredFeeMax();
        }
        return 200;
    }

    //群红包最大金额
    public static double groupRedFeeMax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getRedconfig() != null) {
            return appConfigInfo.getRedconfig().getGroupredFeeMax();
        }
        // The group maximum falls back to 999, above the 200 used by redFeeMax and
        // personnalRedFeeMax.
        return 999;
    }

    //群红包最大人数
    public static int groupRedPersonMax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getRedconfig() != null) {
            // Returned as an int count, unlike the double amounts around it; the fallback is 50.
            return appConfigInfo.getRedconfig().getGroupredNumMax();
        }
        return 50;
    }

    //用户提现最小值
    public static double cashOutMin() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        // Withdrawal limits come from payconfig, not redconfig, so one section can be present
        // while getters of the other still fall back.
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getWithdrawMin();
        }
        return 10;
    }

    //用户提现最大值
    public static double cashOutMax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getWithdrawMax();
        }
        // 5 * 1000 is int arithmetic giving 5000, widened to double on return.
        return 5 * 1000;
    }

    //用支付宝每日支付
    public static double aliDayMax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getAliDayMax();
        }
        // 10 * 1000 gives 10000, the same fallback used by aliCashOutMax and cardCashOutMax.
        return 10 * 1000;
    }

    //最大支付宝提现条数
    public static int aliCashOutNum() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getAliCountMax();
        }
        // The Alipay and card count limits share a fallback of 3.
        return 3;
    }

    //最大银行卡提现条数
    public static int cardCashOutNum() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getCardCountMax();
        }
        return 3;
    }


    //每天支付宝最大提现金额
    public static double aliCashOutMax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");

        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getAliDayWithdrawMax();
        }
        return 10 * 1000;
    }

    //每天银行卡最大提现金额
    public static double cardCashOutMax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getCardDayWithdrawMax();
        }
        return 10 * 1000;
    }

    /**
     * Falls back to 1 when payconfig is missing, the same fallback used by aliBaseTax, cardRate
     * and cardBaseTax.
     */
    public static double aliRate() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getAliRate();
        }
        return 1;
    }


    public static double aliBaseTax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getAliBaseTax();
        }
        return 1;
    }


    /**
     * The bank switches read bankpayswitch and bankwithdrawswitch from yxswitch and follow the
     * same exact-1 rule as the other switches.
     */
    public static boolean isOpenBankPay() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }

        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getBankpayswitch() == 1) {
            return true;
        }
        return false;
    }



    public static boolean isOpenBankCashOut() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }

        if (appConfigInfo != null && appConfigInfo.getYxswitch() != null && appConfigInfo.getYxswitch().getBankwithdrawswitch() == 1) {
            return true;
        }
        return false;
    }

    public static double cardRate() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getCardRate();
        }
        return 1;
    }


    public static double cardBaseTax() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getCardBaseTax();
        }
        return 1;
    }


    /**
     * The Alipay and card recharge maxima both fall back to 5000.
     */
    public static double getAli_recharge_max() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getAli_recharge_max();
        }
        return 5000;
    }


    public static double getCard_recharge_max() {
        if (appConfigInfo == null) {
            appConfigInfo = (AppConfigInfo) SPUtils.getObjectFromShare("app_config");
        }
        if (appConfigInfo != null && appConfigInfo.getPayconfig() != null) {
            return appConfigInfo.getPayconfig().getCard_recharge_max();
        }
        return 5000;
    }


}
