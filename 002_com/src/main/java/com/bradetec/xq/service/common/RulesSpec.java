package com.bradetec.xq.service.common;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A rules spec: the URLs of JavaScript helper files, JavaScript declarations and routing rules.
 * It is kept as XML:
 * <pre>
 * &lt;RulesSpec&gt;
 *   &lt;HelperFiles&gt;&lt;HelperFile&gt;url&lt;/HelperFile&gt;...&lt;/HelperFiles&gt;
 *   &lt;Declarations&gt;JavaScript&lt;/Declarations&gt;
 *   &lt;RoutingRules&gt;
 *     &lt;RoutingRule&gt;&lt;Condition&gt;JavaScript expression&lt;/Condition&gt;
 *       &lt;Address name="..." type="..." code="0"/&gt;&lt;/RoutingRule&gt;...
 *   &lt;/RoutingRules&gt;
 * &lt;/RulesSpec&gt;
 * </pre>
 * Elements are matched by local name, so the document may use a namespace.
 * The JavaScript of a spec is its declarations followed, if it has routing rules, by a function
 * rule() that returns a java.util.ArrayList of the RoutingRule objects whose condition holds.
 */
public class RulesSpec
{
	private String[] m_helperFileURLs = new String[0];
	private String m_declarations = "";
	private RoutingRule[] m_routingRules = new RoutingRule[0];

	public RulesSpec()
	{
	}

	public RulesSpec(String[] helperFileURLs, String declarations, RoutingRule[] routingRules)
	{
		m_helperFileURLs = (helperFileURLs == null) ? new String[0] : helperFileURLs;
		m_declarations = (declarations == null) ? "" : declarations;
		m_routingRules = (routingRules == null) ? new RoutingRule[0] : routingRules;
	}

	public RulesSpec(Element spec)
	{
		List helpers = new ArrayList();
		// Matched at any depth, not only under HelperFiles; each URL is trimmed.
		List nl = descendants(spec, "HelperFile", new ArrayList());
		for (int i = 0; i < nl.size(); i++)
			helpers.add(((Node) nl.get(i)).getTextContent().trim());
		m_helperFileURLs = (String[]) helpers.toArray(new String[helpers.size()]);

		nl = descendants(spec, "Declarations", new ArrayList());
		// Only the first Declarations element counts, and its text is not trimmed.
		m_declarations = (nl.size() == 0) ? "" : ((Node) nl.get(0)).getTextContent();

		List rules = new ArrayList();
		nl = descendants(spec, "RoutingRule", new ArrayList());
		for (int i = 0; i < nl.size(); i++)
		{
			Element rule = (Element) nl.get(i);
			// Condition and Address come from the first matching direct child only.
			Element condition = child(rule, "Condition");
			Element address = child(rule, "Address");
			// getAttribute gives "" for a missing attribute, so no Address or no code means code
			// 0; a non-numeric code throws NumberFormatException.
			String code = (address == null) ? "" : address.getAttribute("code");
			rules.add(new RoutingRule(condition == null ? "" : condition.getTextContent().trim(),
				address == null ? null : address.getAttribute("name"),
				address == null ? null : address.getAttribute("type"),
				code.length() == 0 ? 0 : Integer.parseInt(code.trim())));
		}
		m_routingRules = (RoutingRule[]) rules.toArray(new RoutingRule[rules.size()]);
	}

	public String[] getHelperFileURLs()
	{
		return m_helperFileURLs;
	}

	public String getDeclarations()
	{
		return m_declarations;
	}

	public RoutingRule[] getRoutingRules()
	{
		return m_routingRules;
	}

	/**
	 * Example: declarations "var n = 1;" and one rule, "n > 0" to "S" with code 1, give the
	 * declarations, then rule() adding RoutingRule(null, "S", null, 1) when n > 0. Without rules
	 * no rule() is emitted.
	 */
	public String toJavaScript()
	{
		StringBuilder js = new StringBuilder();
		if (m_declarations.length() > 0)
			js.append(m_declarations).append('\n');
		if (m_routingRules.length > 0)
		{
			js.append("function rule()\n{\n");
			js.append("    var addresses = new java.util.ArrayList();\n");
			for (int i = 0; i < m_routingRules.length; i++)
			{
				RoutingRule r = m_routingRules[i];
				// The condition is inserted verbatim as JavaScript source.
				js.append("    if (").append(r.getConditionExpression()).append(")\n");
				// The condition is passed as null, since CBR only uses the address.
				js.append("        addresses.add(new Packages.com.bradetec.xq.service.common.RoutingRule(null, ")
					.append(quote(r.getEndpointName())).append(", ")
					.append(quote(r.getInternalTypeName())).append(", ")
					.append(r.getEndpointCode()).append("));\n");
			}
			js.append("    return addresses;\n}\n");
		}
		return js.toString();
	}

	public Element toDOM()
	{
		Document doc;
		try
		{
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e.getMessage());
		}
		Element root = doc.createElement("RulesSpec");
		doc.appendChild(root);
		Element helpers = (Element) root.appendChild(doc.createElement("HelperFiles"));
		for (int i = 0; i < m_helperFileURLs.length; i++)
			helpers.appendChild(doc.createElement("HelperFile")).appendChild(doc.createTextNode(m_helperFileURLs[i]));
		// Always written, even when empty, so reading back gives the same declarations.
		root.appendChild(doc.createElement("Declarations")).appendChild(doc.createTextNode(m_declarations));
		Element rules = (Element) root.appendChild(doc.createElement("RoutingRules"));
		for (int i = 0; i < m_routingRules.length; i++)
		{
			RoutingRule r = m_routingRules[i];
			Element rule = (Element) rules.appendChild(doc.createElement("RoutingRule"));
			rule.appendChild(doc.createElement("Condition")).appendChild(doc.createTextNode(r.getConditionExpression()));
			Element address = (Element) rule.appendChild(doc.createElement("Address"));
			if (r.getEndpointName() != null)
				address.setAttribute("name", r.getEndpointName());
			if (r.getInternalTypeName() != null)
				address.setAttribute("type", r.getInternalTypeName());
			// Always written, so the code survives a read back.
			address.setAttribute("code", String.valueOf(r.getEndpointCode()));
		}
		return root;
	}

	public String toXMLSource()
	{
		try
		{
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// No XML declaration, so the text can be placed inside another document.
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			t.transform(new DOMSource(toDOM()), new StreamResult(out));
			return out.toString();
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e.getMessage());
		}
	}

	private static Element child(Element parent, String localName)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && localName.equals(localName(n)))
				return (Element) n;
		}
		return null;
	}

	private static List descendants(Element parent, String localName, List found)
	{
		// Depth first in document order; a match's own descendants are searched too.
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element)
			{
				if (localName.equals(localName(n)))
					found.add(n);
				descendants((Element) n, localName, found);
			}
		}
		return found;
	}

	private static String localName(Node n)
	{
		String name = n.getNodeName();
		// "x:Condition" gives "Condition"; with no colon indexOf is -1, so the whole name is kept.
		return name.substring(name.indexOf(':') + 1);
	}

	private static String quote(String s)
	{
		if (s == null)
			return "null";
		// Backslashes are doubled before quotes are escaped, else the backslash added for a quote
		// would be doubled too. E.g. a"b becomes "a\"b".
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}
}
