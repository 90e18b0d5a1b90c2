package com.soltevo.autocli.input.types;

import com.soltevo.autocli.parse.ParseException;

public class CommunityAddressPort extends AddressPort {
    private String community;

    public CommunityAddressPort(String input) throws ParseException {
        super(extractHostNameAndPort(input));
        community = extractCommunityString(input);
    }

    private String extractCommunityString(String input) {
        int communityEndIndex = input.indexOf('@');
        return (communityEndIndex != -1) ? input.substring(0, communityEndIndex) : null;
    }

    /**
     * Static because it runs inside the super(...) argument, before the instance exists; with no
     * '@', indexOf's -1 plus 1 keeps the whole string.
     */
    private static String extractHostNameAndPort(String input) {
        return input.substring(input.indexOf('@') + 1);
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

}
