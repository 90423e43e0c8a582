package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;

/**
 * Result of a step: status (1 done, 2 terminated, -11 error), error code, messages, the output
 * object, and the uids of the source object and of its origin.
 */
public class DefaultBOResult implements BOResult {

	protected int status;
	protected int errorCode;
	protected String[] messages;
	protected BOObject outputs = null;
	protected BOuid source = null;
	protected BOuid origin = null;

	public DefaultBOResult(BOObject outputs) {
		this(1, 1, (String) null);
		this.outputs = outputs;
	}

	public DefaultBOResult(int code, String[] messages) {
		status = code;
		errorCode = code;
		this.messages = messages;
	}

	public DefaultBOResult(int status, int code, String message) {
		this(code, new String[] {message});
		this.status = status;
	}

	public int getStatus() {
		return status;
	}

	public BOObject getOutputs() {
		return outputs;
	}

	public void setOutputObject(BOObject outputs) {
		this.outputs = outputs;
	}

	public void setSource(BOuid source) {
		this.source = source;
	}

	public void setOrigin(BOuid origin) {
		this.origin = origin;
	}
}
