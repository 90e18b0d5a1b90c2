/*
 * Parses a duration written as seconds, minutes:seconds or hours:minutes:seconds into a total
 * number of seconds, reporting bad input as a CliSyntaxException.
 */
package com.soltevo.autocli.input.converters;

import com.soltevo.autocli.CliSyntaxException;
import com.soltevo.autocli.MsgKey;

import org.apache.commons.lang.StringUtils;

public class DurationToSecondsConverter implements CliParameterConverter<String, Integer> {

    @Override
    public Integer apply(String input) {
        if (StringUtils.isBlank(input)) {
            return null;
        }

        try {
            String[] segments = input.split(":");
            if (segments.length > 3) {
                throw new CliSyntaxException(MsgKey.PARSER_INVALID_VALUE_DURATION.localize(input));
            }

            int seconds = 0;
            int multiplier = 1;

            // Walks the segments from the right, multiplying the weight by 60 each step: "1:02:03"
            // gives 3 + 2*60 + 1*3600 = 3723, and "90" gives 90.
            for (int i = segments.length; --i >= 0; multiplier *= 60) {
                seconds += Integer.parseInt(segments[i]) * multiplier;
            }

            return seconds;
        }
        catch (NumberFormatException e) {
            throw new CliSyntaxException(MsgKey.PARSER_INVALID_VALUE_DURATION.localize(input), e);
        }
    }
}
