// Stand-in for the maker's ZAPI client library (com.soltevo.autozapi), which can't be had:
// a ZAPI request that the server refused, with its error code.
package com.soltevo.autozapi;

public class ApiExecutionException extends Exception {

    private final int errorCode;

    public ApiExecutionException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
