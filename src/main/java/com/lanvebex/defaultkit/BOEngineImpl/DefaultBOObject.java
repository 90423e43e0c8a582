/*
 * Holds the state shared by the kit's objects. Attribute values and definitions are keyed by the
 * uid string, so two BOuid objects with the same string address the same entry. Fathers are kept
 * per context object, one for each context. getBOuid derives an instance uid from instanciate, and
 * the XML helpers delegate to XMLManipulator.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.XMLManipulator;

import java.util.Hashtable;

/**
 * Base of the kit's objects: a uid and a name, an XML description (_prototype), attribute values
 * keyed by the uid string, and a father per user context. An instance numbered N answers
 * "uid/N" as its uid.
 */
public abstract class DefaultBOObject implements BOObject {

	/**
	 * DefaultBORepository.newRef sets this to the parsed "uid.xml" through setDescription.
	 */
	protected CATXMLNode _prototype = null;
	protected BOUserExeContext _context = null;
	/**
	 * Keyed by attribute uid string; getAttributeDefinition answers null for a uid with no entry.
	 */
	protected Hashtable attributes_definition = new Hashtable();
	/**
	 * While 0, getBOuid answers bo_uid itself; any positive value gives a derived uid.
	 */
	protected int instanciate = 0;
	protected String bo_name = null;
	protected BOuid bo_uid = null;

	protected Hashtable attributes = new Hashtable();
	/**
	 * Keyed by the context object itself, so each context keeps its own father.
	 */
	protected Hashtable fathers = new Hashtable();

	public DefaultBOObject(BOuid uid, String name) {
		bo_uid = uid;
		bo_name = name;
	}

	public BOuid getBOuid() {
		// With bo_uid "quote" and instanciate 2 this gives "quote/2"; a new object comes back on
		// each call, so compare uids by getAsString.
		if (instanciate > 0)
			return new StringBOuid(null, bo_uid.getAsString() + "/" + instanciate);
		return bo_uid;
	}

	public BOName getBOName() {
		// A new BOName each call, reading bo_name when asked, so it follows later changes to the
		// field.
		return new BOName() {
			public String getName() {
				return bo_name;
			}
			public String toString() {
				return bo_name;
			}
		};
	}

	public Object getAttributeValue(BOuid attribute) throws BOException {
		return attributes.get(attribute.getAsString());
	}

	public void setAttributeValue(BOUserExeContext context, BOuid attribute, Object value) throws BOException {
		// A Hashtable rejects null values, so null removes the entry instead.
		if (value == null)
			attributes.remove(attribute.getAsString());
		else
			attributes.put(attribute.getAsString(), value);
	}

	public BOAttributeDefinition getAttributeDefinition(BOuid attribute) throws BOException {
		return (BOAttributeDefinition) attributes_definition.get(attribute.getAsString());
	}

	/**
	 * @return the father of this object in the context, null when it has none there
	 */
	public BOuid getFather(BOUserExeContext context) throws BOException {
		// A null context answers null, since Hashtable.get(null) would throw.
		return (context == null) ? null : (BOuid) fathers.get(context);
	}

	public void setFather(BOUserExeContext context, BOuid father) {
		// A null context is ignored and a null father clears the entry, which keeps null out of
		// the table.
		if (context == null) return;
		if (father == null) fathers.remove(context);
		else fathers.put(context, father);
	}

	protected CATXMLNode getDescription() {
		return _prototype;
	}

	protected void setDescription(CATXMLNode desc_node) throws BOException {
		_prototype = desc_node;
	}

	protected void setContext(BOUserExeContext context) {
		_context = context;
	}

	protected String getAttributeValue(CATXMLNode node, String name) {
		return XMLManipulator.getAttributeValue(node, name);
	}

	protected CATXMLNode getChildNode(CATXMLNode node, String child_name) {
		return XMLManipulator.getChildNode(node, child_name);
	}

	protected CATXMLNode[] getElements(CATXMLNode node, String child_name) {
		return XMLManipulator.getElements(node, child_name);
	}
}
