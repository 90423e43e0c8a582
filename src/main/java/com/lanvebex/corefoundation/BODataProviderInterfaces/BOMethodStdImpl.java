package com.lanvebex.corefoundation.BODataProviderInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * Base of a method implementation. run receives the inputs in declaration order and sets the
 * results, the error code (1 by default), the messages, or an exception to throw.
 */
public abstract class BOMethodStdImpl {

	protected BOUserExeAccessContext context;
	protected Object[] results;
	protected int errorCode = 1;
	protected String[] errorMessages;
	protected Exception exceptionToThrow;

	public void setExecutionContext(BOUserExeAccessContext context) {
		this.context = context;
	}

	public abstract void run(Object[] args) throws BOException;

	public Exception getExceptionToThrow() {
		return exceptionToThrow;
	}

	public Object[] getResults() {
		return results;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String[] getErrorMessages() {
		return errorMessages;
	}
}
