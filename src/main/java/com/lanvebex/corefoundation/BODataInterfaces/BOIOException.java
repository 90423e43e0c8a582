package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * A definition or resource could not be read.
 */
public class BOIOException extends BOException {

	public BOIOException(String message) {
		super(message);
	}
}
