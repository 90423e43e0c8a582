/*
 * Declares how a process is driven. start, run and runForward take a parameter table and give a
 * BOResult; gotoPreviousStep and back move backwards, and isBackSupported can be asked before
 * that. isLastStep, abort and getUserExeContext complete the contract, and every operation except
 * the two boolean queries may throw BOException.
 */
package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.context.BOUserExeContext;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOException;

import java.util.Hashtable;

/**
 * A process: a sequence of steps run in a user execution context.
 */
public interface BOProcess extends BOObject {
	BOResult start(Hashtable parameters) throws BOException;

	BOResult run(Hashtable parameters) throws BOException;

	BOResult runForward(Hashtable parameters) throws BOException;

	BOResult gotoPreviousStep(BOuid step, Hashtable parameters) throws BOException;

	BOResult back() throws BOException;

	boolean isBackSupported();

	boolean isLastStep();

	void abort() throws BOException;

	BOUserExeContext getUserExeContext() throws BOException;
}
