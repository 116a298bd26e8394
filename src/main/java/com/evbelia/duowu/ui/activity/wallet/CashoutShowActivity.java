/*
 * Shows the withdrawal rules for the Alipay and bank-card channels by reading fee rates, fixed
 * fees and limits from AppConfig and formatting them into fixed text views when the view is set
 * up.
 */
package com.evbelia.duowu.ui.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.evbelia.duowu.R;
import com.cyrenix.project_base.BaseActivity;
import com.cyrenix.project_base.utils.AppConfig;
import com.cyrenix.project_base.utils.BigDecimalUtils;
import com.cyrenix.project_base.utils.TitleModule;

import java.util.Locale;

/**
 * @Description :本文件描述:提现说明
 */
public class CashoutShowActivity extends BaseActivity {
    private TitleModule titlemodule;
    private TextView tvDesc1;
    private TextView tvDesc2;
    private TextView tvDesc3;
    private TextView tvDesc4;
    private TextView tvDesc5;
    private TextView tvDesc6;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, CashoutShowActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        tvDesc1 = findViewById(R.id.tv_desc1);
        tvDesc2 = findViewById(R.id.tv_desc2);
        tvDesc3 = findViewById(R.id.tv_desc3);
        tvDesc4 = findViewById(R.id.tv_desc4);
        tvDesc5 = findViewById(R.id.tv_desc5);
        tvDesc6 = findViewById(R.id.tv_desc6);

        // The rate is stored as a fraction and is shown as a percentage, so 0.006 becomes 0.6 and
        // is printed as "0.6%".
        double rate = BigDecimalUtils.multiply(AppConfig.aliRate(), 100.0).doubleValue();
        double base = AppConfig.aliBaseTax();

        // The doubled percent sign prints one literal "%" after the rate.
        String desc1 = String.format(Locale.getDefault(), "手续费：%s%%+%s元/笔", doubleTrans(rate), doubleTrans(base));
        tvDesc1.setText(desc1);

        // The per-transaction maximum comes from the shared cashOutMax value, while the daily
        // count and the daily total are Alipay-specific.
        String desc2 = String.format(Locale.getDefault(), "金额限制:单笔最高%s元，单日最多提现%d次，单日总金额不超过%s元",
                doubleTrans(AppConfig.cashOutMax()), AppConfig.aliCashOutNum(), doubleTrans(AppConfig.aliCashOutMax()));
        tvDesc2.setText(desc2);

        double cardRate = BigDecimalUtils.multiply(AppConfig.cardRate(), 100.0).doubleValue();
        double cardBase = AppConfig.cardBaseTax();

        String desc5 = String.format(Locale.getDefault(), "手续费：%s%%+%s元/笔", doubleTrans(cardRate), doubleTrans(cardBase));
        tvDesc5.setText(desc5);

        // The card text uses the same shared per-transaction maximum as the Alipay text.
        String desc6 = String.format(Locale.getDefault(), "金额限制:单笔最高%s元，单日最多提现%d次，单日总金额不超过%s元",
                doubleTrans(AppConfig.cashOutMax()), AppConfig.cardCashOutNum(), doubleTrans(AppConfig.cardCashOutMax()));
        tvDesc6.setText(desc6);
    }


    /**
     * Drops the trailing ".0" from whole numbers. Math.round returns the nearest long, so the
     * difference is zero only for integral values. For example, 2.0 gives "2" and 0.6 gives "0.6".
     */
    public static String doubleTrans(double num) {
        if (Math.round(num) - num == 0) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }

    @Override
    protected void initTitle() {
        titlemodule = new TitleModule(findViewById(R.id.title_container));
        titlemodule.setActionTitle("提现说明");
        titlemodule.setLeftEvent(v -> {
            finish();
        });
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_cashout_show;
    }

}
