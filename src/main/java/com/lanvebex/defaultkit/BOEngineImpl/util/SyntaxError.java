package com.lanvebex.defaultkit.BOEngineImpl.util;

/**
 * An expression text that does not parse.
 */
public class SyntaxError extends Exception {

	public SyntaxError(String message) {
		super(message);
	}
}
