package com.lanvebex.BOInterfaces.BODataInterfaces.context;

/**
 * Read access to the values of a user execution context.
 */
public interface BOUserExeAccessContext {
	Object getValue(String key);
}
