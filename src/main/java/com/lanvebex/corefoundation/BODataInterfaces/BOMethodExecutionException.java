package com.lanvebex.corefoundation.BODataInterfaces;

/**
 * A method implementation failed; it wraps the exception that caused it.
 */
public class BOMethodExecutionException extends BOExecutionException {

	public BOMethodExecutionException(String message, Exception wrapped) {
		super(message, wrapped);
	}
}
