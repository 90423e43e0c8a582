/*
 * Checks forms made through Kit: that execute returns the form itself, how field values and
 * definitions show up in the XML representation, how characters are escaped, and how HTML and Java
 * renderers are used. It also checks that newInstance copies a form's description under a new uid.
 */
package testkit;

import static org.junit.jupiter.api.Assertions.*;

import com.lanvebex.BOInterfaces.BODataInterfaces.BOAttributeDefinition;
import com.lanvebex.BOInterfaces.BODataInterfaces.BOForm;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.corefoundation.BODataInterfaces.BOResult;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOAttributeDefinition;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOForm;
import com.lanvebex.defaultkit.BOEngineImpl.DefaultBOUserExeContext;
import com.lanvebex.defaultkit.BOEngineImpl.type.StringBOuid;
import com.lanvebex.defaultkit.BOEngineImpl.util.XMLManipulator;

import java.io.StringReader;

import org.junit.jupiter.api.Test;

class FormTest {

	@Test
	void formExecutesAndRenders() throws Exception {
		DefaultBOUserExeContext ctx = new DefaultBOUserExeContext();
		// askprice is the form whose XML the assertions below take apart.
		DefaultBOForm form = (DefaultBOForm) Kit.instance(ctx, "askprice", "BOForm");
		BOResult r = form.execute(ctx);
		// Status 1 with the form itself as output: executing a form returns it for display and
		// does not compute anything.
		assertEquals(1, r.getStatus());
		assertSame(form, r.getOutputs());

		form.setAttributeValue(ctx, new StringBOuid("XML", "qty"), "4");
		BOAttributeDefinition price = form.getAttributeDefinition(new StringBOuid("XML", "price"));
		assertEquals("BOinteger", price.getDataType());
		assertEquals("unit price", ((DefaultBOAttributeDefinition) price).getAlias());
		// An uid that the form does not define gives null, not an exception.
		assertNull(form.getAttributeDefinition(new StringBOuid("XML", "none")));
		String xml = form.getRepresentation();
		assertTrue(xml.startsWith("<Process name=\"askprice\" uid=\"askprice\">"), xml);
		assertTrue(xml.contains("<field uid=\"qty\" name=\"qty\" datatype=\"BOinteger\">\n<BOValue value=\"4\"/>\n</field>"), xml);
		// The field name "Price & tax" must come out as &amp;, and a field with no value has no
		// BOValue child.
		assertTrue(xml.contains("<field uid=\"price\" name=\"Price &amp; tax\" datatype=\"BOinteger\">\n</field>"), xml);
		form.setAttributeValue(ctx, new StringBOuid("XML", "qty"), "12\" & up");
		CATXMLNode parsed = CATXMLNode.createNode(new StringReader(form.getRepresentation()));
		// Reading the XML back must restore the quote and ampersand exactly as set.
		assertEquals("12\" & up", XMLManipulator.getAttributeValue(XMLManipulator.getChildNode(XMLManipulator.getChildNode(parsed, "field"), "BOValue"), "value"));
		assertSame(form, form.getRenderer());

		DefaultBOForm html = (DefaultBOForm) Kit.instance(ctx, "confirm", "BOForm");
		assertEquals("<html><body>Confirm the order</body></html>\n", html.getRepresentation());

		DefaultBOForm summary = (DefaultBOForm) Kit.instance(ctx, "summary", "BOForm");
		// The summary form's renderer is a SummaryRenderer, which prints the form's own uid;
		// summary/1 is the first summary made in this context.
		assertEquals("Summary of summary/1", summary.getRenderer().getRepresentation());
	}

	@Test
	void newInstanceCopiesTheDescription() throws Exception {
		DefaultBOUserExeContext ctx = new DefaultBOUserExeContext();
		DefaultBOForm first = (DefaultBOForm) Kit.instance(ctx, "confirm", "BOForm");
		BOForm copy = (BOForm) first.newInstance(ctx, null, "copy");
		assertNotEquals(first.getBOuid().getAsString(), copy.getBOuid().getAsString());
		assertEquals(first.getRepresentation(), ((DefaultBOForm) copy).getRepresentation());
		// confirm/2 is the next number after first, so the copy did not take a number in the
		// confirm sequence.
		assertEquals("confirm/2", Kit.instance(ctx, "confirm", "BOForm").getBOuid().getAsString());
	}
}
