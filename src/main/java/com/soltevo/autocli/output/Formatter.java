/*
 * Turns one value of type T into its display text.
 */
package com.soltevo.autocli.output;

public interface Formatter<T> {
    String format(T input);
}
