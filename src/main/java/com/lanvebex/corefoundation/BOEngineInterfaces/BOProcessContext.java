package com.lanvebex.corefoundation.BOEngineInterfaces;

import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;

/**
 * The context of a process manager, in which processes are registered.
 */
public interface BOProcessContext {
	BOuid getBOuid();
}
