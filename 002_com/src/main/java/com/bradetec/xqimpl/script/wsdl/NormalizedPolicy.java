package com.bradetec.xqimpl.script.wsdl;

import java.util.ArrayList;

import org.w3c.dom.Element;

/**
 * A policy root whose children are always wrapped into one ExactlyOne after normalize runs.
 */
class NormalizedPolicy extends All
{
	NormalizedPolicy()
	{		
	}
	
    NormalizedPolicy(Element e)
    {
	    super(e);
    }

	void normalize() throws WSDLHelperException
	{
		//normalize all of my children first
		super.normalize();
		
		// now, wrap my children in a single ExactlyOne
		ExactlyOne eo = new ExactlyOne(m_children);
		
		// now set my children
		m_children = new ArrayList();
		// After this the only child is the ExactlyOne, which Policy.getAlternatives depends on at
		// index 0.
		m_children.add(eo);
	}
	
	String serialize(String indent)
	{
		String s = "wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\"";
		
		// With no children the element is written in self-closing form, and no newline is added.
		if (m_children.size() == 0)
		{
			return indent + "<" + s + "/>";
		}
		
		return indent + "<" + s + ">\n" + serializeChildren(indent + "   ") + indent + "</" + "wsp:Policy" + ">\n";
	}
}
