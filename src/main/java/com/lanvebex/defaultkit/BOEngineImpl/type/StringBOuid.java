package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

/**
 * A uid given as a string, in a named space such as "XML". The space does not take part in
 * getAsString.
 */
public class StringBOuid implements BOuid {

	protected String type;
	protected String uid;

	public StringBOuid(String type, String uid) {
		this.type = type;
		this.uid = uid;
	}

	public void setUID(String uid) {
		this.uid = uid;
	}

	public String getAsString() {
		return uid;
	}

	public String toString() {
		return uid;
	}
}
