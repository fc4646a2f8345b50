/*
 * Wraps an XML document whose content is one sonicxq endpoint element of EndpointSchemaType. It
 * reads, sets and appends that element through the XMLBeans store, holding the store's lock and
 * calling check_orphaned first.
 */
package com.bradetec.sonicxq.impl;

/**
 * An XML document.
 */
public class EndpointDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.bradetec.sonicxq.EndpointDocument
{
    private static final long serialVersionUID = 1L;
    
    public EndpointDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ENDPOINT_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "endpoint");
    
    
    /**
     * Gets the "endpoint" element
     */
    public com.bradetec.sonicxq.EndpointSchemaType getEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.EndpointSchemaType target = null;
            // Returns the first endpoint child, or null when the document has none yet.
            target = (com.bradetec.sonicxq.EndpointSchemaType)get_store().find_element_user(ENDPOINT_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "endpoint" element
     */
    public void setEndpoint(com.bradetec.sonicxq.EndpointSchemaType endpoint)
    {
        // Overwrites the first endpoint element, adding one first when the document is empty, so
        // no second element is created.
        generatedSetterHelperImpl(endpoint, ENDPOINT_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "endpoint" element
     */
    public com.bradetec.sonicxq.EndpointSchemaType addNewEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.EndpointSchemaType target = null;
            // Appends without checking for an existing endpoint, so a second call yields two
            // endpoint children.
            target = (com.bradetec.sonicxq.EndpointSchemaType)get_store().add_element_user(ENDPOINT_QNAME);
            return target;
        }
    }
}
