package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * An execution failed; it may wrap the exception that caused it.
 */
public class BOExecutionException extends BOException {

	protected Exception wrapped;

	public BOExecutionException(Exception wrapped) {
		this(wrapped.getMessage(), wrapped);
	}

	public BOExecutionException(String message, Exception wrapped) {
		super(message);
		this.wrapped = wrapped;
	}

	public Exception getWrappedException() {
		return wrapped;
	}
}
