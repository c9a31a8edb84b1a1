/*
 * Money arithmetic through BigDecimal. The double overloads convert with BigDecimal.valueOf, which
 * uses the double's shortest decimal string, so add(0.1, 0.2) gives 0.3 rather than
 * 0.30000000000000004.
 */
package com.norsalia.users.tools;

import java.math.BigDecimal;

/**
 * 金额计算：用 BigDecimal 避免浮点误差
 */
public class CalculateUtils {

    /** 乘 */
    public static String mul(String v1, String v2) {
        // Exact product: "0.1" times "0.2" gives "0.02". A non-numeric argument throws
        // NumberFormatException.
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).toString();
    }

    /** 加 */
    public static double add(double v1, String v2) {
        return BigDecimal.valueOf(v1).add(new BigDecimal(v2)).doubleValue();
    }

    /** 加 */
    public static double add(double v1, double v2) {
        return BigDecimal.valueOf(v1).add(BigDecimal.valueOf(v2)).doubleValue();
    }

    /** 减 */
    public static double sub(double v1, double v2) {
        return BigDecimal.valueOf(v1).subtract(BigDecimal.valueOf(v2)).doubleValue();
    }
}
