/*
 * Turns strings and numbers into BigDecimal and formats them as yuan amounts with two decimals.
 * The string path never throws on bad input, because getBigDecimal maps it to zero.
 */
package com.norsalia.users.tools;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额的转换与显示
 */
public class MoneyUtils {

    /** 字符串转金额，空或非数字为0 */
    public static BigDecimal getBigDecimal(String money) {
        if (TextUtils.isEmpty(money)) {
            return BigDecimal.ZERO;
        }
        try {
            // trim lets " 3.5 " parse.
            return new BigDecimal(money.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    /** ￥12.50 */
    public static String formatMoneyWithSymbol(BigDecimal money) {
        // Rounds half up to two places: "12.345" gives "￥12.35", and "abc" gives "￥0.00" via
        // getBigDecimal.
        return "￥" + money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoneyWithSymbol(String money) {
        return formatMoneyWithSymbol(getBigDecimal(money));
    }

    public static String formatMoneyWithSymbol(double money) {
        return formatMoneyWithSymbol(BigDecimal.valueOf(money));
    }
}
