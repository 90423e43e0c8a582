package com.lanvebex.catjsystem.catjsyxmlapp;

import java.util.Enumeration;

/**
 * Read and build access to an XML element: its tag, attributes and element children.
 */
public interface CATXmlDefaultNode {
	String getTag();

	/**
	 * @return the attribute value, or null when the attribute is absent
	 */
	String getAttributeValue(String name);

	/**
	 * @return the attribute names in document order
	 */
	Enumeration getAttributeNames();

	/**
	 * @return the element children; nextElement() answers null once they are exhausted
	 */
	Enumeration getChildren();

	int countChildren();

	void addChild(CATXmlDefaultNode child);
}
