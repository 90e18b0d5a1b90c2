/*
 * Holds the ZapiRunner given at construction and returns that same instance on every call, so
 * handlers built from this context share one runner.
 */
package com.soltevo.autocli.zapi;

import com.soltevo.autozapi.client.ZapiRunner;

public class DefaultZapiExecutingCliContext implements ZapiExecutingCliContext
{
    private final ZapiRunner zapiRunner;

    public DefaultZapiExecutingCliContext(ZapiRunner zapiRunner)
    {
        this.zapiRunner = zapiRunner;
    }

    @Override
    public ZapiRunner getZapiRunner()
    {
        return zapiRunner;
    }
}
