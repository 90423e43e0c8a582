package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.exception.BOException;

/**
 * A business-object method; its results are mapped back into the process.
 */
public interface BOMethod extends BOObject {
	BOForm getInputMask() throws BOException;

	BOForm getResultMask() throws BOException;
}
