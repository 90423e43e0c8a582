/*
 * Runs V11 processes through Kit and checks them at each stop: status 2 when the run has finished,
 * and output values. It covers steps guarded by conditions, tracing, required inputs, forms that
 * stop the run until user values come, back and goto navigation, sub-processes, recovery objects
 * and abort. Each process gets its own context unless a test shares one to check the basket.
 */
package testkit;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.BOInterfaces.exception.BOException;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOProcessV11;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOUserExeContext;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;

import org.junit.jupiter.api.Test;

class ProcessV11Test {

	static DefaultBOProcessV11 process(DefaultBOUserExeContext ctx, String uid) throws BOException {
		return (DefaultBOProcessV11) Kit.instance(ctx, uid, "BOProcess");
	}

	@Test
	void runsMethodStepsContextIfAndBasket() throws Exception {
		DefaultBOUserExeContext ctx = new DefaultBOUserExeContext();
		DefaultBOProcessV11 big = process(ctx, "order");
		// 4 * 30 gives total 120, and the condition branch adds label "big".
		assertEquals(2, big.run(Kit.map("qty", "4", "price", "30")).getStatus());
		assertEquals(Kit.map("total", 120, "label", "big"), big.getOutputValues());
		// The run puts one element into the context's basket.
		assertEquals(1, ctx.getBOBasket().size());

		DefaultBOProcessV11 small = process(new DefaultBOUserExeContext(), "order");
		assertEquals(2, small.run(Kit.map("qty", "2", "price", "3")).getStatus());
		// With 2 and 3 the run gives only total 6, so the branch that sets label is not taken.
		assertEquals(Kit.map("total", 6), small.getOutputValues());
	}

	@Test
	void runsWithTraceOn() throws Exception {
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream trace = new java.io.ByteArrayOutputStream();
		// Tracing is turned on before the process is made and turned off in finally, so other
		// tests run untraced.
		System.setProperty("BPTrace", "true");
		try {
			DefaultBOProcessV11 traced = process(new DefaultBOUserExeContext(), "order");
			System.setOut(new java.io.PrintStream(trace));
			assertEquals(2, traced.run(Kit.map("qty", "1", "price", "2")).getStatus());
		} finally {
			System.setOut(out);
			System.clearProperty("BPTrace");
		}
		// Trace lines name the step kind and the instance uid.
		assertTrue(trace.toString().contains("[Start] #DefaultBOProcessV11# ID=order/1"));
	}

	@Test
	void missingMandatoryInputIsRefused() throws Exception {
		DefaultBOProcessV11 p = process(new DefaultBOUserExeContext(), "order");
		BOException e = assertThrows(BOException.class, () -> p.run(Kit.map("price", "3")));
		assertTrue(e.getMessage().contains("qty"));
		// A null input map is refused too, since the required qty is then missing.
		assertThrows(BOException.class, () -> process(new DefaultBOUserExeContext(), "order").run(null));
	}

	@Test
	void formStopsTheRunAndUserValuesResumeIt() throws Exception {
		DefaultBOProcessV11 p = process(new DefaultBOUserExeContext(), "wizard");
		// The run stops at the first form, which already holds qty from the inputs.
		BOResult r = p.run(Kit.map("qty", "4"));
		assertTrue(r.getOutputs() instanceof BOForm);
		assertEquals("askprice/1", r.getOutputs().getBOuid().getAsString());
		assertEquals("4", Kit.attr(r.getOutputs(), "qty"));
		// Back is refused while the current form is the first form reached.
		assertFalse(p.isBackSupported());

		// Calling run again with user values resumes after the form and stops at the next one.
		r = p.run(Kit.map("price", "30"));
		assertEquals("confirm/1", r.getOutputs().getBOuid().getAsString());
		assertTrue(p.isBackSupported());

		r = p.back();
		// back returns the same askprice/1 instance, not a new one.
		assertEquals("askprice/1", r.getOutputs().getBOuid().getAsString());
		assertFalse(p.isBackSupported());
		r = p.gotoPreviousStep(new StringBOuid(null, "askprice/1"), null);
		assertEquals("askprice/1", r.getOutputs().getBOuid().getAsString());
		// An uid that matches no earlier step gives null.
		assertNull(p.gotoPreviousStep(new StringBOuid(null, "confirm/9"), null));

		r = p.run(Kit.map("price", "50"));
		// Going forward again makes a new confirm instance, confirm/2.
		assertEquals("confirm/2", r.getOutputs().getBOuid().getAsString());
		assertEquals(2, p.run(Kit.map()).getStatus());
		// total is 4 * 50 from the latest price.
		assertEquals(Kit.map("total", 200), p.getOutputValues());

		// back to a form that is the script's first step
		DefaultBOProcessV11 first = process(new DefaultBOUserExeContext(), "twoforms");
		first.run(Kit.map());
		assertEquals("confirm/1", first.run(Kit.map()).getOutputs().getBOuid().getAsString());
		// back works even when the form is the script's first step.
		assertEquals("askprice/1", first.back().getOutputs().getBOuid().getAsString());
	}

	@Test
	void subProcessRunsAndHandsBackToItsParent() throws Exception {
		DefaultBOUserExeContext ctx = new DefaultBOUserExeContext();
		DefaultBOProcessV11 p = process(ctx, "parent");
		BOResult r = p.run(Kit.map("qty", "3"));
		assertTrue(r.getOutputs() instanceof BOForm);
		// The parent stops at a form that already shows the sub-process's total for qty 3.
		assertEquals(30, Kit.attr(r.getOutputs(), "total"));
		assertEquals(2, p.run(Kit.map()).getStatus());
		assertEquals(Kit.map("total", 30), p.getOutputValues());

		// an if-step with no sequence gives the sub-process no result: the parent stops too
		assertNull(process(new DefaultBOUserExeContext(), "ifparent").run(null));
		DefaultBOProcessV11 added = process(new DefaultBOUserExeContext(), "ifparent");
		// The _addInProcess input adds the ifonly process to the run, and the run again ends with
		// no result.
		assertNull(added.run(Kit.map("_addInProcess", new StringBOuid("XML", "ifonly"))));
		assertFalse(added.isLastStep());
	}

	@Test
	void recoveryObjectRunsInPlaceOfTheFailedMethod() throws Exception {
		DefaultBOProcessV11 p = process(new DefaultBOUserExeContext(), "recover");
		BOResult r = p.run(Kit.map("b", "0"));
		// b 0 gives a zero product, Multiply throws, and the recovery object, the askprice form,
		// is shown instead.
		assertEquals("askprice/1", r.getOutputs().getBOuid().getAsString());
		assertEquals(2, p.run(Kit.map("b", "6")).getStatus());
		// Resuming with b 6 reruns the method, and total becomes 42.
		assertEquals(Kit.map("total", 42), p.getOutputValues());
	}

	@Test
	void abortDropsTheRunSoTheNextStartsAtOne() throws Exception {
		DefaultBOProcessV11 p = process(new DefaultBOUserExeContext(), "wizard");
		p.run(Kit.map("qty", "4"));
		p.run(Kit.map("price", "30"));
		p.abort();
		assertFalse(p.isBackSupported());
		// After abort, start begins a new run and returns status 1.
		assertEquals(1, p.start(Kit.map("qty", "5")).getStatus());
		BOResult r = p.run(Kit.map());
		assertEquals("askprice/1", r.getOutputs().getBOuid().getAsString());
		// The form is askprice/1 again with the new qty, so numbering restarted with the new run.
		assertEquals("5", Kit.attr(r.getOutputs(), "qty"));
	}
}
