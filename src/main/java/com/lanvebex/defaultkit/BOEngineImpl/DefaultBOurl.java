/*
 * Wraps a url string; toString gives it back unchanged.
 */
package com.lanvebex.defaultkit.BOEngineImpl;

/**
 * A url value.
 */
public class DefaultBOurl {

	protected String url;

	public DefaultBOurl(String url) {
		this.url = url;
	}

	public String toString() {
		return url;
	}
}
