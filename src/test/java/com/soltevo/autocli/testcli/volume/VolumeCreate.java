/*
 * Command whose parameters cover the annotation variants: a required option, a flag, a defaulted
 * int, a negated option kept when absent, a hidden option, a required argument, a list argument
 * and a global option. It echoes the received values separated by spaces.
 */
package com.soltevo.autocli.testcli.volume;

import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.annotations.CliArgument;
import com.soltevo.autocli.annotations.CliGlobalOption;
import com.soltevo.autocli.annotations.CliOption;
import com.soltevo.autocli.output.SimpleTextResponse;

import java.util.List;

@Cli
public class VolumeCreate {

    public SimpleTextResponse execute(
            @CliOption(shortName = 'n', longName = "name", required = true) String name,
            @CliOption(shortName = 'f', longName = "force") boolean force,
            @CliOption(shortName = 's', longName = "size", defaultValue = "10") int size,
            @CliOption(shortName = 'x', longName = "no-snapshot", negate = true, includeWhenAbsent = true) Boolean snapshot,
            @CliOption(shortName = 'd', longName = "debug", hidden = true) boolean debug,
            @CliArgument(name = "aggregate", required = true) String aggregate,
            @CliArgument(name = "disks") List<String> disks,
            @CliGlobalOption('q') boolean quiet) {
        // Debug is left out of the output, so seven values are printed in parameter order.
        return new SimpleTextResponse(name + " " + force + " " + size + " " + snapshot + " " + aggregate + " " + disks + " " + quiet);
    }
}
