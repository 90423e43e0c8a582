package com.lanvebex.BOInterfaces.exception;

/**
 * An expression can't be evaluated, e.g. one of its variables has no value.
 */
public class BOEvaluateExpressionError extends Exception {

	public BOEvaluateExpressionError(String message) {
		super(message);
	}
}
