package com.lanvebex.BOInterfaces.BODataInterfaces;

/**
 * Tells whether an object supports an interface given by its full name.
 */
public interface BOInterfaceSupported {
	boolean isInterfaceSupported(String name);
}
