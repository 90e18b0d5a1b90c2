/*
 * Parameter annotation that names a positional argument. By default the argument is optional and
 * not hidden.
 */
package com.soltevo.autocli.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for a positional CLI argument/operand.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
public @interface CliArgument {
	// The only attribute with no default, so it must be given.
	String name();

	boolean required() default false;

	boolean hidden() default false;
}
