package modelobjects.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Hashtable;

import org.junit.Test;

/**
 * Templates parsed and processed against replacement data, as TemplateTest drives them.
 */
public class TemplateProcessorTest
{
	private static String process(String template, Object data)
	{
		char[] source = template.toCharArray();
		TemplateFragment[] fragments = TemplateParser.defaultParseTemplateSource(source);
		StringWriter out = new StringWriter();
		new TemplateProcessor(source, fragments, "test", new PrintWriter(out), data).processTemplate();
		return out.toString();
	}

	private static Hashtable catalog()
	{
		Hashtable data = new Hashtable();
		TemplateTest.Manufacturer fred = new TemplateTest.Manufacturer("Fred's");
		data.put("Title", "Things");
		data.put("Product", new Object[] { new TemplateTest.Product("Foo", fred, "f1"),
			new TemplateTest.Product("Baz", fred, null) });
		return data;
	}

	@Test
	public void rendersACatalogTemplate()
	{
		String template = "<h1><SUBST \"title\"/></h1>\n"
			+ "<FOREACH p=\"product\">\n"
			+ "  <IF TEST=\"p.model != null\">\n"
			+ "<SUBST \"p.name + ' (' + p.model + ')'\"/> by <SUBST \"p.source.name\"/>\n"
			+ "  <ELSE>\n"
			+ "<SUBST \"p.name\"/>: <SUBST \"p.model\">no model</SUBST>\n"
			+ "  </IF>\n"
			+ "</FOREACH>\n.";
		assertEquals("<h1>Things</h1>\n\n\nFoo (f1) by Fred's\n\n\n\nBaz: no model\n\n\n.", process(template, catalog()));
	}

	@Test
	public void variablesAndNestedConditions()
	{
		String template = "<VAR n=\"product.length\"><VAR big=\"n > 1\">"
			+ "<IF TEST=\"big\"><IF TEST=\"n == 3\">three<ELSE>not three</IF><ELSE>small</IF>"
			+ "<VAR n=\"n + 1\">/<SUBST \"n\"/>";
		assertEquals("not three/3", process(template, catalog()));
	}

	@Test
	public void beanDataAndEmptyLoops()
	{
		TemplateTest.Manufacturer bean = new TemplateTest.Manufacturer("Acme");
		assertEquals("Acme has: none.", process("<SUBST \"name\"/> has:<FOREACH p=\"products\"> <SUBST \"p.name\"/></FOREACH>"
			+ "<IF TEST=\"products.size() == 0\"> none</IF>.", bean));
	}

	@Test
	public void templateFileWithMultibyteTextIsReadWhole() throws Exception
	{
		File file = File.createTempFile("template", ".txt");
		file.deleteOnExit();
		FileWriter writer = new FileWriter(file);
		writer.write("Caf\u00e9: <SUBST \"title\"/>");
		writer.close();
		StringWriter out = new StringWriter();
		new TemplateProcessor(new ParsedTemplate(file, null, false, false), new PrintWriter(out), catalog()).processTemplate();
		assertTrue(out.toString(), out.toString().endsWith(": Things"));
	}

	@Test
	public void staticMethodsOfTheGivenClassesCanBeCalled()
	{
		char[] source = "<SUBST \"toHexString(255)\"/>".toCharArray();
		TemplateFragment[] fragments = TemplateParser.defaultParseTemplateSource(source, new Class[] { Integer.class }, false);
		StringWriter out = new StringWriter();
		new TemplateProcessor(source, fragments, "test", new PrintWriter(out), new Hashtable()).processTemplate();
		assertEquals("ff", out.toString());
	}

	@Test
	public void unknownOrBrokenTagsStayLiteralText()
	{
		assertEquals("a <B>b</B> <SUBST \"1 +\"/> c", process("a <B>b</B> <SUBST \"1 +\"/> c", new Hashtable()));
	}
}
