/*
 * Command that never returns; it throws an exception chosen by the required "kind" argument.
 * "protocol" throws ApiProtocolException, "api" throws ApiExecutionException carrying the optional
 * code, and any other kind throws IllegalStateException.
 */
package com.soltevo.autocli.testcli;

import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.annotations.CliArgument;
import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autozapi.ApiExecutionException;
import com.soltevo.autozapi.client.ApiProtocolException;

@Cli
public class Fail {

    public CliResponse execute(@CliArgument(name = "kind", required = true) String kind, @CliArgument(name = "code") Integer code)
            throws Exception {
        if ("protocol".equals(kind)) {
            throw new ApiProtocolException("unreachable");
        } else if ("api".equals(kind)) {
            throw new ApiExecutionException("refused", code);
        }
        throw new IllegalStateException("broken");
    }
}
