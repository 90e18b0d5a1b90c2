package com.soltevo.autocli.zapi;

import com.soltevo.autozapi.client.ZapiRunner;

/**
 * A CLI handler that will support executing ZAPI requests using the provided ZAPI runner.
 */
public class ZapiExecutingCliHandler
{
    protected final ZapiRunner zapiRunner;

    /**
     * The runner is read once and held in a final field. Later context changes are not seen.
     */
    public ZapiExecutingCliHandler(ZapiExecutingCliContext cliContext)
    {
        zapiRunner = cliContext.getZapiRunner();
    }
}
