/*
 * Contract for rendering a CLI response in one output format, given the global option values.
 */
package com.soltevo.autocli.emit;

import com.soltevo.autocli.GlobalOptionValues;
import com.soltevo.autocli.output.CliResponse;

import java.io.IOException;

public interface OutputEmitter {
    void emit(CliResponse response, GlobalOptionValues globalOptionValues) throws IOException;
}
