// Stand-in for the maker's utility library (com.soltevo.common.util), which can't be had.
package com.soltevo.common.util;

import com.google.common.base.Joiner;

import java.util.Collection;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static String collectionToString(Collection<?> collection, String separator) {
        return Joiner.on(separator).useForNull("null").join(collection);
    }
}
