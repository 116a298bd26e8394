package com.evbelia.duowu.utils;

import android.text.TextUtils;

import com.evbelia.duowu.R;

/**
 * Bank icons by bank name.
 */
public class AndroidUtils {

    /** The icon of a bank by its name (as in assets/bank.txt), or 0 when the bank has none. */
    public static int getBankIcon(String bankName) {
        if (TextUtils.isEmpty(bankName)) return 0;
        if (bankName.contains("工商")) return R.drawable.ic_bank_icbc;
        if (bankName.contains("农业")) return R.drawable.ic_bank_abc;
        if (bankName.contains("建设")) return R.drawable.ic_bank_ccb;
        if (bankName.contains("招商")) return R.drawable.ic_bank_cmb;
        if (bankName.equals("中国银行")) return R.drawable.ic_bank_boc;
        return 0;
    }
}
