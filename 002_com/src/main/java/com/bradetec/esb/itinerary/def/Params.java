/*
 * Reads and writes the params block of an itinerary step. The two parse methods turn a params
 * element into an XQParameters set: one works from a StAX reader on the element, the other from a
 * DOM element. serialize writes such a set back out as xq:params markup. Each entry carries a
 * name, a type code (1 for string text, 2 for an XML element) and an optional url reference, and a
 * non-empty url is written in place of the value. Neither parse method returns null; both give an
 * empty set when the element is not named params.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.config.XQParamsConfigHelper;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.StaxUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.IOException;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.apache.commons.lang3.StringEscapeUtils;

public class Params 
{
	
	// XQParams elements 
	public static final String PARAMS = "params";
	public static final String STRING_PARAM = "stringParam";
	public static final String XML_PARAM = "xmlParam";
	
	public static final String NAME="name";
	public static final String URL = "url";
	
	/**
	 * Expects the reader on the params start element and steps past it. Adds one entry for each
	 * stringParam or xmlParam child. Stops on the params end event, or on the start of the first
	 * child with any other name without consuming it, so the caller's next call to next moves on
	 * from there.
	 */
	public static XQParameters parse(XMLStreamReader xsr, String paramsElemName) throws XMLStreamException {
		
		XQParametersImpl params = new XQParametersImpl(true);

		if (paramsElemName.equals(PARAMS)) {
			String elementName = null;
			String paramName = null;
			String url = null;
			// parameter types: 1 = string, 2 = XML element
			int paramType = 1;
            Document doc = null;
            Object paramVal = null;
			xsr.next();
			while (xsr.hasNext()) {
                int eventType = xsr.getEventType();
                // Reset for every event so that a name, value or url read for one child never
                // carries over to the next one.
                paramType = 1;
                paramName = null;
                paramVal = null;
                url = null;
                
				if (eventType == XMLStreamConstants.START_ELEMENT) {
	                elementName = xsr.getLocalName();
	                paramName = xsr.getAttributeValue(null, NAME);	
					url = xsr.getAttributeValue(null, URL);
					if (elementName.equals(STRING_PARAM)) {
						paramType = 1;
						// getElementText leaves the reader on the stringParam end element, so the
						// xsr.next at the bottom of the loop moves to the following sibling.
						paramVal = xsr.getElementText();
						params.setParameterObject(paramName, paramType, paramVal, url);
					} else if (elementName.equals(XML_PARAM)) {
						paramType = 2;
						doc = StaxUtils.read(xsr);
						// The stored value is the first child element of the read document's root,
						// not the root itself, so a wrapper element around the value is dropped.
						paramVal = DOMUtils.getFirstChildElement(doc.getDocumentElement());
						params.setParameterObject(paramName, paramType, paramVal, url);
						// the reader is already positioned past the xml parameter
						continue;
					} else {
						break;
					}
				} else if (eventType == XMLStreamConstants.END_ELEMENT) {
	                elementName = xsr.getLocalName();
	                if (elementName.equals(PARAMS)) {
	                    break;
	                }					
				}
                xsr.next();	
			}
        }

        return params;
    }

    /**
     * The returned set is the XQParamsConfigHelper built from the element itself; a null element
     * or one with another local name gives an empty XQParametersImpl instead.
     */
    public static XQParameters parse(Element paramsElem) {

        XQParametersImpl params = null;

        if (paramsElem != null) {
            String paramsElemName = paramsElem.getLocalName();
            if (paramsElemName.equals(PARAMS)) {
                params = new XQParamsConfigHelper(paramsElem);
            }
        }
        return params == null ? new XQParametersImpl() : params;
    }

  

    /**
     * Writes nothing for a null or empty set, so a node without parameters gets no xq:params
     * element at all. An entry with a non-empty ref is written self-closed with a url attribute
     * and no value; for example, name a with ref r gives <xq:stringParam name="a" url="r"/>.
     */
    static void serialize(XQParameters params, Writer writer) throws IOException {
        
        if (params == null)
            return;

        Map paramInfoMap  = params.getAllInfo();

        if (paramInfoMap.size() == 0)
            return;

        Iterator paramsIter = paramInfoMap.values().iterator();

       Common.marshallOpenElement("xq:" + PARAMS, writer);
       while (paramsIter.hasNext()) {
            XQParameterInfo info = (XQParameterInfo)paramsIter.next();
            String paramElemName = STRING_PARAM;
            if (info.getType() == 2)
                paramElemName = XML_PARAM;
           
            // The name attribute is escaped for use inside a double-quoted attribute value.
            writer.write("<xq:" + paramElemName + " " + NAME+ "=\"" + StringEscapeUtils.escapeXml(info.getName()) + "\"");
            if (info.getRef() != null && info.getRef().length() > 0) {
                writer.write(" " + URL + "=\"" + StringEscapeUtils.escapeXml(info.getRef()) + "\"/>");
            } else { 
            	// A type 2 value is written as serialized DOM only when the stored object is an
            	// Element. A type 1 value is escaped as element text, and a null string leaves the
            	// element empty.
            	if (info.getType() == 2) {
            		writer.write(">");
	                Object val = info.getValueObject();
	                if (val instanceof Element) 
	                	DOMUtils.serializeNodeToWriter((Element)val, writer);
            	} else if (info.getType() == 1) {
            		writer.write(">");
                    String val = (String)info.getValue();
                    if (val != null)
                    	writer.write(XMLUtils.escapeElementContent(val));
            	}
	            Common.marshallCloseElement("xq:" + paramElemName , writer);

            }
    
        }
        Common.marshallCloseElement("xq:" + PARAMS, writer);
    }

}
