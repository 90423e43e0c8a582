/*
 * Builds an in-memory XML element tree and writes it back out. createNode parses with the JDK SAX
 * parser and keeps a stack of open elements, so each new element becomes a child of the one on top
 * and the first becomes the root. The handler overrides only start and end of elements, so text
 * content is dropped. streamNode writes elements and attributes, escaping only attribute values.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyxmlapp.CATXmlDefaultNode;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import javax.xml.parsers.SAXParserFactory;

/**
 * An XML element: tag, attributes in document order and element children.
 */
public class CATXMLNode implements CATXmlDefaultNode {

	/**
	 * The SAX qualified name, prefix included.
	 */
	protected String tag;
	/**
	 * attrNames and attrValues are parallel: entry i of one pairs with entry i of the other, and
	 * setAttr keeps them the same length.
	 */
	protected Vector attrNames = new Vector();
	protected Vector attrValues = new Vector();
	/**
	 * addChild takes any CATXmlDefaultNode, but getFirstChild and streamNode cast entries to
	 * CATXMLNode, so children must be of this class.
	 */
	protected Vector children = new Vector();

	public CATXMLNode(String tag) {
		this.tag = tag;
	}

	/**
	 * Sets an attribute, replacing its value when it is already there.
	 */
	public void setAttr(String name, String value) {
		// indexOf compares with equals, so setting "a" to "1" and then to "2" leaves one entry
		// with value "2".
		int idx = attrNames.indexOf(name);
		if (idx >= 0) {
			attrValues.setElementAt(value, idx);
		} else {
			attrNames.addElement(name);
			attrValues.addElement(value);
		}
	}

	public String getTag() {
		return tag;
	}

	public String getAttributeValue(String name) {
		int idx = attrNames.indexOf(name);
		// An absent attribute gives null, not an empty string.
		return (idx >= 0) ? (String) attrValues.elementAt(idx) : null;
	}

	public Enumeration getAttributeNames() {
		return attrNames.elements();
	}

	public Enumeration getChildren() {
		// The wrapper answers null past the end, where the Vector's enumeration would throw
		// NoSuchElementException.
		final Enumeration e = children.elements();
		return new Enumeration() {
			public boolean hasMoreElements() {
				return e.hasMoreElements();
			}
			public Object nextElement() {
				return e.hasMoreElements() ? e.nextElement() : null;
			}
		};
	}

	public int countChildren() {
		return children.size();
	}

	public void addChild(CATXmlDefaultNode child) {
		children.addElement(child);
	}

	/**
	 * @return the first element child, or null
	 */
	public CATXMLNode getFirstChild() {
		// Guarded because firstElement throws on an empty Vector.
		return children.isEmpty() ? null : (CATXMLNode) children.firstElement();
	}

	/**
	 * Writes this element and its children as XML.
	 */
	public void streamNode(Writer out) throws IOException {
		out.write("<" + tag);
		for (int i = 0; i < attrNames.size(); i++) {
			out.write(" " + attrNames.elementAt(i) + "=\"" + escape((String) attrValues.elementAt(i)) + "\"");
		}
		// A childless element is written self-closing, e.g. <step id="a"/>.
		if (children.isEmpty()) {
			out.write("/>");
			return;
		}
		out.write(">");
		for (int i = 0; i < children.size(); i++) {
			((CATXMLNode) children.elementAt(i)).streamNode(out);
		}
		out.write("</" + tag + ">");
	}

	public static String escape(String value) {
		// A null value is written as an empty attribute.
		if (value == null) return "";
		// The ampersand must be replaced first, or the one in "&lt;" would turn into "&amp;lt;";
		// "a<b" gives "a&lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * Parses an XML document.
	 * @return its root element
	 */
	public static CATXMLNode createNode(Reader in) throws IOException {
		final Stack open = new Stack();
		// A one-slot array, since the anonymous handler can only capture effectively final locals
		// but must set the root.
		final CATXMLNode[] root = new CATXMLNode[1];
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(in), new DefaultHandler() {
				public void startElement(String uri, String localName, String qName, Attributes attrs) {
					CATXMLNode node = new CATXMLNode(qName);
					for (int i = 0; i < attrs.getLength(); i++) {
						node.setAttr(attrs.getQName(i), attrs.getValue(i));
					}
					// An empty stack means this is the document element.
					if (open.isEmpty()) root[0] = node;
					else ((CATXMLNode) open.peek()).addChild(node);
					open.push(node);
				}
				public void endElement(String uri, String localName, String qName) {
					// Popping on each end tag keeps the top of the stack the current parent.
					open.pop();
				}
			});
		} catch (SAXException e) {
			// Parser errors are rethrown as IOException, cause kept, so callers handle one
			// exception type.
			throw new IOException(e.getMessage(), e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IOException(e.getMessage(), e);
		}
		return root[0];
	}
}
