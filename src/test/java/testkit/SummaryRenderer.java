package testkit;

import com.lanvebex.defaultkit.BOEngineImpl.DefaultBORenderer;

/** Test Java renderer of a form. */
public class SummaryRenderer extends DefaultBORenderer {
	public String getRepresentation() {
		return "Summary of " + bo_object.getBOuid().getAsString();
	}
}
