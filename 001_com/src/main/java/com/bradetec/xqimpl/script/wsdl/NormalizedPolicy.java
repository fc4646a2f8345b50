/*
 * Root wsp:Policy node. It normalizes its subtree exactly as an All does and then wraps the
 * resulting children in a single ExactlyOne, which gives the normalized shape Policy, then
 * ExactlyOne, then the alternatives. The root tag it writes carries the wsp namespace declaration.
 */
package com.bradetec.xqimpl.script.wsdl;

import java.util.ArrayList;

import org.w3c.dom.Element;

class NormalizedPolicy
    extends All
{
    NormalizedPolicy() {}

    NormalizedPolicy(Element e)
    {
        super(e);
    }

    void normalize()
        throws WSDLHelperException
    {
        super.normalize();
        
        // The current child list is handed to the new ExactlyOne and replaced by a fresh list that
        // holds only that node, so [All1, All2] becomes [ExactlyOne(All1, All2)].
        ExactlyOne eo = new ExactlyOne(m_children);
        m_children = new ArrayList();
        m_children.add(eo);
    }
    
    String serialize(String indent)
    {
        // The namespace declaration sits on the root tag so that the wsp prefix used by the child
        // elements is bound in the output.
        String s = "wsp:Policy xmlns:wsp=\"http://schemas.xmlsoap.org/ws/2004/09/policy\"";
        if (m_children.size() == 0)
            return indent + "<" + s + "/>";
        else
            return indent + "<" + s + ">\n"
                + serializeChildren(indent + "   ")
                + indent + "</wsp:Policy>\n";
    }

}
