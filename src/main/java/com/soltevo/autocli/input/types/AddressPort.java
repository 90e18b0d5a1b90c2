/*
 * Splits a host with optional port into address and port by letting java.net.URI parse it as the
 * authority of a dummy URI; null, empty, unparsable or hostless input raises ParseException.
 */
package com.soltevo.autocli.input.types;

import com.soltevo.autocli.MsgKey;
import com.soltevo.autocli.parse.ParseException;

import java.net.URI;
import java.net.URISyntaxException;

public class AddressPort {
    private String address;
    private Integer port;

    public AddressPort(String input) throws ParseException {
        if (input == null || input.isEmpty()) {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_ADDRESS.localize());
        }

        URI serverURI;
        try {
            serverURI = new URI("scheme://" + input);
        }
        catch (URISyntaxException e) {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_ADDRESS.localize(), e);
        }

        if (serverURI.getHost() == null || serverURI.getHost().isEmpty()) {
            throw new ParseException(MsgKey.PARSER_INVALID_VALUE_ADDRESS.localize());
        }

        address = serverURI.getHost();
        // URI keeps IPv6 hosts in brackets, so "[::1]:8080" yields host "[::1]", stored as "::1"
        // with port 8080.
        if (address.charAt(0) == '[' && address.charAt(address.length() - 1) == ']') {
            address = address.substring(1, address.length() - 1);
        }
        // getPort returns -1 when no port is given, which leaves port null.
        if (serverURI.getPort() != -1) {
            port = serverURI.getPort();
        }
    }

    public String getAddress() {
        return address;
    }

    public Integer getPort() {
        return port;
    }
}
