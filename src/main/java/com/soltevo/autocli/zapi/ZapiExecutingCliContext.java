package com.soltevo.autocli.zapi;

import com.soltevo.autocli.CliContext;
import com.soltevo.autozapi.client.ZapiRunner;

/**
 * A CLI context that will execute the ZAPI requests.
 */
public interface ZapiExecutingCliContext extends CliContext
{
    /**
     * Handlers read this once, at construction, and keep the result.
     */
    ZapiRunner getZapiRunner();
}
