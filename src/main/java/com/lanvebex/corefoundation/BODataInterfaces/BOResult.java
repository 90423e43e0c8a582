package com.lanvebex.corefoundation.BODataInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;

/**
 * The result of a step: its status (-11 error, 2 terminated) and its output object.
 */
public interface BOResult {
	int getStatus();

	BOObject getOutputs();
}
