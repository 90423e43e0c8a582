package com.lanvebex.BOInterfaces.BODataInterfaces.type;

/**
 * A value type that describes itself in XML.
 */
public interface BOBaseType {
	String getXMLDescription();
}
