package com.lanvebex.BOInterfaces.BODataInterfaces;

/**
 * Navigation hooks of a form: each answers whether the move is allowed.
 */
public interface BOCheckFormItf {
	boolean onNext();
	boolean onCancel();
	boolean onPrevious();
}
