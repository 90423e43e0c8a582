package com.lanvebex.BOInterfaces.BODataInterfaces;

import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * Definition of an attribute of a business object.
 */
public interface BOAttributeDefinition {
	String getDataType() throws BOException;
}
