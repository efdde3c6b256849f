/* Stand-in for the Tuya app stencil (no registry serves it): cuts a coordinate to the precision that may be sent (two decimals, about a kilometre). */
package com.tuyasmart.stencil.bean.location;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LocationComplianceBean {
    public static BigDecimal preciseDecimalPoints(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.DOWN);
    }
}
