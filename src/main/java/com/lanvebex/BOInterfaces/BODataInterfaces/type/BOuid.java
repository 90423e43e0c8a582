package com.lanvebex.BOInterfaces.BODataInterfaces.type;

/**
 * Unique identifier of a business object.
 */
public interface BOuid {
	String getAsString();
}
