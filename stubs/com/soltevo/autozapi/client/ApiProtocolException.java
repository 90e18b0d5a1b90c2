// Stand-in for the maker's ZAPI client library (com.soltevo.autozapi), which can't be had:
// a ZAPI request that could not be sent or answered.
package com.soltevo.autozapi.client;

public class ApiProtocolException extends Exception {

    public ApiProtocolException(String message) {
        super(message);
    }
}
