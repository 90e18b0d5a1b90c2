package com.soltevo.autocli.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation for CLI options.
 * 
 * An option can be annotated on either a method or one of its parameters.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER, ElementType.METHOD})
public @interface CliOption {
	// shortName and longName have no defaults and must always be given. CliOptionLiteral supplies
	// them in code.
	char shortName();

	String longName();

	boolean required() default false;

	boolean hidden() default false;

	boolean hasValue() default false;

	boolean includeWhenAbsent() default false;

	boolean negate() default false;

	// The empty string is the default both here and in CliOptionLiteral's three-argument
	// constructor.
	String defaultValue() default "";
}
