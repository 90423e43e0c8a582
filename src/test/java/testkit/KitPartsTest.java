/*
 * Unit checks of separate engine parts, each with no process run. The parts are: the method
 * descriptor's XML round trip, the process register keyed by context, the result-set cursor, the
 * array types, the XML node and XMLManipulator helpers, and the expression parser together with
 * evaluation against a Hashtable of variable values.
 */
package testkit;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOObject;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOparameters;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOarrayBOuid;
import com.lanvebex.BOInterfaces.BODataInterfaces.type.BOuid;
import com.lanvebex.BOInterfaces.exception.BOEvaluateExpressionError;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOMethodDescriptor.Argument;
import com.lanvebex.corefoundation.BODataInterfaces.BOProcess;
import com.lanvebex.corefoundation.ProcessRegister;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOMethodDescriptor;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOProcessV11;
import com.lanvebex.defaultkit.BOEngineImpl.type.DefaultBOResultSet;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.Expression;
import com.lanvebex.defaultkit.BOEngineImpl.util.ParseExpression;
import com.lanvebex.defaultkit.BOEngineImpl.util.SyntaxError;
import com.lanvebex.defaultkit.BOEngineImpl.util.XMLManipulator;

import java.io.StreamTokenizer;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class KitPartsTest {

	/**
	 * Only name and datatype are set, and the round trip below shows that uid and alias are filled
	 * from the name.
	 */
	static Argument argument(String name, String datatype) {
		Argument a = new Argument();
		a.name = name;
		a.datatype = datatype;
		return a;
	}

	@Test
	void methodDescriptorRoundTrip() {
		DefaultBOMethodDescriptor d = new DefaultBOMethodDescriptor();
		d.setName("price & tax");
		// The accented name and, above, the '&' in the method name check that the XML description
		// escapes and restores them.
		d.setInputsDefinition(new Argument[] {argument("quantité", "BOinteger"), argument("code", "BOstring")});
		d.setResultsDefinition(new Argument[] {argument("total", "BOinteger")});
		DefaultBOMethodDescriptor back = new DefaultBOMethodDescriptor();
		back.initFromXMLDescription(d.getXMLDescription());
		assertEquals("price & tax", back.getName());
		assertEquals(2, back.getInputsDefinition().length);
		assertEquals("quantité", back.getInputsDefinition()[0].name);
		assertEquals("code", back.getInputsDefinition()[1].uid);
		assertEquals("BOstring", back.getInputsDefinition()[1].datatype);
		assertEquals("total", back.getResultsDefinition()[0].alias);
	}

	@Test
	void processRegisterKeepsProcessesPerContext() {
		ProcessRegister register = new ProcessRegister();
		BOuid context = new StringBOuid(null, "manager-1");
		BOProcess process = new DefaultBOProcessV11(new StringBOuid(null, "p1"), "p1");
		register.registerProcess(process, context);
		// A process registered before its context is registered is not kept: the host lookup gives
		// null.
		assertNull(register.getRegisterHost(process.getBOuid()));
		register.registerContext(() -> context);
		register.registerProcess(process, context);
		// A new StringBOuid with the same text finds the entry, so lookups compare uid values, not
		// object identity.
		assertEquals(context, register.getRegisterHost(new StringBOuid(null, "p1")));
		assertSame(process, register.getProcess(new StringBOuid(null, "p1"), context));
		assertNull(register.getProcess(new StringBOuid(null, "p1"), new StringBOuid(null, "other")));
		register.unregisterProcess(process, context);
		assertNull(register.getProcess(new StringBOuid(null, "p1"), context));
	}

	@Test
	void resultSetCursor() {
		DefaultBOResultSet set = new DefaultBOResultSet();
		// The cursor starts before the first row, so next on an empty set is false.
		assertFalse(set.next());
		set.addLine(new Object[] {"a", 1});
		set.addLine(new Object[] {"b", 2});
		assertTrue(set.next());
		assertEquals("a", set.getStringValue(0));
		// A column past the end of the row gives null rather than throwing.
		assertNull(set.getStringValue(2));
		assertTrue(set.next());
		// The Integer 2 is returned as the string "2".
		assertEquals("2", set.getStringValue(1));
		assertFalse(set.next());
		// fetch takes a zero-based row index: with two rows, 2 is out of range and 0 is the first
		// row.
		assertFalse(set.fetch(2));
		assertTrue(set.fetch(0));
		assertEquals("a", ((Object[]) set.getRow())[0]);
		set.resetPosition();
		// resetPosition moves the cursor back before the first row, so getRow has no row to index
		// and throws.
		assertThrows(ArrayIndexOutOfBoundsException.class, set::getRow);
		assertEquals(2, set.getRowCount());
	}

	@Test
	void arrayTypes() {
		BOuid u = new StringBOuid(null, "u");
		BOarrayBOuid uids = new BOarrayBOuid(null);
		// An array built with null has nothing behind it until addAll, so size throws
		// NullPointerException.
		assertThrows(NullPointerException.class, uids::size);
		// null elements are kept and counted.
		uids.addAll(new BOuid[] {u, null});
		assertEquals(2, uids.size());
		assertSame(u, uids.get(0));
		assertNull(uids.get(1));
		BOarrayBOObject objects = new BOarrayBOObject();
		objects.add((BOObject) null);
		assertEquals(1, objects.size());
		BOarrayBOparameters params = new BOarrayBOparameters();
		params.addAll(new com.lanvebex.BOInterfaces.BODataInterfaces.type.BOparameters[] {null});
		assertEquals(1, params.size());
	}

	@Test
	void xmlNodesAndManipulator() throws Exception {
		// The sample has attributes with entities, repeated and empty child elements, and two
		// class definitions: one with a package and one without.
		CATXMLNode root = CATXMLNode.createNode(new StringReader(
			"<t z=\"1\" a=\"x&amp;&quot;y\"><c n=\"1\"/><d/><c n=\"2\"/>"
			+ "<java type=\"java\"><package value=\"java.util\"/><class value=\"Vector\"/></java>"
			+ "<nopkg type=\"java\"><class value=\"x.Y\"/></nopkg></t>"));
		// Attribute names are enumerated in document order, so z comes first.
		assertEquals("z", root.getAttributeNames().nextElement());
		assertEquals("x&\"y", XMLManipulator.getAttributeValue(root, "a"));
		assertNull(XMLManipulator.getAttributeValue(null, "a"));
		assertEquals("1", XMLManipulator.getAttributeValue(XMLManipulator.getChildNode(root, "c"), "n"));
		assertNull(XMLManipulator.getChildNode(root, "missing"));
		// A name with no match gives an empty array, and a null node gives null.
		assertEquals(2, XMLManipulator.getElements(root, "c").length);
		assertEquals(0, XMLManipulator.getElements(root, "missing").length);
		assertNull(XMLManipulator.getElements(null, "c"));
		assertEquals(Vector.class, XMLManipulator.getClassFromDefinition(XMLManipulator.getChildNode(root, "java")));
		// A class element without a package element gives no class.
		assertNull(XMLManipulator.getClassFromDefinition(XMLManipulator.getChildNode(root, "nopkg")));
		assertNull(XMLManipulator.getClassFromDefinition(XMLManipulator.getChildNode(root, "d")));

		java.util.Enumeration children = root.getChildren();
		for (int i = 0; i < 5; i++) children.nextElement();
		// After the five children the enumeration returns null rather than throwing.
		assertNull(children.nextElement());

		StringWriter out = new StringWriter();
		// Writing the tree out and reading it back must keep the decoded attribute and all five
		// children.
		root.streamNode(out);
		CATXMLNode again = CATXMLNode.createNode(new StringReader(out.toString()));
		assertEquals("x&\"y", again.getAttributeValue("a"));
		assertEquals(5, again.countChildren());
	}

	/**
	 * Values come as name and value pairs, so a variable's value reaches evaluation as a string.
	 */
	static double eval(String text, Object... values) throws Exception {
		Expression e = ParseExpression.expression(new StreamTokenizer(new StringReader(text)));
		return e.value(Kit.map(values));
	}

	@Test
	void expressionRules() throws Exception {
		assertEquals(7, eval("1 + 2 * 3"));
		assertEquals(-4, eval("(1 - 3) * 2"));
		// The variable's string value "2" is used as a number: 2 / 4 = 0.5.
		assertEquals(0.5, eval("x.var.input.qty / 4", "x.var.input.qty", "2"));
		assertEquals(1, eval("x.a.b.n > 9", "x.a.b.n", "10"));
		// Comparisons give 1 for true; "big" = "big" and 2 >= 2 are both 1, and & of them is 1.
		assertEquals(1, eval("x.a.b.s = \"big\" & 2 >= 2", "x.a.b.s", "big"));
		assertEquals(1, eval("1 <> 1 | 1 <= 0 | \"b\" < \"c\""));
		// A variable with no value fails only at evaluation, not when parsing.
		assertThrows(BOEvaluateExpressionError.class, () -> eval("x.a.b.n > 1"));
		assertThrows(SyntaxError.class, () -> eval("(1 + 2"));
		assertThrows(SyntaxError.class, () -> eval("1 2"));
		Vector names = ParseExpression.expression(new StreamTokenizer(new StringReader("x.a.b.c + x.a.b.c * x.p.q.r"))).getVariableExpression(new Vector());
		// x.a.b.c appears twice but is listed once, so two distinct names remain.
		assertEquals(2, names.size());
	}
}
