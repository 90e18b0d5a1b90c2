/*
 * Empty marker type; CliExecutor passes its instance to handler constructors whose single
 * parameter accepts it.
 */
package com.soltevo.autocli;

public interface CliContext {
}
