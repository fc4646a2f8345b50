/*
 * Represents the wsp:ExactlyOne policy operator, where one child alternative applies. normalize
 * runs processChildren, normalizeOptionalAssertions and applyAssociativity before the base step,
 * without the distributivity and pruning steps that All adds. Unlike All, it writes opening and
 * closing tags even when it has no children.
 */
package com.bradetec.xqimpl.script.wsdl;

import java.util.List;

import org.w3c.dom.Element;

class ExactlyOne
    extends PolicyElement
{
    ExactlyOne() {}

    ExactlyOne(List assertions)
    {
        super(assertions);
    }

    ExactlyOne(Element e)
    {
        super(e);
    }
    
    String serialize(String indent)
    {
        return indent + "<wsp:ExactlyOne>\n"
            + serializeChildren(indent + "   ")
            + indent + "</wsp:ExactlyOne>";
    }

    void normalize()
        throws WSDLHelperException
    {
        processChildren();
        normalizeOptionalAssertions();
        applyAssociativity();
        
        super.normalize();
    }
    

}
