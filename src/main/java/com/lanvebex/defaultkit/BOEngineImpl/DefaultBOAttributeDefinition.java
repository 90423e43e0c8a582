/*
 * Adds an alias and a datatype to the base object's uid and name. newInstance copies both into a
 * new definition, while the base tables of the copy start empty.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOuid;

/**
 * Definition of an attribute: its uid, name, alias and datatype.
 */
public class DefaultBOAttributeDefinition extends DefaultBOObject implements BOAttributeDefinition {

	/**
	 * Both stay null until set, so getAlias and getDataType answer null for a definition never
	 * given them.
	 */
	protected String alias = null;
	protected String datatype = null;

	public DefaultBOAttributeDefinition(BOuid uid, String name) {
		super(uid, name);
	}

	public String getAlias() throws BOException {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getDataType() throws BOException {
		return datatype;
	}

	public void setDataType(String datatype) {
		this.datatype = datatype;
	}

	/**
	 * A copy with the same alias and datatype; a null uid gets a fresh one.
	 */
	public BOObject newInstance(BOUserExeContext context, BOuid uid, String name) throws BOException {
		// A null uid gets a fresh random DefaultBOuid, so copies made without a uid never share an
		// identity.
		DefaultBOAttributeDefinition copy = new DefaultBOAttributeDefinition((uid != null) ? uid : new DefaultBOuid(), name);
		// The copy's fields can be set directly, as both objects are of this class.
		copy.alias = alias;
		copy.datatype = datatype;
		return copy;
	}
}
