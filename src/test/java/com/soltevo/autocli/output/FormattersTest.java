/*
 * Checks that each Formatters formatter turns a cell value into text when it is attached to a
 * getter, including null values.
 */
package com.soltevo.autocli.output;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.joda.time.DateTime;
import org.junit.Test;

public class FormattersTest {

    /**
     * The getter returns the value unchanged, so the result is the formatter's output alone.
     */
    private static String cell(Object value, Formatter<?> formatter) {
        return new ApiElementGetter<Object>() {
            @Override
            protected Object get(Object dataObj) {
                return dataObj;
            }
        }.withFormatter(formatter).getValue(value);
    }

    @Test
    public void formatsCells() {
        // 3723 seconds is 1 h 2 min 3 s. The hour-minute form drops the seconds and gives "01:02".
        assertEquals("01:02", cell(3723, Formatters.hourMinute()));
        assertEquals("01:02:03", cell(3723, Formatters.hourMinuteSecond()));
        // A null cell gives an empty string here, but yesNo turns null into "no".
        assertEquals("", cell(null, Formatters.hourMinuteSecond()));
        assertEquals("yes", cell(true, Formatters.yesNo()));
        assertEquals("no", cell(null, Formatters.yesNo()));
        // A list is joined with ", ".
        assertEquals("a, b", cell(Arrays.asList("a", "b"), Formatters.basic()));
        assertEquals("", cell(null, Formatters.basic()));
        assertEquals("n/a", cell(null, Formatters.basicWithValueIfNull("n/a")));
        DateTime time = new DateTime(2024, 1, 2, 3, 4, 5);
        // The expected text is Date.toString of the same instant, so it follows the JVM's default
        // time zone and locale.
        assertEquals(time.toDate().toString(), cell(time, Formatters.datetime()));
    }
}
