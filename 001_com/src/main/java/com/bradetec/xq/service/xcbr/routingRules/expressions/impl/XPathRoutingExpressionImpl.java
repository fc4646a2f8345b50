package com.bradetec.xq.service.xcbr.routingRules.expressions.impl;

import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.configuration.RoutingExpressionConfiguration;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;
import com.bradetec.xq.service.xcbr.routingRules.expressions.RoutingExpression;

import java.io.StringReader;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;

import net.sf.saxon.xpath.XPathFactoryImpl;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Tests the XML of a message part with an XPath expression. Arguments: "xpath" (required), the
 * expression, with the rules' namespace prefixes; "partIndex", the part (default 0); "value":
 * if given, the expression's string value must equal it, otherwise the expression's boolean
 * value decides.
 */
public class XPathRoutingExpressionImpl implements RoutingExpression
{
	public static final String XPATH_ARGUMENT = "xpath";
	public static final String PART_INDEX_ARGUMENT = "partIndex";
	public static final String VALUE_ARGUMENT = "value";

	private String xpath_;
	/**
	 * Part 0 unless partIndex is given.
	 */
	private int partIndex_ = 0;
	private String value_;
	private XPathExpression expression_;

	public void initialize(RoutingExpressionConfiguration argConfiguration) throws RoutingRuleException
	{
		xpath_ = argConfiguration.getArgument(XPATH_ARGUMENT);
		// A blank expression is refused here rather than failing later, when it is compiled.
		if (xpath_ == null || xpath_.trim().length() == 0)
		{
			throw new RoutingRuleException("An XPath routing expression must specify the argument " + XPATH_ARGUMENT);
		}
		if (argConfiguration.isArgumentDefined(PART_INDEX_ARGUMENT))
		{
			try
			{
				// E.g. " 2 " gives 2; a non-integer is reported together with the expression it
				// belongs to.
				partIndex_ = Integer.parseInt(argConfiguration.getArgument(PART_INDEX_ARGUMENT).trim());
			}
			catch (Exception e)
			{
				throw new RoutingRuleException("Invalid " + PART_INDEX_ARGUMENT + " of the XPath routing expression " + xpath_, e);
			}
		}
		// Null when absent, which makes route use the expression's boolean value.
		value_ = argConfiguration.getArgument(VALUE_ARGUMENT);
	}

	public void initializeXPath(NamespaceContext argNamespaces) throws RoutingRuleException
	{
		try
		{
			// Saxon's XPath factory is named directly rather than found through
			// XPathFactory.newInstance.
			XPath xpath = new XPathFactoryImpl().newXPath();
			// Without a namespace context, the expression's prefixed names cannot be resolved.
			if (argNamespaces != null)
			{
				xpath.setNamespaceContext(argNamespaces);
			}
			expression_ = xpath.compile(xpath_);
		}
		catch (Exception e)
		{
			throw new RoutingRuleException("Invalid XPath routing expression " + xpath_, e);
		}
	}

	public boolean route(InvocationContext argInvContext, RoutingContext argInvContextCriteria) throws RoutingRuleException
	{
		try
		{
			// Compiled on first use when initializeXPath was not called, with the criteria's
			// namespaces if there are any.
			if (expression_ == null)
			{
				initializeXPath(argInvContextCriteria == null ? null : argInvContextCriteria.getNamespaces());
			}
			// A missing part is a non-match, not an error.
			if (!argInvContext.isPartPresent(partIndex_))
			{
				return false;
			}
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			// External entities and the external DTD are not loaded while the part is parsed.
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			Document doc = dbf.newDocumentBuilder().parse(
				new InputSource(new StringReader(argInvContext.getMessagePartAsString(partIndex_))));
			if (value_ != null)
			{
				return value_.equals(expression_.evaluate(doc, XPathConstants.STRING));
			}
			return ((Boolean) expression_.evaluate(doc, XPathConstants.BOOLEAN)).booleanValue();
		}
		catch (RoutingRuleException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new RoutingRuleException("Cannot evaluate the XPath routing expression " + xpath_, e);
		}
	}
}
