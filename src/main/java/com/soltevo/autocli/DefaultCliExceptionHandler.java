/*
 * Turns a throwable from a CLI invocation into a text response with an exit status and a localized
 * message. A protocol exception becomes a network failure. An API execution exception is sorted by
 * its error code, and any other throwable is a plain failure. Each case is logged at error level
 * with its stack trace before the response is returned.
 */
package com.soltevo.autocli;

import com.soltevo.autocli.output.CliResponse;
import com.soltevo.autocli.output.SimpleTextResponse;
import com.soltevo.autozapi.ApiExecutionException;
import com.soltevo.autozapi.client.ApiProtocolException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultCliExceptionHandler implements CliExceptionHandler {

	/** Logger. */
	private static final Logger logger = LoggerFactory.getLogger(DefaultCliExceptionHandler.class);

	/**
	 * API error codes that handleException compares with getErrorCode().
	 */
	private static final int EDATABASEERROR = 0x56f3;

	private static final int EAPIAUTHENTICATION = 0x32ca;

	private static final int EAPIPRIVILEGE = 0x32cb;

	private static final int EAPILICENSE = 0x32d0;

	/**
	 * 
	 * @see com.soltevo.autocli.CliExceptionHandler#handleException(java.lang.Throwable)
	 */
	@edu.umd.cs.findbugs.annotations.SuppressWarnings("BC")
	@Override
	public CliResponse handleException(Throwable throwable) {
		int status;
		String errorMessage;
		// This check comes first, so a throwable that is both types is treated as a network
		// failure.
		if (throwable instanceof ApiProtocolException) {
			status = CliExecutionStatus.FAIL_NETWORK;
			errorMessage = MsgKey.CLI_INVOCATION_ERROR_NETWORK.localize();
		} else if (throwable instanceof ApiExecutionException) {
			ApiExecutionException apiException = (ApiExecutionException) throwable;
			int error = apiException.getErrorCode();
			switch (error) {
			case EDATABASEERROR:
				status = CliExecutionStatus.FAIL_DATABASE;
				errorMessage = throwable.getLocalizedMessage();
				break;
			// Authentication and privilege codes share one case and both produce a permission
			// failure.
			case EAPIAUTHENTICATION:
			case EAPIPRIVILEGE:
				status = CliExecutionStatus.FAIL_PERMISSION;
				errorMessage = MsgKey.CLI_INVOCATION_ERROR_PERMISSION.localize(throwable.getLocalizedMessage());
				break;
			case EAPILICENSE:
				status = 5;
				errorMessage = MsgKey.CLI_INVOCATION_ERROR_LICENSE.localize(throwable.getLocalizedMessage());
				break;
			// Codes not listed here keep the exception's own localized message.
			default:
				status = CliExecutionStatus.FAIL;
				errorMessage = throwable.getLocalizedMessage();
				break;
			}
		} else {
			status = CliExecutionStatus.FAIL;
			errorMessage = throwable.getLocalizedMessage();
		}
		// The same localized text is logged and returned, so the log entry matches what the user
		// sees.
		logger.error(MsgKey.CLI_ERROR.localize(errorMessage), throwable);
		return new SimpleTextResponse(MsgKey.CLI_ERROR.localize(errorMessage), status);
	}

}
