/*
 * Maps one endpointSchemaType XML element to typed Java accessors. It covers two child elements
 * (params and wsdlUrl) and four attributes (name, qualityOfService, type_ref and connection_ref).
 * Every accessor locks the object's monitor, checks that the object is still attached to its
 * document, and then reads or writes the shared XMLBeans store through get_store(). Plain getters
 * return Java values and x-prefixed ones return the XmlObject held in the store. Setters find the
 * existing node first and add one only when it is missing, so repeated sets update a single node.
 * qualityOfService alone falls back to a schema default when it is absent.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointSchemaType;
import com.bradetec.sonicxq.ParamsType;
import com.bradetec.sonicxq.QosType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML endpointSchemaType.
 *
 * This is a complex type.
 */
public class EndpointSchemaTypeImpl extends XmlComplexContentImpl implements EndpointSchemaType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * sType is the schema type this instance represents, and the XmlComplexContentImpl base uses
     * it for its store operations.
     */
    public EndpointSchemaTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Child element names carry the schema's target namespace. A child in another namespace, or in
     * none, will not match these lookups.
     */
    private static final javax.xml.namespace.QName PARAMS_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq",
                                                                                                "params");
    private static final javax.xml.namespace.QName WSDLURL_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq",
                                                                                                "wsdlUrl");
    /**
     * Attribute names use an empty namespace URI because the attributes are unqualified. Lookups
     * fail if a document puts a prefix on them.
     */
    private static final javax.xml.namespace.QName NAME_QNAME = new javax.xml.namespace.QName("",
                                                                                              "name");
    private static final javax.xml.namespace.QName QUALITYOFSERVICE_QNAME = new javax.xml.namespace.QName("",
                                                                                                          "qualityOfService");
    private static final javax.xml.namespace.QName TYPEREF_QNAME = new javax.xml.namespace.QName("",
                                                                                                 "type_ref");
    private static final javax.xml.namespace.QName CONNECTIONREF_QNAME = new javax.xml.namespace.QName("",
                                                                                                       "connection_ref");
    
    /**
     * Gets the "params" element
     */
    public ParamsType getParams()
    {
        // Every accessor synchronizes on monitor(), so a store read or write cannot interleave
        // with another thread working on the same document.
        synchronized (monitor())
        {
            // check_orphaned() throws if this object has been detached from its document, for
            // example after its element was removed, so a stale handle cannot read a dead node.
            check_orphaned();
            ParamsType target = null;
            // Index 0 selects the first params child. When there is none the store returns null,
            // and the caller gets that null instead of an empty object.
            target = (ParamsType) get_store().find_element_user(PARAMS_QNAME,
                                                                0);
            
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "params" element
     */
    public boolean isSetParams()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The test is any count above zero, so a document that holds two params elements also
            // reports true.
            return get_store().count_elements(PARAMS_QNAME) != 0;
        }
    }
    
    /**
     * Sets the "params" element
     */
    public void setParams(ParamsType params)
    {
        // The singleton setter helper writes the given value into the first params element and
        // creates that element when it is missing. Unlike addNewParams, it never adds a second
        // element.
        generatedSetterHelperImpl(params,
                                  PARAMS_QNAME,
                                  0,
                                  org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "params" element
     */
    public ParamsType addNewParams()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ParamsType target = null;
            // The new element is added unconditionally. If a params element already exists there
            // will be two, and getParams keeps returning the first one.
            target = (ParamsType) get_store().add_element_user(PARAMS_QNAME);
            return target;
        }
    }
    
    /**
     * Unsets the "params" element
     */
    public void unsetParams()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first params element is removed. Any later duplicates stay in place.
            get_store().remove_element(PARAMS_QNAME,
                                       0);
        }
    }
    
    /**
     * Gets the "wsdlUrl" element
     */
    public String getWsdlUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A missing element returns null, while an element that is present but empty returns
            // its empty text, so callers can tell the two cases apart.
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(WSDLURL_QNAME,
                                                                  0);
            
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "wsdlUrl" element
     */
    public XmlString xgetWsdlUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the typed value object for the first wsdlUrl element, or null when there is
            // none. Nothing is created here.
            target = (XmlString) get_store().find_element_user(WSDLURL_QNAME,
                                                               0);
            return target;
        }
    }
    
    /**
     * True if has "wsdlUrl" element
     */
    public boolean isSetWsdlUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(WSDLURL_QNAME) != 0;
        }
    }
    
    /**
     * Sets the "wsdlUrl" element
     */
    public void setWsdlUrl(String wsdlUrl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Find-then-create means that calling setWsdlUrl twice rewrites the same element
            // instead of appending a second one.
            target = (SimpleValue) get_store().find_element_user(WSDLURL_QNAME,
                                                                  0);
            if (target == null)
            {
                target = (SimpleValue) get_store().add_element_user(WSDLURL_QNAME);
            }
            target.setStringValue(wsdlUrl);
        }
    }
    
    /**
     * Sets (as xml) the "wsdlUrl" element
     */
    public void xsetWsdlUrl(XmlString wsdlUrl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(WSDLURL_QNAME,
                                                               0);
            if (target == null)
            {
                target = (XmlString) get_store().add_element_user(WSDLURL_QNAME);
            }
            // set() replaces the target's value with the value of the given XmlString. The target
            // node stays in the store.
            target.set(wsdlUrl);
        }
    }
    
    /**
     * Unsets the "wsdlUrl" element
     */
    public void unsetWsdlUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first wsdlUrl element. isSetWsdlUrl still returns true if a
            // duplicate remains.
            get_store().remove_element(WSDLURL_QNAME,
                                       0);
        }
    }
    
    /**
     * Gets the "name" attribute
     */
    public String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Attribute lookups take no index because an element can hold at most one attribute
            // with a given name.
            target = (SimpleValue) get_store().find_attribute_user(NAME_QNAME);
            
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
    public XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns null when the name attribute is absent. Unlike qualityOfService, no schema
            // default is consulted.
            target = (XmlString) get_store().find_attribute_user(NAME_QNAME);
            return target;
        }
    }
    
    /**
     * Sets the "name" attribute
     */
    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME_QNAME);
            
            if (target == null)
            {
                // The attribute is created on the first set, so before that getName returns null.
                target = (SimpleValue) get_store().add_attribute_user(NAME_QNAME);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(NAME_QNAME);
            
            if (target == null)
            {
                target = (XmlString) get_store().add_attribute_user(NAME_QNAME);
            }
            // Same find-or-create path as setName, but the value is taken from an XmlString and
            // not from a plain String.
            target.set(name);
        }
    }
    
    /**
     * Gets the "qualityOfService" attribute
     */
    public QosType.Enum getQualityOfService()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Resolution order: the attribute actually present, then the schema default, then
            // null. For example, an absent attribute whose schema declares a default yields that
            // default's enum constant, not null.
            target = (SimpleValue) get_store().find_attribute_user(QUALITYOFSERVICE_QNAME);
            
            if (target == null)
            {
                target = (SimpleValue) get_default_attribute_value(QUALITYOFSERVICE_QNAME);
                
                if (target == null)
                {
                    return null;
                }
            }
            // getEnumValue returns the enumeration constant matching the stored text. The cast
            // narrows it to the QosType enum.
            return (QosType.Enum) target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "qualityOfService" attribute
     */
    public QosType xgetQualityOfService()
    {
        synchronized (monitor())
        {
            check_orphaned();
            QosType target = null;
            target = (QosType) get_store().find_attribute_user(QUALITYOFSERVICE_QNAME);
            
            if (target == null)
            {
                // With no stored attribute and no schema default, target stays null and null is
                // returned.
                target = (QosType) get_default_attribute_value(QUALITYOFSERVICE_QNAME);
            }
            return (QosType) target;
        }
    }
    
    /**
     * True if has "qualityOfService" attribute
     */
    public boolean isSetQualityOfService()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only a stored attribute counts. A value supplied by the default is ignored, so this
            // can be false while getQualityOfService returns a constant.
            return get_store().find_attribute_user(QUALITYOFSERVICE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "qualityOfService" attribute
     */
    public void setQualityOfService(QosType.Enum qualityOfService)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(QUALITYOFSERVICE_QNAME);
            
            if (target == null)
            {
                target = (SimpleValue) get_store().add_attribute_user(QUALITYOFSERVICE_QNAME);
            }
            // setEnumValue writes the constant's lexical form into the attribute. Any previous
            // text is replaced.
            target.setEnumValue(qualityOfService);
        }
    }
    
    /**
     * Sets (as xml) the "qualityOfService" attribute
     */
    public void xsetQualityOfService(QosType qualityOfService)
    {
        synchronized (monitor())
        {
            check_orphaned();
            QosType target = null;
            target = (QosType) get_store().find_attribute_user(QUALITYOFSERVICE_QNAME);
            
            if (target == null)
            {
                target = (QosType) get_store().add_attribute_user(QUALITYOFSERVICE_QNAME);
            }
            target.set(qualityOfService);
        }
    }
    
    /**
     * Unsets the "qualityOfService" attribute
     */
    public void unsetQualityOfService()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getQualityOfService again reports the schema default, if one exists,
            // and not null.
            get_store().remove_attribute(QUALITYOFSERVICE_QNAME);
        }
    }
    
    /**
     * Gets the "type_ref" attribute
     */
    public String getTypeRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Same pattern as getName: null when the type_ref attribute is absent, otherwise its
            // raw text.
            target = (SimpleValue) get_store().find_attribute_user(TYPEREF_QNAME);
            
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "type_ref" attribute
     */
    public XmlString xgetTypeRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(TYPEREF_QNAME);
            return target;
        }
    }
    
    /**
     * Sets the "type_ref" attribute
     */
    public void setTypeRef(String typeRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(TYPEREF_QNAME);
            
            if (target == null)
            {
                // type_ref has no unset method here, so once created the attribute can only be
                // overwritten, never removed through this class.
                target = (SimpleValue) get_store().add_attribute_user(TYPEREF_QNAME);
            }
            target.setStringValue(typeRef);
        }
    }
    
    /**
     * Sets (as xml) the "type_ref" attribute
     */
    public void xsetTypeRef(XmlString typeRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(TYPEREF_QNAME);
            
            if (target == null)
            {
                target = (XmlString) get_store().add_attribute_user(TYPEREF_QNAME);
            }
            target.set(typeRef);
        }
    }
    
    /**
     * Gets the "connection_ref" attribute
     */
    public String getConnectionRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // connection_ref is read like type_ref: an absent attribute gives null and no default
            // is applied.
            target = (SimpleValue) get_store().find_attribute_user(CONNECTIONREF_QNAME);
            
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "connection_ref" attribute
     */
    public XmlString xgetConnectionRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(CONNECTIONREF_QNAME);
            return target;
        }
    }
    
    /**
     * Sets the "connection_ref" attribute
     */
    public void setConnectionRef(String connectionRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CONNECTIONREF_QNAME);
            
            if (target == null)
            {
                // Creates connection_ref the first time and reuses it afterward. Like name and
                // type_ref, it has no isSet or unset accessor.
                target = (SimpleValue) get_store().add_attribute_user(CONNECTIONREF_QNAME);
            }
            target.setStringValue(connectionRef);
        }
    }
    
    /**
     * Sets (as xml) the "connection_ref" attribute
     */
    public void xsetConnectionRef(XmlString connectionRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(CONNECTIONREF_QNAME);
            
            if (target == null)
            {
                target = (XmlString) get_store().add_attribute_user(CONNECTIONREF_QNAME);
            }
            // Copies the given XmlString's value into the existing or newly added connection_ref
            // attribute.
            target.set(connectionRef);
        }
    }
}
