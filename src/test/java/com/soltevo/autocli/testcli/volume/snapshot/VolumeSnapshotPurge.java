/*
 * Hidden command in the volume snapshot group that takes no input and returns the text "purged".
 */
package com.soltevo.autocli.testcli.volume.snapshot;

import com.soltevo.autocli.annotations.Cli;
import com.soltevo.autocli.output.SimpleTextResponse;

@Cli(hidden = true)
public class VolumeSnapshotPurge {

    public SimpleTextResponse execute() {
        return new SimpleTextResponse("purged");
    }
}
