/*
 * Checks that ValueParser turns strings into each supported type and that bad input fails with a
 * type-specific message. The first test parses good words and values for each type and compares
 * the results. The second test feeds one bad input per type and checks how the ParseException
 * message begins.
 */
package com.soltevo.autocli.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.joda.time.Duration;
import org.junit.Test;

public class ValueParserTest {

    @Test
    public void parsesEachType() throws ParseException {
        // Word case is ignored: "TRUE" and "OFF" are accepted, as are the short forms "y" and "n".
        for (String word : new String[] {"yes", "TRUE", "on", "y"}) {
            assertEquals(Boolean.TRUE, ValueParser.parse(word, boolean.class));
        }
        for (String word : new String[] {"no", "false", "OFF", "n"}) {
            assertEquals(Boolean.FALSE, ValueParser.parse(word, Boolean.class));
        }
        // Casting both sides to the primitive selects the numeric assertEquals overload, not the
        // Object one, where a boxed Short would differ from a boxed Integer.
        assertEquals((short) -3, (short) ValueParser.<Short>parse("-3", short.class));
        assertEquals((byte) 7, (byte) ValueParser.<Byte>parse("7", Byte.class));
        assertEquals(1.5f, ValueParser.<Float>parse("1.5", float.class), 0);
        assertEquals(2.5, ValueParser.<Double>parse("2.5", Double.class), 0);
        assertEquals('x', (char) ValueParser.<Character>parse("x", char.class));
        assertEquals(new File("a.txt"), ValueParser.parse("a.txt", File.class));
        // "1:30" means minutes and seconds, so 1 × 60 + 30 = 90 seconds.
        assertEquals(Duration.standardSeconds(90), ValueParser.parse("1:30", Duration.class));
    }

    @Test
    public void failsWithMessageOfEachType() {
        // Each row holds the input, the target type and the start of the expected message.
        Object[][] cases = {
            {"maybe", boolean.class, "Invalid value \"maybe\" for ctx: expected yes, no"},
            {"1.5", int.class, "Invalid value \"1.5\" for ctx: expected an integer."},
            {"x", long.class, "Invalid value \"x\" for ctx: expected an integer."},
            {"40000", short.class, "Invalid value \"40000\" for ctx: expected an integer from -32768"},
            {"300", byte.class, "Invalid value \"300\" for ctx: expected an integer from -128"},
            {"x", float.class, "Invalid value \"x\" for ctx: expected a number."},
            {"x", double.class, "Invalid value \"x\" for ctx: expected a number."},
            {"xy", char.class, "Invalid value \"xy\" for ctx: expected a single character."},
            {"1:x", Duration.class, "Invalid duration \"1:x\""},
        };
        for (Object[] c : cases) {
            try {
                // "ctx" is the context name that appears after "for" in each message.
                ValueParser.parse((String) c[0], (Class<?>) c[1], "ctx");
                fail((String) c[0]);
            } catch (ParseException e) {
                // Only a prefix is compared, so text after it, such as the rest of a range or word
                // list, may vary.
                assertEquals(c[2], e.getMessage().substring(0, ((String) c[2]).length()));
            }
        }
    }
}
