package com.soltevo.autocli;

import com.soltevo.autocli.output.CliResponse;

/**
 * Receives every failure except syntax errors. Exceptions thrown inside a handler arrive already
 * unwrapped.
 */
public interface CliExceptionHandler {
    /**
     * Handles an exception thrown by a Cli command and returns a response.
     * 
     * @param t the exception
     * @return a response, possibly an error response.
     */
    public CliResponse handleException(Throwable t);
}
