/*
 * Checks that duration strings convert to whole seconds and size strings to bytes, and that bad
 * input throws CliSyntaxException with a message that starts with the bad value.
 */
package com.soltevo.autocli.input.converters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.soltevo.autocli.CliSyntaxException;

import org.junit.Test;

public class ConvertersTest {

    @Test
    public void convertsDurationsAndSizes() {
        DurationToSecondsConverter seconds = new DurationToSecondsConverter();
        // Three colon parts are hours, minutes and seconds: 3600+120+3 = 3723. Two parts are
        // minutes and seconds, one part is seconds, and a blank string gives null.
        assertEquals(Integer.valueOf(3723), seconds.apply("1:02:03"));
        assertEquals(Integer.valueOf(90), seconds.apply("1:30"));
        assertEquals(Integer.valueOf(45), seconds.apply("45"));
        assertNull(seconds.apply(" "));
        SizeStringToBytesConverter bytes = new SizeStringToBytesConverter();
        // Units are in steps of 1024 and case does not matter: 10MB = 10*1024*1024 = 10485760, and
        // 1.5kb = 1536. A bare number is bytes.
        assertEquals(Long.valueOf(10485760L), bytes.apply("10MB"));
        assertEquals(Long.valueOf(1536L), bytes.apply("1.5kb"));
        assertEquals(Long.valueOf(512L), bytes.apply("512"));
    }

    @Test
    public void rejectsBadInput() {
        // Each pair holds the input and the expected start of the message. The converter is chosen
        // by whether the message mentions a duration.
        String[][] cases = {{"1:2:3:4", "Invalid duration \"1:2:3:4\""}, {"1:x", "Invalid duration \"1:x\""},
            {"10XB", "Invalid size \"10XB\""}, {"MB", "Invalid size \"MB\""}};
        for (String[] c : cases) {
            try {
                if (c[1].contains("duration")) {
                    new DurationToSecondsConverter().apply(c[0]);
                } else {
                    new SizeStringToBytesConverter().apply(c[0]);
                }
                fail(c[0]);
            } catch (CliSyntaxException e) {
                // Only the prefix is compared, so the message may carry more detail after it.
                assertEquals(c[1], e.getMessage().substring(0, c[1].length()));
            }
        }
    }
}
