/*
 * Runtime class annotation that marks a CLI handler. By default it uses text output, is not hidden
 * and not sensitive, and has an empty deprecatedBy.
 */
package com.soltevo.autocli.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for CLI handler classes.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Cli {
	String outputFormat() default "text";

	boolean hidden() default false;

	boolean sensitive() default false;

	String deprecatedBy() default "";
}
