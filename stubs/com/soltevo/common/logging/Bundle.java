// Stand-in for the maker's logging library (com.soltevo.common.logging), which can't be had:
// names the ResourceBundle that holds the messages of a MessageKey enum.
package com.soltevo.common.logging;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Bundle {
    String value();
}
