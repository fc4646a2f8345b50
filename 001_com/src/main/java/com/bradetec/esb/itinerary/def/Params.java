/*
 * Reads and writes a params block, a list of stringParam and xmlParam children, each with a name
 * and an optional url. The StAX parser fills an XQParametersImpl with type 1 for string text and
 * type 2 for an XML element. The DOM parser instead returns an XQParamsConfigHelper built over the
 * whole params element. serialize writes the same element layout back from the parameters' info
 * map.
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
	public static final String PARAMS = "params";
	public static final String STRING_PARAM = "stringParam";
	public static final String XML_PARAM = "xmlParam";
	public static final String NAME = "name";
	public static final String URL = "url";

	/**
	 * Expects the reader on the params start element; any other element name returns an empty
	 * parameter set without moving the reader. Parsing stops at the params end tag, or at the
	 * first child that is neither stringParam nor xmlParam, returning what was collected so far.
	 */
	public static XQParameters parse(XMLStreamReader xsr, String paramsElemName) throws XMLStreamException
	{
		XQParametersImpl params = new XQParametersImpl(true);
		
		if (paramsElemName.equals(PARAMS))
		{
			String paramName = null;
			Object paramVal = null;
			String url = null;

			// Steps past the params start tag; the loop then inspects the current event and
			// advances only at its bottom.
			xsr.next();

			while (xsr.hasNext())
			{
				int eventType = xsr.getEventType();
			
				int paramType = 0;
				paramName = null;
				paramVal = null;
				url = null;

				if(eventType == XMLStreamConstants.START_ELEMENT)
				{
		    		String elementName = xsr.getLocalName();
		    		
	    			paramName = xsr.getAttributeValue(null, NAME);
					url = xsr.getAttributeValue(null, URL);
	    				
	    			if (elementName.equals(STRING_PARAM))
					{
						paramType = 1;
						// getElementText leaves the reader on the stringParam end tag, which the
						// next call at the loop bottom moves past.
						paramVal = xsr.getElementText();
						params.setParameterObject(paramName, paramType, paramVal, url);
	    			}
	    			else if (elementName.equals(XML_PARAM))
					{
						paramType = 2;
						Document doc = StaxUtils.read(xsr);

						// The stored value is the first element inside xmlParam, not the xmlParam
						// element itself.
						paramVal = DOMUtils.getFirstChildElement(doc.getDocumentElement());
						
						params.setParameterObject(paramName, paramType, paramVal, url);
						// the reader has already been advanced past the xml parameter
						continue;
	    			}
	    			else
					{
		    			//Handle error
			    		return params;
					}
				}
				else if(eventType == XMLStreamConstants.END_ELEMENT)
				{
		    		String elementName = xsr.getLocalName();
		    		if (elementName.equals(PARAMS))
					{
			    		return params;
					}
				}
				
				xsr.next();
			}
		}
		
		return params;
	}

	/**
	 * A null element, or one not named params, yields an empty XQParametersImpl; otherwise the
	 * helper built over the element is returned as the parameter set.
	 */
	public static XQParameters parse(Element paramsElem)
	{
		//Determine if this element is "<params>"
		XQParamsConfigHelper helper = null; 
		if (paramsElem != null)
		{
			String paramsElemName = paramsElem.getLocalName();
			if (paramsElemName.equals(PARAMS))
			{
	    		helper = new XQParamsConfigHelper(paramsElem);
			}
		}
		
		if (helper == null) return new XQParametersImpl();
		else return helper;
	}

	/**
	 * Writes nothing for null parameters or an empty info map, so no empty params element appears.
	 * Parameters are written in the info map's value iteration order.
	 */
	static void serialize(XQParameters params, Writer writer) throws IOException
	{
		if (params == null) { return; }
		
		Map paramInfoMap = params.getAllInfo();
		
		if (paramInfoMap.size()==0) { return; }
		
		Iterator paramsIter = paramInfoMap.values().iterator();
		
		Common.marshallOpenElement("xq:" + PARAMS, writer);
		
		while (paramsIter.hasNext())
		{
			XQParameterInfo info = (XQParameterInfo)paramsIter.next();
			
			String paramElemName = STRING_PARAM;
			// Type 2 is written as xmlParam; every other type falls back to stringParam.
			if (info.getType() == 2)
			{
				paramElemName = XML_PARAM;
			}
			
			writer.write("<xq:" + paramElemName + " " + NAME + "=\"" + StringEscapeUtils.escapeXml(info.getName()) + "\"");

			// A non-empty url produces a self-closing element, and the parameter's value is not
			// written.
			if (info.getRef() != null && info.getRef().length() > 0)
			{
				writer.write(" " + URL + "=\"" + StringEscapeUtils.escapeXml(info.getRef()) + "\"/>");
			}
			else 
			{
				if (info.getType() == 2)
				{
					writer.write(">");
					Object val = info.getValueObject();

					// Only an Element value is serialized; any other value object leaves the
					// xmlParam element empty.
					if (val instanceof Element) DOMUtils.serializeNodeToWriter((Element) val, writer);
				}
				else if (info.getType() == 1)
				{
					writer.write(">");
					String val = info.getValue();
					
					if (val != null)
					{
						// String values are escaped as element content; names and urls as attributes.
						writer.write(XMLUtils.escapeElementContent(val));
					}
				}
				Common.marshallCloseElement("xq:"+paramElemName, writer);
			}
		}
		
		Common.marshallCloseElement("xq:" + PARAMS, writer);
	}
}
