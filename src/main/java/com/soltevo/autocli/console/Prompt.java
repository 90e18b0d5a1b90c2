/*
 * Builds typed console prompts: a factory fixes the target type, chained setters add a default
 * answer, hidden input, an attempt limit or an I/O source, and prompt() reads input and converts
 * it with ValueParser. All I/O goes through Source, backed either by System.console() or by a
 * Reader/Writer pair. Each new prompt copies the static default source when it is constructed, so
 * setDefaultSource only affects prompts created afterwards. A static helper confirms passwords by
 * asking twice and retrying until both entries match.
 */
package com.soltevo.autocli.console;

import com.google.common.annotations.VisibleForTesting;
import com.soltevo.autocli.MsgKey;
import com.soltevo.autocli.parse.ParseException;
import com.soltevo.autocli.parse.ValueParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Objects;

import org.apache.commons.lang.SystemUtils;
import org.joda.time.Duration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.Assert;

public class Prompt<T> {
    
    private static final Logger logger = LoggerFactory.getLogger(Prompt.class);

    public interface Source {
        String readPassword(String prompt, Object... args);

        String readLine(String prompt, Object... args);

        void writeLine(String text, Object... args);
    }

    public static class ConsoleSource implements Source {
        /**
         * Each call looks up System.console(), which is null when the JVM has no interactive
         * console.
         */
        public String readLine(String prompt, Object... args) {
            return System.console().readLine(prompt, args);
        }

        public String readPassword(String prompt, Object... args) {
            return new String(System.console().readPassword(prompt, args));
        }

        @Override
        public void writeLine(String text, Object... args) {
            System.console().writer().println(String.format(text, args));
        }
    }

    public static class ReaderSource implements Source {
        private final BufferedReader reader;
        private final Writer writer;

        public ReaderSource(Reader reader, Writer writer) {
            this.reader = new BufferedReader(reader);
            this.writer = writer;
        }

        public String readLine(String prompt, Object... args) {
            try {
                // The prompt is flushed before the blocking read so it is visible first;
                // IOException is wrapped as an unchecked exception.
                writer.write(String.format(prompt, args));
                writer.flush();
                return reader.readLine();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        /**
         * Passwords are read like any other line, with no hiding of the input.
         */
        public String readPassword(String prompt, Object... args) {
            return readLine(prompt, args);
        }

        public void writeLine(String text, Object... args) {
            try {
                writer.write(String.format(text, args));
                writer.write(SystemUtils.LINE_SEPARATOR);
                writer.flush();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    public static final Source CONSOLE_SOURCE = new ConsoleSource();
    private static Source defaultSource = CONSOLE_SOURCE;

    private final String label;
    private final Class<T> type;
    /**
     * Parsed value returned on empty input; defaultRawAnswer keeps the text shown in the prompt.
     */
    private T defaultAnswer;
    private String defaultRawAnswer;
    private boolean sensitive;
    private int maxAttempts = 3;
    private Source source = defaultSource;

    Prompt(Class<T> type, String label) {
        this.type = type;
        this.label = label;
    }

    
    /**
     * The raw text is stored before the parse, so if parsing fails the prompt still shows it while
     * the parsed default keeps its earlier value; ParseException is rethrown unchecked.
     */
    public Prompt<T> defaultAnswer(String defaultAnswer) {
        defaultRawAnswer = defaultAnswer;

        if (type == null) {
            throw new IllegalStateException("type must be specified before the defaultAnswer");
        }

        try {
            this.defaultAnswer = ValueParser.parse(defaultAnswer, type);
            return this;
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    public Prompt<T> sensitive() {
        this.sensitive = true;
        return this;
    }

    public Prompt<T> maxAttempts(int maxAttempts) {
        // Spring's Assert.isTrue rejects zero or negative counts with IllegalArgumentException.
        Assert.isTrue(maxAttempts > 0);
        this.maxAttempts = maxAttempts;
        return this;
    }

    public Prompt<T> withSource(Source source) {
        this.source = source;
        return this;
    }

    /**
     * Each attempt reads one line, hidden when sensitive: empty text returns the default (null if
     * none was set), parsable text returns the parsed value, and unparsable or null input prints
     * the invalid-input message and tries again. Example: with maxAttempts 3, two unparsable
     * entries followed by a parsable one return the third entry's value; three unparsable entries
     * throw with the third entry.
     */
    public T prompt() {
        String text;
        if (defaultRawAnswer != null) {
            text = MsgKey.CONSOLE_PROMPT_WITH_DEFAULT.localize(label, defaultRawAnswer);
        } else {
            text = MsgKey.CONSOLE_PROMPT_NO_DEFAULT.localize(label);
        }

        String input = null;

        for (int i = 0; i < maxAttempts; i++) {
            if (sensitive) {
                input = source.readPassword(text);
            } else {
                input = source.readLine(text);
            }

            if (input != null) {
                if ("".equals(input)) {
                    return defaultAnswer;
                }

                try {
                    return ValueParser.parse(input, type);
                } catch (ParseException e) {
                    source.writeLine(MsgKey.CONSOLE_PROMPT_INVALID_INPUT.localize(input));
                    logger.debug(MsgKey.CONSOLE_PROMPT_INVALID_INPUT.localize(input), e);
                }
            } else {
                // A null read, as at end of input, uses up an attempt and reports empty text.
                source.writeLine(MsgKey.CONSOLE_PROMPT_INVALID_INPUT.localize(""));
            }
        }

        // Carries the last read, which is null if the source ran out.
        throw new InvalidInputException(input);
    }

    public static Prompt<String> forString(String label) {
        return new Prompt<String>(String.class, label);
    }

    /**
     * When prompting for a password, prompt for it twice and make sure they enter same value each time.
     *
     * @return the password, or null if it is empty or could not be confirmed
     */
    public static String forPasswordWithConfirmation(String label, String confirmLabel, String retryMessage, int maxRetryCount) {
        // Always uses the console source, not the default set by setDefaultSource.
        return forPasswordWithConfirmation(label, confirmLabel, retryMessage, maxRetryCount, CONSOLE_SOURCE);
    }

    @VisibleForTesting
    static String forPasswordWithConfirmation(String label, String confirmLabel, String retryMessage, int maxRetryCount, Source source) {
        String password;
        String confirmPassword;

        int attempts = 1;
        do {
            password = Prompt.forString(label).sensitive().withSource(source).prompt();
            confirmPassword = Prompt.forString(confirmLabel).sensitive().withSource(source).prompt();

            if (Objects.equals(password, confirmPassword)) {
                break;
            }

            // Printed after every mismatch, including the one in the last round.
            source.writeLine(retryMessage);
        } while (attempts++ < maxRetryCount);

        if (attempts > maxRetryCount) {
            return null;
        }

        return password;
    }

    public static ParagraphPrompt forParagraph(String label) {
        return new ParagraphPrompt(label);
    }

    public static Prompt<Boolean> forBoolean(String label) {
        return new Prompt<Boolean>(Boolean.class, label);
    }

    public static Prompt<Integer> forInteger(String label) {
        return new Prompt<Integer>(Integer.class, label);
    }

    public static Prompt<Long> forLong(String label) {
        return new Prompt<Long>(Long.class, label);
    }

    public static Prompt<Double> forDouble(String label) {
        return new Prompt<Double>(Double.class, label);
    }

    public static Prompt<Float> forFloat(String label) {
        return new Prompt<Float>(Float.class, label);
    }

    public static Prompt<File> forFile(String label) {
        return new Prompt<File>(File.class, label);
    }

    public static Prompt<Duration> forDuration(String label) {
        return new Prompt<Duration>(Duration.class, label);
    }

    public static <T extends Enum<T>> Prompt<T> forEnum(Class<T> enumClass, String label) {
        return new Prompt<T>(enumClass, label);
    }

    public static void setDefaultSource(Source source) {
        Prompt.defaultSource = source;
    }

    public static Source getDefaultSource() {
        return Prompt.defaultSource;
    }

    /**
     * Lets subclasses such as ParagraphPrompt read through the configured source.
     */
    public Source getSource() {
        return source;
    }
    
}
