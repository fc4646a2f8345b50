/*
 * Binds the sonicxq endpointMapType complex type: one optional paramMap child element of
 * ParamsMapType, plus three attributes named name, typeRef and QoS. Each accessor holds the
 * store's monitor and calls check_orphaned first. The element is reached by position through the
 * element calls, while the attributes use the attribute calls, which take no index because an
 * element carries at most one attribute of a given name. QoS is typed as the QosType enumeration,
 * so its plain getter and setter convert through enum members. The isSet and unset methods tell an
 * omitted paramMap, typeRef or QoS apart from a present one and remove it.
 */
package com.bradetec.sonicxq.impl;

/**
 * An XML endpointMapType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class EndpointMapTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.bradetec.sonicxq.EndpointMapType
{
    private static final long serialVersionUID = 1L;
    
    public EndpointMapTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * paramMap is matched as an element in the sonicxq namespace, while the three attribute names
     * below are built with a different namespace argument, so element and attribute names are not
     * interchangeable.
     */
    private static final javax.xml.namespace.QName PARAM_MAP_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "paramMap");
    private static final javax.xml.namespace.QName NAME_QNAME = new javax.xml.namespace.QName("", "name");
    private static final javax.xml.namespace.QName TYPE_REF_QNAME = new javax.xml.namespace.QName("", "typeRef");
    private static final javax.xml.namespace.QName QOS_QNAME = new javax.xml.namespace.QName("", "QoS");
    
    
    /**
     * Gets the "paramMap" element
     */
    public com.bradetec.sonicxq.ParamsMapType getParamMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ParamsMapType target = null;
            // Returns the first paramMap child, or null when the optional element is omitted.
            target = (com.bradetec.sonicxq.ParamsMapType)get_store().find_element_user(PARAM_MAP_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "paramMap" element
     */
    public boolean isSetParamMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one paramMap child exists.
            return get_store().count_elements(PARAM_MAP_QNAME) != 0;
        }
    }
    
    /**
     * Sets the "paramMap" element
     */
    public void setParamMap(com.bradetec.sonicxq.ParamsMapType paramMap)
    {
        // Overwrites the first paramMap, creating it when absent, so isSetParamMap is true
        // afterwards.
        generatedSetterHelperImpl(paramMap, PARAM_MAP_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "paramMap" element
     */
    public com.bradetec.sonicxq.ParamsMapType addNewParamMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ParamsMapType target = null;
            // Appends without checking, so calling this when paramMap is already set produces a
            // second paramMap child.
            target = (com.bradetec.sonicxq.ParamsMapType)get_store().add_element_user(PARAM_MAP_QNAME);
            return target;
        }
    }
    
    /**
     * Unsets the "paramMap" element
     */
    public void unsetParamMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first paramMap child only; getParamMap then returns null if it was the
            // only one.
            get_store().remove_element(PARAM_MAP_QNAME, 0);
        }
    }
    
    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The attribute lookup takes no position; a missing name attribute returns null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME_QNAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" attribute
     */
    public org.apache.xmlbeans.XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live attribute node, or null when the attribute is absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME_QNAME);
            return target;
        }
    }
    
    /**
     * Sets the "name" attribute
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The name attribute is created on the first set and overwritten on later calls.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME_QNAME);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(org.apache.xmlbeans.XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME_QNAME);
            }
            // Copies the given XmlString's value into the attribute node found or created above.
            target.set(name);
        }
    }
    
    /**
     * Gets the "typeRef" attribute
     */
    public java.lang.String getTypeRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // A missing typeRef attribute yields null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TYPE_REF_QNAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "typeRef" attribute
     */
    public org.apache.xmlbeans.XmlString xgetTypeRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TYPE_REF_QNAME);
            return target;
        }
    }
    
    /**
     * True if has "typeRef" attribute
     */
    public boolean isSetTypeRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested with a null lookup rather than a count, since an attribute occurs
            // at most once.
            return get_store().find_attribute_user(TYPE_REF_QNAME) != null;
        }
    }
    
    /**
     * Sets the "typeRef" attribute
     */
    public void setTypeRef(java.lang.String typeRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Creating typeRef here makes isSetTypeRef return true afterwards.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TYPE_REF_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TYPE_REF_QNAME);
            }
            target.setStringValue(typeRef);
        }
    }
    
    /**
     * Sets (as xml) the "typeRef" attribute
     */
    public void xsetTypeRef(org.apache.xmlbeans.XmlString typeRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TYPE_REF_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(TYPE_REF_QNAME);
            }
            target.set(typeRef);
        }
    }
    
    /**
     * Unsets the "typeRef" attribute
     */
    public void unsetTypeRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getTypeRef and xgetTypeRef return null until typeRef is set again.
            get_store().remove_attribute(TYPE_REF_QNAME);
        }
    }
    
    /**
     * Gets the "QoS" attribute
     */
    public com.bradetec.sonicxq.QosType.Enum getQoS()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // A missing QoS attribute yields null rather than a default enum member.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QOS_QNAME);
            if (target == null)
            {
                return null;
            }
            // getEnumValue maps the attribute's text to an enum member, which is cast to the
            // QosType.Enum type declared for this attribute.
            return (com.bradetec.sonicxq.QosType.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "QoS" attribute
     */
    public com.bradetec.sonicxq.QosType xgetQoS()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.QosType target = null;
            // Returns the attribute as a typed QosType node, or null when it is absent.
            target = (com.bradetec.sonicxq.QosType)get_store().find_attribute_user(QOS_QNAME);
            return target;
        }
    }
    
    /**
     * True if has "QoS" attribute
     */
    public boolean isSetQoS()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same null-lookup presence test as isSetTypeRef.
            return get_store().find_attribute_user(QOS_QNAME) != null;
        }
    }
    
    /**
     * Sets the "QoS" attribute
     */
    public void setQoS(com.bradetec.sonicxq.QosType.Enum qoS)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QOS_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(QOS_QNAME);
            }
            // setEnumValue writes the member's string form into the attribute, which is created
            // first when missing.
            target.setEnumValue(qoS);
        }
    }
    
    /**
     * Sets (as xml) the "QoS" attribute
     */
    public void xsetQoS(com.bradetec.sonicxq.QosType qoS)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.QosType target = null;
            target = (com.bradetec.sonicxq.QosType)get_store().find_attribute_user(QOS_QNAME);
            if (target == null)
            {
                target = (com.bradetec.sonicxq.QosType)get_store().add_attribute_user(QOS_QNAME);
            }
            // Copies the given QosType node's value into the attribute found or created above.
            target.set(qoS);
        }
    }
    
    /**
     * Unsets the "QoS" attribute
     */
    public void unsetQoS()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getQoS returns null and isSetQoS returns false.
            get_store().remove_attribute(QOS_QNAME);
        }
    }
}
