/*
 * Listener whose handleResponse does nothing, so every invocation's response and error are
 * ignored.
 */
package com.soltevo.autocli;

import com.soltevo.autocli.output.CliResponse;

public class DefaultCliResponseListener implements CliResponseListener {

	@Override
	public void handleResponse(String[] cliArgs,
			Class<?> cliHandlerClass, boolean isHelpInvocation,
			CliResponse cliResponse, Throwable thrown) {

	}

}
