/*
 * Rounds half up on the decimal form of the double, for example 12.345 gives 12.35.
 */
package com.priletec.ads;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class AppUtils {

    /**
     * Rounds the value half up to two decimals.
     */
    public static double div(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
