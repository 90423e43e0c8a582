package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeAccessContext;

/**
 * An object a process step executes.
 */
public interface BOExecutable {
	BOResult execute(BOUserExeAccessContext context) throws BOExecutionException;
}
