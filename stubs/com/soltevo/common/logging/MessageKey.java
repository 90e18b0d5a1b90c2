// Stand-in for the maker's logging library (com.soltevo.common.logging), which can't be had:
// a key of a message bundle.
package com.soltevo.common.logging;

public interface MessageKey {
    String getPropertyName();

    String localize(Object... params);
}
