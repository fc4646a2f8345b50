/*
 * Reads named constant values from a "parameterConstants" child of the given element into a map
 * from name to string. Each "parameter" child supplies a trimmed name from "parameterName" and a
 * value from "value". The value is the serialized first child element if there is one, else the
 * untrimmed text of the first text child, else null. Parameters lacking either tag are skipped.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xqimpl.util.DOMUtils;

import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ParameterConstants
{
    /**
     * Raw map with String keys and String or null values; a repeated name keeps the last value
     * read.
     */
    protected HashMap m_parameterConstants = new HashMap();


    public ParameterConstants(Element element) throws ScriptEngineException {
        deserializeParameterConstants(element);
    }


    public HashMap getParameterConstantsMap()
    {
        // Returns the live map, not a copy.
        return m_parameterConstants;
    }


    private void deserializeParameterConstants(Element scriptElm) throws ScriptEngineException {
        Element tempEl = DOMUtils.getImmediateChildElementByName(scriptElm, "parameterConstants");

        // With no "parameterConstants" child the map simply stays empty.
        if(tempEl == null)
        {
            return;
        }

        NodeList tempNl = tempEl.getChildNodes();

        for (int i = 0; i < tempNl.getLength(); i++)
        {
            Node n = tempNl.item(i);
            
            if (n instanceof Element && n.getLocalName().equals("parameter"))
            {
                Element parameter = (Element)n;
                
                Element parameterNameTag = DOMUtils.getImmediateChildElementByName(parameter, "parameterName");
                if(parameterNameTag == null) 
                    continue;// just skip to next

                String parameterName = DOMUtils.getFirstTextChild(parameterNameTag).getData().trim();
              
                //  Value Tag  ---------------------------------------------------------------
                Element valueTag = DOMUtils.getImmediateChildElementByName(parameter, 
                                                                         "value");
                if (valueTag == null)
                    continue; // just skip to next;
                
                String value = null;
                
                
                Element childElement = DOMUtils.getFirstChildElement(valueTag);
                if (childElement != null)
                {
                    // Markup wins over text, so a value holding both an element and text keeps
                    // only the serialized first element.
                    value = DOMUtils.getElementAsString(childElement, false);
                }
                else 
                {
                   Text text = DOMUtils.getFirstTextChild(valueTag);
                    
                    if (text != null)
                    {
                        // Unlike the name, the text value is not trimmed, so surrounding
                        // whitespace is kept.
                        value = text.getData();
                    }
                    else
                    {
                        // Null entity
                        value = null;
                    }
                }
                
                m_parameterConstants.put(parameterName,value);
    
            }
        }
    }
}
