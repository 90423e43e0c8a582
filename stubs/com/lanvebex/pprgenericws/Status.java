// STAND-IN for the maker's web-service status type, which can't be had: it holds the status
// text a service call returns. Test scope only; it never ships in the jar.
package com.lanvebex.pprgenericws;

public class Status {

	private final String status;

	public Status(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}
