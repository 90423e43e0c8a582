/*
 * Runs the "quote" process twice in one user context. It loads the definition through the process
 * manager's repository as type "BOProcess" and makes an instance of it. The first run passes qty
 * and unitPrice and reports whether the result's outputs are a form. The second run passes only
 * discount to the same instance and prints the status and the process's output values.
 */
import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.corefoundation.ProcessManager;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOProcessV11;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOUserExeContext;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import java.util.Hashtable;

/**
 * Runs the "quote" process of the definitions folder (-DBORepository=example/defs): a method
 * prices the order, a form asks for a discount, and a second method gives the total.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		DefaultBOUserExeContext context = new DefaultBOUserExeContext();
		BOuid uid = new StringBOuid("XML", "quote");
		// The repository reads quote.xml only once; the cast throws ClassCastException if the
		// instance is not a DefaultBOProcessV11.
		DefaultBOProcessV11 quote = (DefaultBOProcessV11) ProcessManager.getProcessManager()
			.getProcessObjectSource().newRef(context, uid, "quote", "BOProcess", null)
			.newInstance(context, uid, "quote");

		// Input values go in as strings, not numbers.
		Hashtable inputs = new Hashtable();
		inputs.put("qty", "3");
		inputs.put("unitPrice", "20");
		BOResult result = quote.run(inputs);
		// Only when the outputs are a BOForm is its uid printed; any other output, or null, prints
		// "none".
		System.out.println("run: status " + result.getStatus() + ", stopped on form "
			+ (result.getOutputs() instanceof BOForm ? result.getOutputs().getBOuid().getAsString() : "none"));

		Hashtable values = new Hashtable();
		values.put("discount", "10");
		result = quote.run(values);
		System.out.println("run with discount 10: status " + result.getStatus());
		// Copying into a TreeMap prints the outputs sorted by key.
		System.out.println("outputs: " + new java.util.TreeMap(quote.getOutputValues()));
	}
}
