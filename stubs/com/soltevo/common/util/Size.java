// Stand-in for the maker's utility library (com.soltevo.common.util), which can't be had:
// a size such as "10MB", 1024-based.
package com.soltevo.common.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public final class Size {

    public enum Unit {
        B(0), KB(1), MB(2), GB(3), TB(4), PB(5);

        private final BigDecimal bytes;

        Unit(int power) {
            this.bytes = BigDecimal.valueOf(1024L).pow(power);
        }
    }

    private final BigDecimal bytes;

    private Size(BigDecimal bytes) {
        this.bytes = bytes;
    }

    /**
     * @param input a number and an optional unit (B, KB, MB, GB, TB or PB, in any case), such as "10MB"
     * @throws NumberFormatException on a bad number
     * @throws IllegalArgumentException on an unknown unit
     */
    public static Size fromString(String input) {
        String trimmed = input.trim();
        int unitStart = 0;
        while (unitStart < trimmed.length() && !Character.isLetter(trimmed.charAt(unitStart))) {
            unitStart++;
        }
        String unit = trimmed.substring(unitStart).trim();
        BigDecimal number = new BigDecimal(trimmed.substring(0, unitStart).trim());
        Unit parsedUnit = unit.isEmpty() ? Unit.B : Unit.valueOf(unit.toUpperCase(Locale.ROOT));
        return new Size(number.multiply(parsedUnit.bytes));
    }

    public long valueIn(Unit unit) {
        return bytes.divide(unit.bytes, RoundingMode.DOWN).longValue();
    }
}
