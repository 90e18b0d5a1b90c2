/*
 * Runs Prompt builders against scripted answers read from a StringReader. Every prompt and error
 * line is written to shown. shown is shared within one test, so later checks in the same test see
 * all earlier prompt text.
 */
package com.soltevo.autocli.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soltevo.autocli.CliUtil;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.concurrent.TimeUnit;

import org.joda.time.Duration;
import org.junit.Test;

public class PromptTest {
    private final StringWriter shown = new StringWriter();

    private Prompt.Source answers(String input) {
        return new Prompt.ReaderSource(new StringReader(input), shown);
    }

    @Test
    public void promptsWithDefaultAndRetry() {
        assertEquals(Integer.valueOf(5), Prompt.forInteger("Count").defaultAnswer("5").withSource(answers("\n")).prompt());
        // The default is shown in brackets, and the blank line took it.
        assertEquals("Count [5]: ", shown.toString());
        // "x" fails to parse, so the error and the prompt are printed again and the next line, 7,
        // is accepted.
        assertEquals(Long.valueOf(7), Prompt.forLong("Count").withSource(answers("x\n7\n")).prompt());
        assertTrue(shown.toString().contains("Count: Invalid input \"x\"." + CliUtil.NEW_LINE + "Count: "));
        assertEquals(TimeUnit.DAYS, Prompt.forEnum(TimeUnit.class, "Unit").withSource(answers("DAYS\n")).prompt());
        // A sensitive prompt still parses "yes" as true.
        assertEquals(Boolean.TRUE, Prompt.forBoolean("Sure").sensitive().withSource(answers("yes\n")).prompt());
    }

    @Test
    public void promptsForDuration() {
        // Two parts are read as minutes and seconds: 1*60+30 = 90.
        assertEquals(Duration.standardSeconds(90), Prompt.forDuration("Wait").withSource(answers("1:30\n")).prompt());
        // "1:2:x" is rejected, and the retry "1:02:03" gives 3600+120+3 = 3723 seconds.
        assertEquals(Duration.standardSeconds(3723), Prompt.forDuration("Wait").withSource(answers("1:2:x\n1:02:03\n")).prompt());
        assertEquals(Duration.standardSeconds(5), Prompt.forDuration("Wait").defaultAnswer("5").withSource(answers("\n")).prompt());
    }

    @Test
    public void failsAfterLastAttempt() {
        try {
            // With two attempts, "a" and "b" both fail, so "c" is never read and the exception
            // names the last bad input, "b".
            Prompt.forDouble("Ratio").maxAttempts(2).withSource(answers("a\nb\nc\n")).prompt();
            fail();
        } catch (InvalidInputException e) {
            assertEquals("Invalid input \"b\".", e.getMessage());
        }
        try {
            // End of input reads as null, so the exception names "null".
            Prompt.forFloat("Ratio").withSource(answers("")).prompt();
            fail();
        } catch (InvalidInputException e) {
            assertEquals("Invalid input \"null\".", e.getMessage());
        }
    }

    @Test
    public void confirmsPassword() {
        // The first pair, a and b, does not match, so the mismatch text is shown. The second pair,
        // c and c, matches within three attempts.
        assertEquals("c", Prompt.forPasswordWithConfirmation("Password", "Again", "Mismatch", 3, answers("a\nb\nc\nc\n")));
        assertTrue(shown.toString().contains("Mismatch"));
        // With two attempts both pairs (a/b, c/d) mismatch, so the result is null. Two empty
        // answers in the second call also give null.
        assertNull(Prompt.forPasswordWithConfirmation("Password", "Again", "Mismatch", 2, answers("a\nb\nc\nd\n")));
        assertNull(Prompt.forPasswordWithConfirmation("Password", "Again", "Mismatch", 3, answers("\n\n")));
    }

    @Test
    public void readsParagraphToEndOfInput() {
        // Reads lines until end of input and joins them with \n, with no trailing newline.
        assertEquals("line one\nline two", Prompt.forParagraph("Text").withSource(answers("line one\nline two\n")).prompt());
    }
}
