/*
 * Each instance takes a random UUID string when built, so separate instances get distinct uids;
 * getAsString and toString both return it.
 */
package com.lanvebex.defaultkit.BOEngineImpl.type;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

import java.util.UUID;

/**
 * A fresh unique uid.
 */
public class DefaultBOuid implements BOuid {

	protected String uid = UUID.randomUUID().toString();

	public String getAsString() {
		return uid;
	}

	public String toString() {
		return uid;
	}
}
