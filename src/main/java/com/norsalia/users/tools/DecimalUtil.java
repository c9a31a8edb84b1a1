/*
 * String-in, string-out decimal division; toPlainString keeps the result out of exponent notation.
 */
package com.norsalia.users.tools;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 小数计算
 */
public class DecimalUtil {

    /** a / b，按 roundingMode 保留 scale 位小数 */
    public static String divideWithRoundingModeAndScale(String a, String b, RoundingMode roundingMode, int scale) {
        // "10" / "3" with HALF_UP and scale 2 gives "3.33"; a zero divisor throws
        // ArithmeticException.
        return new BigDecimal(a).divide(new BigDecimal(b), scale, roundingMode).toPlainString();
    }
}
