package com.lanvebex.BOInterfaces.BODataInterfaces.type;

/**
 * Renders a business object for display.
 */
public interface BORenderer {
	String getRepresentation();
}
