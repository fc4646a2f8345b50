package com.bradetec.esb.esbdl.impl;

import com.bradetec.esb.esbdl.Parameter;
import com.bradetec.esb.esbdl.XQBinding;
import com.bradetec.xqimpl.util.xml.Namespace;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import org.w3c.dom.Element;

/**
 * An implementation of an XQParameter
 */
public class ParameterImpl implements Parameter
{
    private String m_name;
    private String m_type;
    private String m_contenttype;
    private String m_metatype;
    private String m_description;
    private String m_collection;
    private Namespace m_namespace;
    private XQBinding m_binding;

    public ParameterImpl(OperationImpl operation, String name, String  type, String desc)
    {
        m_name = name;
        m_type = type;
        m_description = desc;
        m_namespace = populateNamespaceInfo(operation, m_type);
    }

    public ParameterImpl(OperationImpl operation, String name, String  type, String metaType, String desc)
    {
        m_name = name;
        m_type = type;
        m_description = desc;
        m_metatype = metaType;
        m_namespace = populateNamespaceInfo(operation, m_type);
    }

    public ParameterImpl(OperationImpl operation, String name, String  type,
        String contentType, boolean isCollection, String metaType, String desc)
    {
        m_name = name;
        m_type = type;
        m_contenttype = contentType;
        m_description = desc;
        m_metatype = metaType;
        m_namespace = populateNamespaceInfo(operation, m_type);

        // When isCollection is false the field stays null, which isCollection() also reads as
        // false.
        if(isCollection)
        {
            m_collection = "true";
        }
    }

    /**
     * Absent contentType defaults to "text/xml" and absent collection to "false". Name, metatype,
     * description and type become "" because getAttribute returns "" for missing attributes.
     */
    public ParameterImpl(OperationImpl operation, Element paramElem)
    {
        m_name = paramElem.getAttribute("name");
        m_metatype = paramElem.getAttribute("metatype");
        if (paramElem.hasAttribute("contentType"))
        {
            m_contenttype = paramElem.getAttribute("contentType");
        }
        else
        {
            m_contenttype = "text/xml";
        }// if
        m_description = paramElem.getAttribute("description");
        if (paramElem.hasAttribute("collection"))
        {
            m_collection = paramElem.getAttribute("collection");
        }
        else
        {
            m_collection = "false";
        }// if
        m_type = paramElem.getAttribute("type");
        m_namespace = populateNamespaceInfo(operation, paramElem, m_type);
    }
    
    /**
     * Looks up the text before the first colon in the operation's namespace map. For example,
     * "tns:Order" looks up "tns". A type with no colon or a leading colon, a null operation or no
     * map gives null.
     */
    private static Namespace populateNamespaceInfo(OperationImpl operation, String type)
    {
        if (type != null && operation != null)
        {
            int colonIndex = type.indexOf(':');
            if (colonIndex > 0 && operation.getNamespaceMap() != null)
            {
                String nsPrefix = type.substring(0, colonIndex);
                return operation.getNamespaceMap().get(nsPrefix);
            }
        }
        return null;
    }

    /**
     * Lookup order: the operation's declared prefixes, then the namespace for the type QName as
     * seen from the parameter element, then a no-namespace schema location. Returns null if none
     * is found.
     */
    private static Namespace populateNamespaceInfo(OperationImpl operation, Element paramElem, String type)
    {    
        Namespace namespace = populateNamespaceInfo(operation, type);
        if (namespace == null)
        {
            namespace = XMLUtils.getNamespaceForTypeQName(paramElem, type);
            if (namespace == null)
            {
              String noNamespaceSchemaLoc = XMLUtils.getNoNamespaceSchemaLocation(paramElem);
              // Here the namespace has no prefix and carries only the schema location.
              if (noNamespaceSchemaLoc != null)
              {
                  namespace = new Namespace(null, "");
                  namespace.setSchemaLocationString(noNamespaceSchemaLoc);
              }
            }
        }
        return namespace;
    }
    /**
     * Get the name of the XQParameter.
     *
     * @return String the name of the parameter
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Get the type of the XQParameter.
     *
     * @return String the type of the parameter
     */
    public String getType()
    {
        return m_type;
    }
    
    /**
     * Get the namespace of the type of the XQParameter.
     *
     * @return Namespace the namespace of the type of the parameter
     */
    public Namespace getTypeNamespace()
    {
        return m_namespace;
    }

    /**
     * Get the metatype of the XQParameter.
     *
     * @return String The metatype of the parameter
     */
    public String getMetatype()
    {
        return m_metatype;
    }

    /**
     * Get the content type of the XQParameter.
     *
     * @return String the content type of the parameter
     */
    public String getContentType()
    {
        return m_contenttype;
    }

    /**
     * Get the description of the XQParameter.
     *
     * @return String the description of the parameter
     */
    public String getDescription()
    {
        return m_description;
    }

    public void setXQBinding(XQBinding binding)
    {
        m_binding = binding;
    }

    public XQBinding getXQBinding()
    {
        return m_binding;
    }

    /**
     * Checks if the parameter is collection.
     * @return true if parameter is collection, false otherwise
     */
    public boolean isCollection()
    {
        // Case-insensitive, so "TRUE" counts as true. Null or any other value, such as "yes",
        // counts as false.
        return "true".equalsIgnoreCase(m_collection);
    }

    /**
     * Check if the parameter is type parameter holder.
     *
     * @return true if the parameter is xq:parameterHolder type
     */
    public boolean isParamHolderType()
    {
        // Compares the literal prefixed name, so the same type written with another prefix does
        // not match.
        return "xq:parameterHolder".equalsIgnoreCase(m_type);
    }

    /**
     * Check if the parameter is binary type.
     *
     * @return true if the parameter is xq:binary type
     */
    public boolean isBinaryType()
    {
        return "xq:binary".equalsIgnoreCase(m_type);
    }
}
