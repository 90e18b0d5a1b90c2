package com.soltevo.autocli.example;

import com.soltevo.autocli.CliExecutor;
import com.soltevo.autocli.zapi.DefaultZapiExecutingCliContext;
import com.soltevo.autozapi.client.ZapiRunner;

/**
 * An example CLI: its commands are the @Cli handlers below this package, their help texts are in this package's help.properties.
 */
public final class ExampleCli {

    private ExampleCli() {
    }

    public static void main(String[] args) {
        // The root package is where the @Cli handlers are looked for, and it is also the package
        // that holds the help.properties bundle.
        CliExecutor executor = new CliExecutor("com.soltevo.autocli.example", new DefaultZapiExecutingCliContext(new ZapiRunner()));
        // The execution status becomes the process exit code, which is 0 on success and the
        // failure's status otherwise.
        System.exit(executor.execute(args).getExecutionStatus());
    }
}
