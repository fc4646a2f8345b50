/*
 * Builds a parameter set either from a directory attribute set or from a DOM element, mapping
 * stringParam to type 1 and xmlParam to type 2 and storing each value or url reference through
 * setParameterObject. writeToXML does the reverse, turning a parameter set back into such elements
 * under a given parent.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParameterInfoImpl;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class XQParamsConfigHelper extends XQParametersImpl {

    /**
     * Only entries whose value is a nested attribute set become parameters; an unrecognized type
     * stops construction with an Error, and a missing type causes a NullPointerException.
     */
    public XQParamsConfigHelper(IAttributeSet params) {
		HashMap attributes = params.getAttributes();
		for (Iterator iterator = attributes.keySet().iterator(); iterator.hasNext();) {
			String key   = (String)iterator.next();
			Object value = attributes.get(key);
			if (value instanceof IAttributeSet) {
			    IAttributeSet   iValue     = (IAttributeSet)value;
			    String          type       = (String)iValue.getAttribute("type");
			    String          paramName  = (String)iValue.getAttribute("name");
			    int             paramType  = 0;

			    // 1 = string parameter, 2 = XML parameter
			    if (type.equals("stringParam")) {
 			        paramType = 1;
			    }
				else if (type.equals("xmlParam")) {
				    paramType = 2;
				}
			    else {
			        throw new Error("Unrecognized Parameter type: " + type);
			    }

			    Object paramValue = iValue.getAttribute("value");
			    String paramRef   = (String)iValue.getAttribute("url");

			    setParameterObject(paramName, paramType, paramValue, paramRef);
			}
		}
    }

	/**
	 * Creates a new XQParamsConfigHelper.
	 *
	 * @param config
	 */
	public XQParamsConfigHelper(Element config) {
		super(true);
		// getElementsByTagName("*") returns all descendants in document order, not only direct
		// children, so elements inside an xmlParam value are visited too; those with other local
		// names are skipped because paramType stays 0.
		NodeList params = config.getElementsByTagName("*");
		for (int i = 0; i < params.getLength(); i++) {
			Element element = (Element)params.item(i);
			String name = element.getAttribute("name");
			String type = element.getLocalName();
			int    paramType  = 0;
			Object paramValue = null;

			String paramRef   = element.hasAttribute("url") ? element.getAttribute("url") : null;

			if (type.equals("stringParam")) {
				paramType = 1;

				// Only the first text child is used, so <stringParam name="a">x</stringParam>
				// gives "x", while an empty element leaves the value null.
				Text text = DOMUtils.getFirstTextChild(element);
				if (text != null) {
					paramValue = text.getData();
				}
			}
			else if (type.equals("xmlParam")) {
				paramType = 2;

				// The value is the first child element rather than any text.
				paramValue = DOMUtils.getFirstChildElement(element);
			}

			if (paramType != 0) {
			    setParameterObject(name, paramType, paramValue, paramRef);
			}
		}
	}

	/**
	 * A null set writes nothing, and parameters whose type is neither 1 nor 2 produce no element.
	 */
	public static void writeToXML(Document document, Element element, XQParameters params)
	{
		if(params == null)
			return;
		Map map = params.getAllInfo();
		for(Iterator iter = map.values().iterator(); iter.hasNext();)
		{
			XQParameterInfoImpl value = (XQParameterInfoImpl) iter.next();
			Element param = null;
			if (value.getType() == 2)
				param = DOMUtils.createXQElement(document, "xmlParam");
			else if (value.getType() == 1)
				param = DOMUtils.createXQElement(document, "stringParam");
			
			if (param != null)
			{
				param.setAttribute("name", value.getName());
				// A url reference wins over the value: when present, no value content is written
				// even if one is defined.
				if(value.getRef() != null)
				{
					param.setAttribute("url", value.getRef());
				}
				else if (value.getType() == 2)
				{
					Object val = value.getValueObjectIfDefined();
					if(val instanceof Element)
					{
						// importNode with deep=true copies the element and its subtree into the
						// target document, since a node owned by another document cannot be
						// appended directly.
						param.appendChild(document.importNode((Element)val, true));
					}
				}
				else if (value.getType() == 1)
				{
					// An undefined string value leaves an empty stringParam element that carries
					// only its name.
					String val = value.getValueIfDefined();
					if(val != null)
						param.appendChild(document.createTextNode(val));
				}
				element.appendChild(param);
			}
		}
	}

}
