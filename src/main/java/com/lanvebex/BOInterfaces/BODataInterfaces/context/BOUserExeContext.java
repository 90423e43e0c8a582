package com.lanvebex.BOInterfaces.BODataInterfaces.context;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBasketElement;

/**
 * The user execution context shared by the objects of a run: values, basket and abort.
 */
public interface BOUserExeContext extends BOUserExeAccessContext {
	void putValue(String key, Object value);

	BOarrayBasketElement getBOBasket();

	/**
	 * Ends the current run in this context.
	 */
	void abort();
}
