package com.lanvebex.BOInterfaces.BODataInterfaces;

/**
 * A business object shown to the user; a process run stops on it.
 */
public interface BOForm extends BOObject {
}
