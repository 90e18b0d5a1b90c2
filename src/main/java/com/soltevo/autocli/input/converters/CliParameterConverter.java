package com.soltevo.autocli.input.converters;

import com.google.common.base.Function;

/**
 * Converts inputs to their native types
 **/
public interface CliParameterConverter<F, T> extends Function<F, T> {}
