/*
 * Unchecked exception for CLI syntax errors; each constructor only passes its message and cause to
 * RuntimeException.
 */
package com.soltevo.autocli;

public class CliSyntaxException extends RuntimeException {

	public CliSyntaxException() {

	}

	public CliSyntaxException(String message, Throwable cause) {
		super(message, cause);
	}

	public CliSyntaxException(String message) {
		super(message);
	}

	public CliSyntaxException(Throwable cause) {
		super(cause);
	}

}
