package com.soltevo.autocli.output;

/**
 * The result of a command. Implementations may refuse status changes.
 */
public interface CliResponse {

    /**
     * Obtain a status for the command execution
     */
    int getExecutionStatus();

    /**
     * Set execution status for this instance
     */
    void setExecutionStatus(int status);

}
