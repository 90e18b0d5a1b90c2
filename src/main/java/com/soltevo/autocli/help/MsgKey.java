/*
 * Names the localizable messages of the help output: each constant carries the property name it is
 * looked up under in the resource bundle given by @Bundle. localize hands the constant and its
 * arguments to MessageBundle, and parseKey maps a property name back to its constant.
 */
package com.soltevo.autocli.help;

import com.soltevo.common.logging.Bundle;
import com.soltevo.common.logging.MessageBundle;
import com.soltevo.common.logging.MessageKey;

@Bundle("com/soltevo/autocli/help/autocli-help-messages")
public enum MsgKey implements MessageKey {
    PROPERTY_NOT_DEFINED("propertyNotDefined"),
    DESCRIPTION("description"),
    COMMANDS("commands"),
    NAME("name"),
    COMMAND("command"),
    INVALID_COMMAND("invalidCommand"),
    SYNOPSIS("synopsis"),
    CATEGORIES("categories"),
    NOTES("notes");

    private final String propertyName;

    private MsgKey(String propertyName) {
        this.propertyName = propertyName;
    }

    public String getPropertyName() {
        return propertyName;
    }

    @Override
    public String localize(Object... params) {
        return MessageBundle.localizeMessage(this, params);
    }

    public static MsgKey parseKey(String propertyName) {
        // Linear scan over all constants; an unknown or null name matches none and falls through
        // to the exception.
        for (MsgKey testKey : MsgKey.values()) {
            if (testKey.propertyName.equals(propertyName)) {
                return testKey;
            }
        }
        throw new IllegalArgumentException("No enum found in " + MsgKey.class.getName()
                + " for property name " + propertyName);
    }
}
