/*
 * Indexes a command's parameters by direction and turns parameter values into DOM elements named
 * and typed by their WSDL part. IN and INOUT parameters go into an input map that the element
 * builders look up by name. The builders return null for names that are not inputs. OUT and INOUT
 * parameters go into an output map, and output SOAP headers are also keyed by a QName so a
 * received header can be mapped back to its part name. Elements get xsi:type and namespace
 * declarations under fixed prefixes, and in RPC mode they are left unqualified so they can sit
 * inside an RPC wrapper.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.invocation.ESBWSParameter;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;
import com.bradetec.xqimpl.script.XMLTypeUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Built once per command; the maps are filled in the constructor and only read afterwards.
 */
public class SoapParameters 
{
	/**
	 * Namespace reserved for xmlns declarations; every namespace declaration below is set in it.
	 */
	private static final String s_xmlNsNamespace = "http://www.w3.org/2000/xmlns/";
	private static final String s_xsiNamespace = "http://www.w3.org/2001/XMLSchema-instance";
	private static final String s_soapNamespace = "http://schemas.xmlsoap.org/soap/envelope/";
	/**
	 * Fixed prefixes, so the generated declarations have predictable names.
	 */
	private static final String s_soapPrefix = "SONIC_ESB_WS_SOAP";
	private static final String s_xsiPrefix = "SONIC_ESB_WS_XSI";
    /**
     * Element prefix for simple parameters that are qualified by their target namespace. The type
     * prefix is the fallback when the display type has no prefix.
     */
    private static final String s_defaultHeaderElementPrefix = "SONIC_ESB_WS_HeaderElement";
    private static final String s_defaultHeaderTypePrefix = "SONIC_ESB_WS_HeaderType";
    
    private ESBWSCommand m_command;
    /**
     * Part name to ParameterInfo for IN and INOUT parameters. A later parameter with the same name
     * replaces an earlier one.
     */
    private Map m_inputNameInfoMap = new HashMap();
    private Map m_outputNameInfoMap = new HashMap();
    /**
     * Keyed by createQName, so a header read from a response can be traced back to its part name.
     */
    private Map m_outputSoapHeaderQNameInfoMap = new HashMap();
    
    /**
     * contains information about a soap call parameter.
     * There is one ParameterInfo for each SoapParameter.
     */
    
    private static final class ParameterInfo
    {
        /**
         * Part name, display type (possibly prefixed) and the two namespaces, copied from the
         * parameter at construction.
         */
        String m_partName;
        String m_displayType;
        String m_typeNamespace;
        String m_targetNamespace;
        boolean m_isElement;
        boolean m_isSoapHeader;        
    }
    
	/**
	 * Constructor.
	 * 
	 * @param command The command whose parameters to represent
	 */
	public SoapParameters(ESBWSCommand command) {
		m_command = command;
		
		List list = m_command.getParameters();
		
        Iterator iter = list.iterator();
        while(iter.hasNext())
        {
        	ESBWSParameter pv = (ESBWSParameter) iter.next(); 
        	
            ParameterInfo pi = new ParameterInfo();
            pi.m_partName = pv.getName();
            pi.m_displayType = pv.getDisplayType();
            pi.m_isElement = pv.isElement();
            pi.m_targetNamespace = pv.getNamespaceURI(); // from wsdl
            pi.m_typeNamespace = pv.getTypeURI(); // from schema types
            pi.m_isSoapHeader = pv.isSoapHeader();
            
            // An INOUT parameter goes into both maps and shares one ParameterInfo. A parameter
            // with any other direction is not indexed.
            if ("IN".equals(pv.getParameterDirection()) || "INOUT".equals(pv.getParameterDirection()))
            {
                 m_inputNameInfoMap.put(pv.getName(), pi);
            }
            if ("INOUT".equals(pv.getParameterDirection()) || "OUT".equals(pv.getParameterDirection()))
            {
                m_outputNameInfoMap.put(pv.getName(), pi);
                if (pi.m_isSoapHeader)
                {
                    m_outputSoapHeaderQNameInfoMap.put(createQName(pi), pi);
                }
            }
        }
	}
	
	/**
	 * For an unknown or output-only name this returns null rather than throwing, and the caller
	 * decides how to report it.
	 */
	public Element createElementFromSimple(String paramName, String value, boolean isRPC, Document doc)
	{
        ParameterInfo pi = (ParameterInfo)m_inputNameInfoMap.get(paramName);
        if (pi == null)
        {
            return null;
        }

        return createElementFromType(value, pi, isRPC, doc);
	}

	/**
	 * RPC shaping: element parts are wrapped in an unqualified element named after the parameter.
	 * Type parts are renamed to an unqualified part-named element.
	 */
	public Element createElementFromComplexParam(String paramName, Element value, Document doc) throws GeneralWSInvocationException 	
	{
        ParameterInfo pi = (ParameterInfo)m_inputNameInfoMap.get(paramName);
        if (pi == null)
        {
            return null;
        }

        if (pi.m_isElement)
        {
        	return createParameterFromElement(paramName, value, doc);                        	
        }
        else
        {
        	return createParameterFromTypeElement(paramName, value, null, doc);                        	
        }
	}	
	
	/**
	 * Document shaping: element parts are returned as they are, without import into doc. Type
	 * parts get the part's target namespace.
	 */
	public Element createElementFromComplexDoc(String paramName, Element value, Document doc) throws GeneralWSInvocationException 	
	{
        ParameterInfo pi = (ParameterInfo)m_inputNameInfoMap.get(paramName);
        if (pi == null)
        {
            return null;
        }

        if (pi.m_isElement)
        {
        	return  value;                        	
        }
        else
        {
        	return createParameterFromTypeElement(paramName, value, pi.m_targetNamespace, doc);                        	
        }
	}
	
	private Element createParameterFromElement(String paramName, Element value, Document doc)
	{
        ParameterInfo pi = (ParameterInfo)m_inputNameInfoMap.get(paramName);
        if (pi == null)
        {
            return null;
        }
        // no type - so no translation of the element - param name in defines it uniquely
        Element param = doc.createElementNS(null, paramName);
        Node importedElement = doc.importNode(value, true);
        param.appendChild(importedElement);
        return param;
	}
	
	
	/**
	 * Returns a new element only when the value's namespace or local name differs from the wanted
	 * one. Otherwise it returns a deep import of the value unchanged. A null namespace means the
	 * result must be unqualified.
	 */
	private Element createParameterFromTypeElement(String paramName, Element value, String namespace, Document doc)
	{
        ParameterInfo pi = (ParameterInfo)m_inputNameInfoMap.get(paramName);
        if (pi == null)
        {
            return null;
        }

        Element parentElement = value;
        String elementLocalName = parentElement.getLocalName();
        // Elements created without namespace support have no local name, so the node name is
        // compared instead.
        if (elementLocalName == null)
        {
        	elementLocalName = parentElement.getNodeName();            	
        }
        
        // Example: the namespace is null and the value is an element "order" in some namespace,
        // with part "order". The namespaces differ, so the value is rebuilt as an unqualified
        // "order".
        if ((namespace == null && parentElement.getNamespaceURI() != null) ||
            (namespace != null && !namespace.equals(parentElement.getNamespaceURI())) ||
            !elementLocalName.equals(pi.m_partName))
        {
		    // translate parameter element type to use wsdl name
		    Element newElement = doc.createElementNS(namespace, pi.m_partName);
            String prefix = XMLTypeUtils.getTypePrefix(pi.m_displayType);
            
            // The declared part type replaces any xsi:type on the value. That is why the old one
            // is skipped while copying attributes.
            newElement.setAttributeNS(s_xsiNamespace, s_xsiPrefix + ":type", pi.m_displayType);
            newElement.setAttributeNS(s_xmlNsNamespace, "xmlns:" + s_xsiPrefix, s_xsiNamespace);
            
            if (prefix != null)
            {
                newElement.setAttributeNS(s_xmlNsNamespace, "xmlns:" + prefix, pi.m_typeNamespace);
            }

		    NamedNodeMap map = parentElement.getAttributes();
            
		    for (int count = 0; count < map.getLength(); count++)			
		    {
		        Node attribute = map.item(count);                
		        Node importedAttribute = doc.importNode(attribute, true);
                
		        // skip xsi:type and xmlns:type
		        if (importedAttribute.getLocalName() != null)
		        {
		            QName attributeQName = new QName(importedAttribute.getNamespaceURI(), importedAttribute.getLocalName());
                    
                    // skip xsi:type
                    if (attributeQName.equals(new QName(s_xsiNamespace, "type")))
                    {
                        continue;
                    }
                    
                    // skip xmlns:xsi
                    if (attributeQName.equals(new QName(s_xmlNsNamespace, s_xsiPrefix)))
                    {
                        continue;
                    }
                    
                    // skip xmlns:type
                    if (prefix != null && attributeQName.equals(new QName(s_xmlNsNamespace, prefix)))
                    {
                        continue;
                    }
                    
                    // skip xmlns
                    if (namespace == null)
                    {
                        if (attributeQName.equals(new QName(null, "xmlns")))
                        {
                            continue;
                        }
                    }
		        }
		        
		        // without a target namespace the default xmlns attribute is not copied
		        if (namespace != null || !"xmlns".equals(attribute.getNodeName()))
                {
		            newElement.setAttributeNodeNS((Attr)importedAttribute);
                }
		    }
            
            // Children are deep-imported in order. Only the element's own name, type and namespace
            // declarations change.
            NodeList children = parentElement.getChildNodes();
            for (int count = 0; count < children.getLength(); count++)			
            {
                Node child = children.item(count);
                Node importedChild = doc.importNode(child, true);
                newElement.appendChild(importedChild);
            }
            return newElement;
	    }		        
	    else
	    {
	        return (Element)doc.importNode(value, true);
	    }
	}
	
    public String getNameFromSoapHeaderOutputQName(QName name)
    {
        ParameterInfo pi = (ParameterInfo)m_outputSoapHeaderQNameInfoMap.get(name);
        if (pi == null)
        {
            return null;
        }
        
        return pi.m_partName;
    }
 
    /**
     * Element parts are keyed by the type namespace and the local name taken from the display
     * type. Other parts are keyed by the target namespace and part name, and an empty namespace
     * counts as none.
     */
    private QName createQName(ParameterInfo pi)
    {
        String prefix = XMLTypeUtils.getTypePrefix(pi.m_displayType);
        String localName = XMLTypeUtils.getTypeName(pi.m_displayType);
        QName typeQName;  
        if (prefix == null)
        {
            // no prefix in the display type, fall back to the default one
            prefix = s_defaultHeaderTypePrefix;
        }
        if (pi.m_isElement)
        {
            if ((pi.m_typeNamespace != null) && (pi.m_typeNamespace.length() > 0))
            {
                typeQName = new QName(pi.m_typeNamespace, localName);
            }
            else
            {
                typeQName = new QName(null, localName);
            }   
        }
        else
        {
            
            if ((pi.m_targetNamespace != null) && (pi.m_targetNamespace.length() > 0))
            {
                typeQName = new QName(pi.m_targetNamespace, pi.m_partName);
            }
            else
            {
                typeQName = new QName(null, pi.m_partName);
            }            
        }
        return typeQName;        
    }
    
    /**
     * Wraps the string in a text node; it is not parsed as XML.
     */
    private Element createElementFromType(String value, ParameterInfo pi, boolean isRPC, Document doc)
    {
        Node textValue = doc.createTextNode(value);
        return createElementFromSimpleType(textValue, pi, isRPC, doc);        
    }


    /**
     * Builds the element around one value node. Element parts are named from the display type, and
     * other parts from the part name and given an xsi:type. In RPC mode an element part gets an
     * extra unqualified element named after the part around it.
     */
    private Element createElementFromSimpleType(Node value, ParameterInfo pi, boolean isRPC, Document doc)
    {
        Element element = null;
        String prefix = XMLTypeUtils.getTypePrefix(pi.m_displayType);
        String localName = XMLTypeUtils.getTypeName(pi.m_displayType);
        
        // build the type-prefixed local name
        if (prefix == null)
        {
            // no prefix in the display type, fall back to the default one
            prefix = s_defaultHeaderTypePrefix;            
        }
        
        // top element
        if (pi.m_isElement)
        {
            // An empty type namespace is treated like a missing one, so the element stays
            // unqualified with no prefix declaration.
            if ((pi.m_typeNamespace != null) && (pi.m_typeNamespace.length() > 0))
            {
                element = doc.createElementNS(pi.m_typeNamespace, prefix + ":" + localName);
                element.setAttributeNS(s_xmlNsNamespace, "xmlns:" + prefix, pi.m_typeNamespace);                    
            }
            else
            {
                element = doc.createElementNS(null, localName);
            }
        }
        else
        {
            String targetNamespace = pi.m_targetNamespace;
            // In RPC mode the target namespace is ignored. For example, part "amount" with target
            // namespace "urn:a" becomes an unqualified "amount" element.
            if (isRPC)
            {
                targetNamespace = null;
            }
            
            if ((targetNamespace != null) && (targetNamespace.length() > 0))
            {
                // Only reached outside RPC mode with a non-empty target namespace; the fixed
                // element prefix is declared on the element itself.
                element = doc.createElementNS(pi.m_targetNamespace, s_defaultHeaderElementPrefix + ":" + pi.m_partName);
                element.setAttributeNS(s_xmlNsNamespace, "xmlns:" + s_defaultHeaderElementPrefix, pi.m_targetNamespace);
            }
            else
            {
                element = doc.createElementNS(null, pi.m_partName);
            }            
            
            // Declares the type's prefix, or the fallback prefix, so the xsi:type value can be
            // resolved.
            if ((pi.m_typeNamespace != null) && (pi.m_typeNamespace.length() > 0))
            {
                element.setAttributeNS(s_xmlNsNamespace, "xmlns:" + prefix, pi.m_typeNamespace);
            }
            
            element.setAttributeNS(s_xsiNamespace, s_xsiPrefix + ":type", pi.m_displayType);
            element.setAttributeNS(s_xmlNsNamespace, "xmlns:" + s_xsiPrefix, s_xsiNamespace);
        }

        element.appendChild(value);
        // Only element parts in RPC mode get the extra part-named wrapper. Type parts are already
        // named after the part.
        if (isRPC)
        {
        	if (pi.m_isElement)
        	{
        		// since isRPC, we are a child of an RPC wrapper
        		// while WSIF has expected a top element whose name matches a part -WHICH IS INVALID
        		// TODO: reconcile this behavior with the deprecated Document mode, where we are
        		// told what we expect
        		Element wrapperElement = doc.createElementNS(null, pi.m_partName);
        		wrapperElement.appendChild(element);
        		return wrapperElement;
        	}
        }
        return element;
        
    }
    
    /**
     * False both for element-less parts and for names that are not OUT or INOUT parameters.
     */
    public boolean isOutputParamElement(String paramName)
    {
        ParameterInfo pi = (ParameterInfo)m_outputNameInfoMap.get(paramName);
        if (pi == null)
        {
            return false; 
        }
        
        return pi.m_isElement;
    }
    
}
