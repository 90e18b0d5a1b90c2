/*
 * Same command as VolumeList under another name, marked deprecated by "volume list".
 */
package com.soltevo.autocli.testcli.volume;

import com.soltevo.autocli.annotations.Cli;

@Cli(deprecatedBy = "volume list")
public class VolumeOldList extends VolumeList {
}
