package com.lanvebex.BOInterfaces.BODataInterfaces.type;

/**
 * A parameter set, the element type of BOarrayBOparameters.
 */
public interface BOparameters {
}
