/*
 * Parses a key=value argument, splitting at the first '=' so "a=b=c" gives key "a" and value
 * "b=c".
 */
package com.soltevo.autocli.input.types;

import com.soltevo.autocli.MsgKey;
import com.soltevo.autocli.parse.ParseException;

public class KeyValue {
    private static final char SEPARATOR = '=';
    private static final String EMPTY_STRING_INPUT = "\"\"";
    private final String key;
    private final String value;

    public KeyValue(String input) throws ParseException {
        if (input == null || input.isEmpty()) {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_KEY_VALUE.localize());
        }
        int separatorIndex = input.indexOf(SEPARATOR);
        // Rejects both a missing '=' (index -1) and an empty key (separator at index 0).
        if (separatorIndex <= 0) {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_KEY_VALUE.localize());
        }
        this.key = input.substring(0, separatorIndex);
        // Only the value is trimmed; a blank value becomes null, while the quoted-empty token
        // yields an empty string, so the two cases stay distinct.
        String tempValue = input.substring(separatorIndex + 1).trim();
        if (tempValue.isEmpty()) {
            this.value = null;
        }
        else if (tempValue.equals(EMPTY_STRING_INPUT)) {
            this.value = "";
        }
        else {
            this.value = tempValue;
        }
    }

    public String getValue() {
        return this.value;
    }

    public String getKey() {
        return this.key;
    }

    @Override
    public String toString() {
        return this.key;
    }

}
