/*
 * Handler built from a ZapiExecutingCliContext that records the inherited zapiRunner, so a test
 * can see which runner the framework supplied.
 */
package com.soltevo.autocli.testcli;

import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.output.SimpleTextResponse;
import com.soltevo.autocli.zapi.ZapiExecutingCliContext;
import com.soltevo.autocli.zapi.ZapiExecutingCliHandler;
import com.soltevo.autozapi.client.ZapiRunner;

@Cli
public class Zapi extends ZapiExecutingCliHandler {
    /**
     * Static and shared by all instances: each run overwrites it, and nothing resets it.
     */
    public static ZapiRunner lastRunner;

    public Zapi(ZapiExecutingCliContext cliContext) {
        super(cliContext);
    }

    public SimpleTextResponse execute() {
        lastRunner = zapiRunner;
        return new SimpleTextResponse("ran");
    }
}
