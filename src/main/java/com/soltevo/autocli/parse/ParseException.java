package com.soltevo.autocli.parse;

/**
 * Thrown when a string can't be parsed into the requested type.
 */
public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    /**
     * This keeps the underlying failure as the cause, so it stays in the exception chain.
     */
    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
