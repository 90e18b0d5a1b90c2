/*
 * Supplies the Formatter instances used to render cell values as text: a basic one that prints
 * toString or joins collections, two that render a seconds count as clock-style hours and minutes,
 * a DateTime one and a localized yes/no one. The stateless formatters are shared constants
 * returned through unchecked casts; only basicWithValueIfNull builds a new instance per call. Null
 * input gives an empty string except in yes/no and basic-with-value-if-null.
 */
package com.soltevo.autocli.output;

import com.soltevo.autocli.MsgKey;
import com.soltevo.common.util.CollectionUtils;

import java.util.Collection;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

public class Formatters {
    private static final Formatter<Number> HOUR_MINUTE_FORMATTER = new Formatter<Number>() {
        private final PeriodFormatter formatter = new PeriodFormatterBuilder()
                .rejectSignedValues(true)
                .printZeroAlways()
                .minimumPrintedDigits(2)
                .appendHours()
                .appendSeparator(":")
                .appendMinutes()
                .toFormatter();
        @Override
        public String format(Number obj) {
            // Seconds are spread over hours and minutes only, dropping the remainder and never
            // rolling into days: 3725 gives "01:02", 90000 gives "25:00", and 0 gives "00:00"
            // because of printZeroAlways.
            return obj == null ? ""
                    : formatter.print(Period.seconds(obj.intValue()).toStandardDuration()
                            .toPeriod(PeriodType.time().withMillisRemoved().withSecondsRemoved()));
        }
    };
    private static final Formatter<Number> HOUR_MINUTE_SECOND_FORMATTER = new Formatter<Number>() {
        private final PeriodFormatter formatter = new PeriodFormatterBuilder()
                .rejectSignedValues(true)
                .printZeroAlways()
                .minimumPrintedDigits(2)
                .appendHours()
                .appendSeparator(":")
                .appendMinutes()
                .appendSeparator(":")
                .appendSecondsWithOptionalMillis()
                .toFormatter();
        @Override
        public String format(Number obj) {
            // Same split with seconds kept: 3725 gives "01:02:05".
            return obj == null ? ""
                    : formatter.print(Period.seconds(obj.intValue()).toStandardDuration()
                            .toPeriod(PeriodType.time().withMillisRemoved()));
        }
    };
    private static final Formatter<DateTime> DATETIME_FORMATTER = new Formatter<DateTime>() {
        @Override
        public String format(DateTime input) {
            // Prints through java.util.Date.toString, which uses the JVM's default time zone.
            return input == null ? "" : input.toDate().toString();
        }
    };
    private static final Formatter<Boolean> YES_NO_FORMATTER = new Formatter<Boolean>() {
        @Override
        public String format(Boolean input) {
            // Null counts as false and prints the localized no.
            return (input != null && input.booleanValue()) ? MsgKey.FORMATTER_YES.localize() : MsgKey.FORMATTER_NO.localize();
        }
    };
    private static final Formatter<?> BASIC_FORMATTER = new BasicFormatter<Object>();

    public static class BasicFormatter<T> implements Formatter<T> {
        private final String valueIfNull;

        protected BasicFormatter() {
            this("");
        }

        protected BasicFormatter(String valueIfNull) {
            this.valueIfNull = valueIfNull;
        }

        @SuppressWarnings("unchecked")
        @Override
        public String format(T input) {
            if (input == null) {
                return valueIfNull;
            }
            // Collections are joined with ", " by CollectionUtils instead of printed with their
            // own toString.
            if (input instanceof Collection) {
                return CollectionUtils.collectionToString((Collection<Object>) input, ", ");
            }
            return input.toString();
        }
    }

    private Formatters() {}

    @SuppressWarnings("unchecked")
    public static <T> Formatter<T> basic() {
        // One shared instance serves every T, since BasicFormatter only calls toString or the
        // collection join on its input.
        return (Formatter<T>) BASIC_FORMATTER;
    }

    public static <T> Formatter<T> basicWithValueIfNull(String valueIfNull) {
        return new BasicFormatter<T>(valueIfNull);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Number> Formatter<T> hourMinute() {
        return (Formatter<T>) HOUR_MINUTE_FORMATTER;
    }

    @SuppressWarnings("unchecked")
    public static <T extends Number> Formatter<T> hourMinuteSecond() {
        return (Formatter<T>) HOUR_MINUTE_SECOND_FORMATTER;
    }

    public static Formatter<DateTime> datetime() {
        return DATETIME_FORMATTER;
    }

    public static Formatter<Boolean> yesNo() {
        return YES_NO_FORMATTER;
    }
}
