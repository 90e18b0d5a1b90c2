/*
 * Turns a size string into its byte count through Size, mapping any parse failure to a
 * CliSyntaxException; null passes through as null.
 */
package com.soltevo.autocli.input.converters;

import com.soltevo.autocli.CliSyntaxException;
import com.soltevo.autocli.MsgKey;
import com.soltevo.common.util.Size;

public class SizeStringToBytesConverter implements CliParameterConverter<String, Long> {

    @Override
    public Long apply(String input) {
        if (input == null) {
            return null;
        }

        try {
            Size size = Size.fromString(input);
            return size.valueIn(Size.Unit.B);
        }
        catch (NumberFormatException e) {
            throw new CliSyntaxException(MsgKey.PARSER_INVALID_VALUE_SIZE.localize(input), e);
        }
        catch (IllegalArgumentException e) {
            throw new CliSyntaxException(MsgKey.PARSER_INVALID_VALUE_SIZE.localize(input), e);
        }
    }
}
