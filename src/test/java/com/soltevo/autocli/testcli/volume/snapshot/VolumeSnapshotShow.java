/*
 * Visible command in the volume snapshot group that takes no input and returns "shown".
 */
package com.soltevo.autocli.testcli.volume.snapshot;

import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.output.SimpleTextResponse;

@Cli
public class VolumeSnapshotShow {

    public SimpleTextResponse execute() {
        return new SimpleTextResponse("shown");
    }
}
