/*
 * Callback that receives an invocation's arguments, its handler class, a help flag, the response
 * and any thrown error.
 */
package com.soltevo.autocli;

import com.soltevo.autocli.output.CliResponse;

public interface CliResponseListener {

	public abstract void handleResponse(String[] cliArgs,
			Class<?> cliHandlerClass, boolean isHelpInvocation,
			CliResponse cliResponse, Throwable thrown);

}
