/*
 * Base for tabular emitters that logs the response shape at debug level and rejects responses
 * lacking a row-hash name, a row-id column header, or a non-empty column name-to-id map with
 * non-null ids.
 */
package com.soltevo.autocli.emit;

import com.soltevo.autocli.MsgKey;
import com.soltevo.autocli.output.TabularResponse;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This emitter is a simple tool to enhance debugging the emitters.
 * 
 */
public abstract class AbstractTabularResponseEmitter implements OutputEmitter {
    
    private static final Logger logger = LoggerFactory.getLogger(AbstractTabularResponseEmitter.class);

    /**
     * Checks run in this order and stop at the first failure with IllegalArgumentException:
     * row-hash name, row-id column header, the map being non-null and non-empty, then each map
     * value. Only values are checked, not keys. Example: a map {Name=null} fails with the
     * key-value message naming Name.
     */
    protected void logDebugAndAssertNotNull(TabularResponse<?> tabularResponse, String outputFormat) {
        // The guard means the argument array is only built when debug logging is on.
        if (logger.isDebugEnabled()) {
            logger.debug("{} o/p report will be generated for: {}:{}:{}:{}", new Object[] {
                    outputFormat,
                    tabularResponse.getRowIdColumnHeader(),
                    tabularResponse.getColumnPrettyNameToIdMap(),
                    tabularResponse.getClass().getName(),
            });
        }
        if (tabularResponse.getRowHashName() == null) {
            throw new IllegalArgumentException(
                    MsgKey.EMITTER_PERL_PROPERTY_NOT_DEFINED.localize("Row-Hash Name"));
        }
        if (tabularResponse.getRowIdColumnHeader() == null) {
            throw new IllegalArgumentException(MsgKey.EMITTER_PERL_PROPERTY_NOT_DEFINED
                    .localize("Row-Id Column"));
        }
        if (tabularResponse.getColumnPrettyNameToIdMap() == null ||
                tabularResponse.getColumnPrettyNameToIdMap().isEmpty()) {
            throw new IllegalArgumentException(
                    MsgKey.EMITTER_PERL_PROPERTY_NOT_DEFINED.localize("Column PrettyNames-Id mapping"));
        }
        for (Map.Entry<String, String> nameIdEntry : tabularResponse.getColumnPrettyNameToIdMap().entrySet()) {
            if (nameIdEntry.getValue() == null) {
                throw new IllegalArgumentException(
                        MsgKey.EMITTER_PERL_PROPERTY_KEY_VALUE_NOT_DEFINED.localize("Column-Id Name", nameIdEntry.getKey()));
            }
        }
    }
}
