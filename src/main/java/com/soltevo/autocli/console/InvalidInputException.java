/*
 * Unchecked exception whose message is the localized invalid-input text built from the rejected
 * input, optionally keeping the underlying cause.
 */
package com.soltevo.autocli.console;

import com.soltevo.autocli.MsgKey;

/**
 * Thrown when the user provides invalid input.
 */
public class InvalidInputException extends RuntimeException {
    public InvalidInputException(String input) {
        super(MsgKey.CONSOLE_PROMPT_INVALID_INPUT.localize(input));
    }

    public InvalidInputException(String input, Throwable cause) {
        super(MsgKey.CONSOLE_PROMPT_INVALID_INPUT.localize(input), cause);
    }
}
