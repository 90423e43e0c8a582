/*
 * Runs method objects made through Kit with their inputs set as attributes, and checks status
 * codes, result attributes and thrown errors. The kinds covered are Java 1.1 methods, web-service
 * methods whose status text decides the result, and V10 methods and processes whose steps are
 * linked by mapping. Each execute call uses a fresh context.
 */
package testkit;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutable;
import com.lanvebex.corefoundation.BODataInterfaces.BOExecutionException;
import com.lanvebex.corefoundation.BODataInterfaces.BOProcess;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOUserExeContext;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.pprgenericws.Status;

import org.junit.jupiter.api.Test;

class MethodTest {

	/**
	 * Inputs come as uid and value pairs, set in order on the new object before it runs.
	 */
	static BOObject method(DefaultBOUserExeContext ctx, String uid, String type, Object... inputs) throws BOException {
		BOObject m = Kit.instance(ctx, uid, type);
		for (int i = 0; i < inputs.length; i += 2)
			m.setAttributeValue(ctx, new StringBOuid("XML", (String) inputs[i]), inputs[i + 1]);
		return m;
	}

	static BOResult execute(String uid, String type, Object... inputs) throws BOException {
		DefaultBOUserExeContext ctx = new DefaultBOUserExeContext();
		return ((BOExecutable) method(ctx, uid, type, inputs)).execute(ctx);
	}

	@Test
	void java11MethodConvertsInputsAndWritesResults() throws Exception {
		// The strings "6" and "7" are converted to integers for Multiply, so product is 42.
		BOResult r = execute("multiply", "BOMethod", "a", "6", "b", "7");
		assertEquals(1, r.getStatus());
		assertEquals(42, Kit.attr(r.getOutputs(), "product"));
		// an absent optional input keeps its place: b stays the second argument
		assertEquals(7, Kit.attr(execute("multiply", "BOMethod", "b", "7").getOutputs(), "product"));
	}

	@Test
	void java11MethodErrors() throws Exception {
		// b is required, so leaving it out fails before the method runs, with its name in the
		// message.
		BOExecutionException missing = assertThrows(BOExecutionException.class, () -> execute("multiply", "BOMethod", "a", "6"));
		assertTrue(missing.getMessage().contains("Missing b"));
		// Multiply sets errorCode -11 for a negative product, and that code becomes the result
		// status.
		assertEquals(-11, execute("multiply", "BOMethod", "a", "-1", "b", "7").getStatus());
		// "x" is not a BOinteger: it is passed as 0, and a zero product is thrown by the method
		BOExecutionException thrown = assertThrows(BOExecutionException.class, () -> execute("multiply", "BOMethod", "a", "x", "b", "7"));
		// The exception Multiply set is wrapped in BOExecutionException and can be reached through
		// getWrappedException.
		assertTrue(thrown.getWrappedException() instanceof IllegalArgumentException);
	}

	@Test
	void webServiceMethodStatusGivesTheResult() throws Exception {
		BOResult r = execute("wsupdate", "BOMethod", "item", "bolt");
		assertEquals(1, r.getStatus());
		assertEquals("Updated bolt", ((Status) Kit.attr(r.getOutputs(), "status")).getStatus());
		// StockService returns a failure text for "unknown", and that status gives -11.
		assertEquals(-11, execute("wsupdate", "BOMethod", "item", "unknown").getStatus());
		assertThrows(BOExecutionException.class, () -> execute("wsupdate", "BOMethod"));
		assertEquals(1, execute("wsnotify", "BOMethod", "item", "bolt").getStatus());
		// wsremove and a missing item both throw rather than return a status.
		assertThrows(BOExecutionException.class, () -> execute("wsremove", "BOMethod", "item", "bolt"));
	}

	@Test
	void v10MethodRunsItsJavaClass() throws Exception {
		BOResult r = execute("mulv10", "BOMethodV10", "a", "3", "b", "4");
		assertEquals(12, Kit.attr(r.getOutputs(), "product"));
		// With a left out, Multiply counts it as 1, so the product is b, which is 4.
		assertEquals(4, Kit.attr(execute("mulv10", "BOMethodV10", "b", "4").getOutputs(), "product"));
	}

	@Test
	void v10ProcessRunsStepsLinkedByMapping() throws Exception {
		DefaultBOUserExeContext ctx = new DefaultBOUserExeContext();
		BOProcess p = (BOProcess) Kit.instance(ctx, "flowv10", "BOProcessV10");
		// start takes the inputs as a map and runs the first step, whose product is 3 * 4.
		assertEquals(12, Kit.attr(p.start(Kit.map("a", "3", "b", "4")).getOutputs(), "product"));
		BOResult second = p.runForward(null);
		// The second step is a new instance, mulv10/2, in the same context.
		assertEquals("mulv10/2", second.getOutputs().getBOuid().getAsString());
		assertEquals(24, Kit.attr(second.getOutputs(), "product"));
		assertTrue(p.isLastStep());
		// Once the last step has run, another runForward gives status 2.
		assertEquals(2, p.runForward(null).getStatus());

		BOProcess again = (BOProcess) Kit.instance(new DefaultBOUserExeContext(), "flowv10", "BOProcessV10");
		again.start(Kit.map("a", "1", "b", "5"));
		// run goes through the remaining steps to the end, which gives status 2.
		assertEquals(2, again.run(null).getStatus());

		// a sub-process that ends with no result stops the run instead of crashing it
		BOProcess sub = (BOProcess) Kit.instance(new DefaultBOUserExeContext(), "flowsub", "BOProcessV10");
		assertEquals(1, sub.start(null).getStatus());
		// start still succeeds, but run returns null once the sub-process ends with no result.
		assertNull(sub.run(null));
	}
}
