/*
 * Converts parameter declarations between three forms: nested attribute sets, the
 * XQValidatingParams model, and DOM elements. The constructor reads each nested attribute set as
 * one parameter (type, name, required flag and an optional "default" subset) and registers it on
 * itself. populate writes the same info back out as attribute sets. readRuntimeParams keeps only
 * names and types, while the two XML writers emit one xmlParam or stringParam element per
 * parameter. Type codes are shared throughout: 1 is a string parameter, 2 is an XML parameter, and
 * 0 is unrecognised.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;
import com.bradetec.xqimpl.util.XQValidatingParamsInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQValidatingParamsConfig extends XQValidatingParams
{
    /**
     * Only attribute values that are themselves IAttributeSet are read as parameters; other values
     * are skipped. A parameter set without "type" or "required" fails with a NullPointerException
     * on the equals or trim calls below.
     */
    public XQValidatingParamsConfig(IAttributeSet params)
    {
        HashMap attributes = params.getAttributes();

        Iterator iterator = attributes.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = (String)iterator.next();
            Object value = attributes.get(key);
            
            if (value instanceof IAttributeSet) 
            {
                IAttributeSet iValue = (IAttributeSet)value;
                
                // get the type, name and required flag
                String type = (String)iValue.getAttribute("type");
                String paramName = (String)iValue.getAttribute("name");
                String paramRequired = (String)iValue.getAttribute("required");
                // Surrounding whitespace and case are ignored, so " TRUE " gives true; any other
                // text, such as "yes", gives false.
                boolean required = paramRequired.trim().equalsIgnoreCase("true");
                
                // 0 = undefined, 1 = string, 2 = xml
                int paramType = 0;
                
                // The type match is case-sensitive, unlike the flags: "XMLParam" leaves paramType
                // at 0 and reaches the Error below.
                if (type.equals("xmlParam"))
                {
                    paramType = 2;
                }
                else if (type.equals("stringParam"))
                {
                    paramType = 1;
                }
                
                if (paramType != 0)
                {
                    // Parameter type is valid, lets see if the parameter has a default value defined
                    IAttributeSet paramElement = (IAttributeSet)iValue.getAttributes().get("default");
                    
                    // Get the default value
                    Object paramValue = null;
                    String paramRef = null;
                    // Without a default subset the parameter stays editable and is not edited as a
                    // reference. With one, each flag changes only if its attribute is present;
                    // "edittable" is spelled as populate and writeInitToXML write it.
                    boolean editable = true;
                	boolean editAsRef = false;
                    if (paramElement != null)
                    {
                        paramValue = paramElement.getAttribute("value");
                        paramRef = (String)paramElement.getAttribute("url");	
                        String temp = (String)paramElement.getAttribute("edittable");	
                        if (temp != null)
                        	editable = temp.trim().equalsIgnoreCase("true");
                        temp = (String)paramElement.getAttribute("editAsRef");
                        if (temp != null)
                        	editAsRef = temp.trim().equalsIgnoreCase("true");
                   }
                    
  					// The flags are applied to the info object that setParameterObject returns, so
  					// they land on the registered entry.
  					XQValidatingParamsInfo info = (XQValidatingParamsInfo)
                    	setParameterObject(paramName, paramType, paramValue, paramRef);
                        
                    info.setRequired(required);
                    info.setEditable(editable);
                    info.setEditAsRef(editAsRef);
                }
                else
                {
                    // An Error, not a checked exception, so the first unknown type aborts
                    // construction entirely.
                    throw new Error("Unrecognized Parameter type: " + type);
                }
            }
        }
    }
    
    /**
     * Creates one child attribute set per parameter, keyed by its name. Every type other than 2,
     * including 0, is written as stringParam.
     */
    public static void populate(IAttributeSet as, XQValidatingParams xps) throws ConfigException
    {
        Map m = xps.getAllInfo();
        Iterator itr = m.values().iterator();
        while (itr.hasNext())
        {
            XQValidatingParamsInfo info = (XQValidatingParamsInfo)itr.next();
            IAttributeSet pSet = as.createAttributeSet(info.getName());
            pSet.setStringAttribute("name", info.getName());
            String pType;
            if (info.getType() == 2)
            {
                pType = "xmlParam";
            }
            else
            {
                pType = "stringParam";
            }
            pSet.setStringAttribute("type", pType);
            String required = Boolean.toString(info.isRequired());
            String editable = Boolean.toString(info.isEditable());
            String editRef = Boolean.toString(info.isEditAsRef());
            pSet.setStringAttribute("required", required);
            pSet.setStringAttribute("edittable", editable);
            pSet.setStringAttribute("editAsRef", editRef);
            // The default subset is left out only when the value and url are both null and both
            // flags are true. The constructor reads the flags only from this subset, not from the
            // copies on pSet.
            if (info.getValueIfDefined() != null || info.getRef() != null || !info.isEditable() || !info.isEditAsRef())
            {
                IAttributeSet defValue = pSet.createAttributeSet("default");
                defValue.setStringAttribute("edittable", editable);
                defValue.setStringAttribute("editAsRef", editRef);
                if (info.getValueIfDefined() != null)
                    defValue.setStringAttribute("value", info.getValueIfDefined());
                if (info.getRef() != null)
                    defValue.setStringAttribute("url", info.getRef());
            }
        }
    }
    
    /**
     * Returns this object itself, so changes made through the result also change this
     * configuration.
     */
    public XQValidatingParams getValidatingParams()
    {
    	return this;
    }
    
    /**
     * Unlike the constructor, this builds a fresh XQValidatingParams with a null value for each
     * parameter and reads no required flag or defaults. An unknown type is stored as 0 instead of
     * raising an Error; a missing "type" still fails on type.equals.
     */
    public static XQValidatingParams readRuntimeParams(IAttributeSet params)
    {
        XQValidatingParams result = new XQValidatingParams();
        
        HashMap attributes = params.getAttributes();

        Iterator iterator = attributes.keySet().iterator();
        while (iterator.hasNext())
        {
            String key = (String)iterator.next();
            Object value = attributes.get(key);
            
            if (value instanceof IAttributeSet) 
            {
                IAttributeSet iValue = (IAttributeSet)value;
                
                // get the name
                String name = (String)iValue.getAttribute("name");
                String type = (String)iValue.getAttribute("type");
                
                int paramType = 0;
                
                if (type.equals("xmlParam"))
                {
                    paramType = 2;
                }
                else if (type.equals("stringParam"))
                {
                    paramType = 1;
                }
                
                result.setParameter(name, paramType, null);
            }
        }
        
        return result;
    }
        
    /**
     * Each element carries only the name attribute. Parameters whose type is neither 1 nor 2
     * produce no element, and a null params writes nothing.
     */
    public static void writeRuntimeToXML(
    		Document doc, 
			Element e,
			XQValidatingParams params)
    {
		if (params==null)
			return;

		Map map = params.getAllInfo();
		Iterator iter = map.values().iterator();

		while (iter.hasNext())
		{
			XQValidatingParamsInfo pinfo = (XQValidatingParamsInfo) iter.next();
			Element pel = null;

			if (pinfo.getType() == 2)
			{
				pel = DOMUtils.createXQElement(doc, "xmlParam");
			}
			else if (pinfo.getType() == 1)
			{
				pel = DOMUtils.createXQElement(doc, "stringParam");
			}

			if (pel != null)
			{
				pel.setAttribute("name", pinfo.getName());
				e.appendChild(pel);
			}
		}
	}
    
    /**
     * Uses getValue rather than getValueIfDefined, which populate uses. The default value goes
     * into the default element as text content, not as a "value" attribute.
     */
    public static void writeInitToXML(
    		Document doc, 
			Element e,
			XQValidatingParams params)
    {
		if (params==null)
			return;

		Map map = params.getAllInfo();
		Iterator iter = map.values().iterator();

		while (iter.hasNext())
		{
			XQValidatingParamsInfo pinfo = (XQValidatingParamsInfo) iter.next();
			Element pel = null;

			if (pinfo.getType() == 2)
			{
				pel = DOMUtils.createXQElement(doc, "xmlParam");
			}
			else if (pinfo.getType() == 1)
			{
				pel = DOMUtils.createXQElement(doc, "stringParam");
			}
			if (pel != null)
			{
				pel.setAttribute("name", pinfo.getName());
				pel.setAttribute("required", new Boolean(pinfo.isRequired()).toString());
				String val = pinfo.getValue();
				String ref = pinfo.getRef();
				// The editable and editAsRef flags are written only inside the default element, so
				// they are not emitted when there is neither a value nor a ref.
				if (val != null || ref != null)
				{
					Element defel = DOMUtils.createXQElement(doc, "default");
					if (ref != null)
						defel.setAttribute("url", ref);
					defel.setAttribute("edittable", new Boolean(pinfo.isEditable()).toString());
					defel.setAttribute("editAsRef", new Boolean(pinfo.isEditAsRef()).toString());
					if (val != null)
						defel.appendChild(doc.createTextNode(val));
					pel.appendChild(defel);
				}
				e.appendChild(pel);
			}
		}
	}
}
