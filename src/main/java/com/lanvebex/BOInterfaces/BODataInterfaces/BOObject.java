package com.lanvebex.BOInterfaces.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * A business object: identified by its uid, named, holding attribute values keyed by uid.
 */
public interface BOObject {

	/** The name of a business object. */
	interface BOName {
		String getName();
	}

	BOuid getBOuid();

	BOName getBOName();

	/**
	 * Creates an instance of this object in the given context.
	 */
	BOObject newInstance(BOUserExeContext context, BOuid uid, String name) throws BOException;

	Object getAttributeValue(BOuid attribute) throws BOException;

	/**
	 * Sets an attribute value; a null value removes the attribute.
	 */
	void setAttributeValue(BOUserExeContext context, BOuid attribute, Object value) throws BOException;

	BOAttributeDefinition getAttributeDefinition(BOuid attribute) throws BOException;
}
