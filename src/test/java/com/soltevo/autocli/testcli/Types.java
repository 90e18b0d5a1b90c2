/*
 * Command that takes one option of each of several types plus an address argument and echoes what
 * it receives. The values are joined with '|' in parameter order, and "-" stands for any value not
 * given, so a test can check each conversion from one line of text.
 */
package com.soltevo.autocli.testcli;

import com.google.common.base.Joiner;
import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.annotations.CliArgument;
import com.soltevo.autocli.annotations.CliOption;
import com.soltevo.autocli.input.types.AddressPort;
import com.soltevo.autocli.input.types.CommunityAddressPort;
import com.soltevo.autocli.input.types.KeyValue;
import com.soltevo.autocli.output.SimpleTextResponse;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

@Cli
public class Types {

    /**
     * Only the bool option sets hasValue; none of the others do.
     */
    public SimpleTextResponse execute(
            @CliOption(shortName = 'b', longName = "bool", hasValue = true) Boolean bool,
            @CliOption(shortName = 'i', longName = "int") Integer number,
            @CliOption(shortName = 'l', longName = "list") List<Long> list,
            @CliOption(shortName = 'e', longName = "enum") TimeUnit unit,
            @CliOption(shortName = 't', longName = "time") DateTime time,
            @CliOption(shortName = 'k', longName = "kv") KeyValue kv,
            @CliOption(shortName = 'c', longName = "community") CommunityAddressPort community,
            @CliArgument(name = "address") AddressPort address) {
        // With only "-i 5" the output is "-|5|-|-|-|-|-|-". The time is formatted to seconds, kv
        // is shown as key=value, community as community@address:port and address as address:port.
        return new SimpleTextResponse(Joiner.on('|').useForNull("-").join(bool, number, list, unit,
                time == null ? null : time.toString("yyyy-MM-dd HH:mm:ss"),
                kv == null ? null : kv.getKey() + "=" + kv.getValue(),
                community == null ? null : community.getCommunity() + "@" + community.getAddress() + ":" + community.getPort(),
                address == null ? null : address.getAddress() + ":" + address.getPort()));
    }
}
