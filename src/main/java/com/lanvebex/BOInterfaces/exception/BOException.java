package com.lanvebex.BOInterfaces.exception;

/**
 * Error raised by business objects. Its error code is the kit's error status, -11.
 */
public class BOException extends Exception {

	public BOException(String message) {
		super(message);
	}

	public int getErrorCode() {
		return -11;
	}
}
