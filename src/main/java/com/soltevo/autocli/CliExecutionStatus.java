package com.soltevo.autocli;

/**
 * Status codes only; never instantiated. CliExecutor itself sets SUCCESS for help and FAIL_SYNTAX
 * for parse errors. Handlers pick the rest.
 */
public class CliExecutionStatus {

    private CliExecutionStatus() {

    }

    public static final int SUCCESS = 0;
    public static final int FAIL = 1;
    public static final int FAIL_PERMISSION = 2;
    public static final int FAIL_SYNTAX = 3;
    // user has chosen to terminate a command's execution
    public static final int USER_INTERRUPTED = 4;

    public static final int FAIL_LICENSE = 5;
    
    public static final int FAIL_DATABASE = 6;
    
    public static final int FAIL_NETWORK = 7;

    /**
     * Represents the case where a Cli command may have completed only part of its task when the execution status is considered.
     */
    public static final int PARTIAL_SUCCESS = 8;
}
