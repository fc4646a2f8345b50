/*
 * Leaf policy node wrapping a single assertion element. It serializes that element, reports the
 * Optional attribute of the 2004/09 policy namespace, and can produce an independent copy with
 * that attribute kept or removed.
 */
package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.xqimpl.util.DOMUtils;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

class Assertion
    extends PolicyElement
{
    Assertion(Element e)
    {
        super(e);
    }
    
    String serialize(String indent)
    {
        StringWriter sw = new StringWriter();
        DOMUtils.serializeNodeToWriter(m_elem, sw);        
        return indent + sw.toString();
    }

    boolean isOptional()
    {
        // An assertion counts as optional when the Optional attribute in the 2004/09 policy
        // namespace is present and holds the boolean value true.
        String e = m_elem.getAttributeNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "Optional");
        // The attribute value is trimmed and then accepted as "true" or "1", so " 1 " counts as
        // optional while "false" or an absent attribute does not.
        return e != null && ("true".equals(e.trim()) || "1".equals(e.trim()));
    }
    
    /**
     * Copies the element by serializing it and parsing the text again, so the copy lives in a new
     * Document and editing it never touches the original. When optional is false the Optional
     * attribute is removed, so the copy counts as mandatory. Any serialize or parse failure is
     * wrapped in a WSDLHelperException.
     */
    Assertion clone(boolean optional)
        throws WSDLHelperException
    {
        try
        {
            // not the best way but most readyable.
            StringWriter sw = new StringWriter();
            DOMUtils.serializeNodeToWriter(m_elem, sw);
            DocumentBuilder b = DOMUtils.getDocumentBuilder();
            InputSource src = new InputSource(new StringReader(sw.toString()));
            Document doc = b.parse(src);
            Element e = doc.getDocumentElement();
            if (!optional)
            {
                e.removeAttributeNS("http://schemas.xmlsoap.org/ws/2004/09/policy", "Optional");
            }
            return new Assertion(e);
        }
        catch (Exception e)
        {
            throw new WSDLHelperException(e);
        }
    }
}
