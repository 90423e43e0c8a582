package com.lanvebex.defaultkit.BOEngineImpl;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BORenderer;

/**
 * Base of a form's Java renderer (rendererType JAVA): the form hands itself in before rendering.
 */
public abstract class DefaultBORenderer implements BORenderer {

	protected BOObject bo_object = null;

	public void setBOObject(BOObject object) {
		bo_object = object;
	}
}
