/*
 * Maps one XML element to Java accessors over the XMLBeans store. The element has six optional
 * child elements in the sonicxq namespace and an unqualified version attribute. Each child has the
 * same five operations (get, isSet, set, addNew, unset), which find it in the store by its QName
 * constant. The get, set and unset operations always use index 0, so they read, replace or remove
 * only the first occurrence. Every method except the setter helpers takes the instance monitor and
 * calls check_orphaned before touching the store, so calls on the same document run one at a time.
 * The version attribute has string and XmlString forms, and its reads fall back to a schema
 * default.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ClassPathRulesType;
import com.bradetec.sonicxq.ConnectionRulesType;
import com.bradetec.sonicxq.DevEnvMapsType;
import com.bradetec.sonicxq.EndpointRulesType;
import com.bradetec.sonicxq.PropertyRulesType;
import com.bradetec.sonicxq.ServiceRulesType;
import com.bradetec.sonicxq.TailoringRulesType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Declares no instance fields of its own, so all element and attribute data lives in the store
 * reached through get_store().
 */
public class TailoringRulesTypeImpl extends XmlComplexContentImpl implements TailoringRulesType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Passes the schema type to the base class, which ties this object's content rules to it.
     */
    public TailoringRulesTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * All child element names use the sonicxq namespace, so a child written without that namespace
     * matches none of the accessors below.
     */
    private static final javax.xml.namespace.QName DEVENVRULES$0 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "DevEnvRules");
    private static final javax.xml.namespace.QName SERVICERULES$2 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "ServiceRules");
    private static final javax.xml.namespace.QName ENDPOINTRULES$4 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "EndpointRules");
    private static final javax.xml.namespace.QName CONNECTIONRULES$6 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "ConnectionRules");
    private static final javax.xml.namespace.QName PROPERTYRULES$8 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "PropertyRules");
    private static final javax.xml.namespace.QName CLASSPATHRULES$10 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "ClassPathRules");
    /**
     * The empty namespace URI matches an unprefixed version attribute, so a version attribute in
     * the sonicxq namespace would not be found.
     */
    private static final javax.xml.namespace.QName VERSION$12 = 
        new javax.xml.namespace.QName("", "version");
    
    
    public DevEnvMapsType getDevEnvRules()
    {
        // Holding the monitor keeps the lookup and cast atomic against other threads editing the
        // same store.
        synchronized (monitor())
        {
            // Fails on an object that has been detached from its document, instead of reading an
            // orphaned store.
            check_orphaned();
            DevEnvMapsType target = null;
            // Index 0 selects the first DevEnvRules child, and find_element_user yields null when
            // there is none, so absence shows up as a null return.
            target = (DevEnvMapsType)get_store().find_element_user(DEVENVRULES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public boolean isSetDevEnvRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts rather than fetches, so the result is true whenever one or more DevEnvRules
            // children are present.
            return get_store().count_elements(DEVENVRULES$0) != 0;
        }
    }
    
    public void setDevEnvRules(DevEnvMapsType devEnvRules)
    {
        // The singleton kind makes the helper set the child at index 0, creating it when absent,
        // so repeated calls overwrite it rather than append.
        generatedSetterHelperImpl(devEnvRules, DEVENVRULES$0, 0,
            org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    public DevEnvMapsType addNewDevEnvRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevEnvMapsType target = null;
            // Adds a fresh empty child and returns it for the caller to fill. There is no check
            // for an existing child, so calling this when isSetDevEnvRules is true leaves
            // getDevEnvRules returning the earlier child at index 0.
            target = (DevEnvMapsType)get_store().add_element_user(DEVENVRULES$0);
            return target;
        }
    }
    
    public void unsetDevEnvRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the child at index 0, so any later DevEnvRules duplicates stay in
            // place.
            get_store().remove_element(DEVENVRULES$0, 0);
        }
    }
    
    /**
     * Follows the DevEnvRules pattern, keyed by SERVICERULES$2, and a null return means no
     * ServiceRules child is present.
     */
    public ServiceRulesType getServiceRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ServiceRulesType target = null;
            target = (ServiceRulesType)get_store().find_element_user(SERVICERULES$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public boolean isSetServiceRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(SERVICERULES$2) != 0;
        }
    }
    
    /**
     * Sets the ServiceRules child at index 0 or creates it, so repeated calls keep the element
     * single.
     */
    public void setServiceRules(ServiceRulesType serviceRules)
    {
        generatedSetterHelperImpl(serviceRules, SERVICERULES$2, 0,
            org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    public ServiceRulesType addNewServiceRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ServiceRulesType target = null;
            // Appends without checking, so call it only when isSetServiceRules is false; otherwise
            // the new second ServiceRules element is never returned by getServiceRules.
            target = (ServiceRulesType)get_store().add_element_user(SERVICERULES$2);
            return target;
        }
    }
    
    public void unsetServiceRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(SERVICERULES$2, 0);
        }
    }
    
    /**
     * Uses the same lookup, count, set, append and remove steps as the other children, keyed by
     * ENDPOINTRULES$4, and returns null when the child is absent.
     */
    public EndpointRulesType getEndpointRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRulesType target = null;
            target = (EndpointRulesType)get_store().find_element_user(ENDPOINTRULES$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public boolean isSetEndpointRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ENDPOINTRULES$4) != 0;
        }
    }
    
    public void setEndpointRules(EndpointRulesType endpointRules)
    {
        generatedSetterHelperImpl(endpointRules, ENDPOINTRULES$4, 0,
            org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    public EndpointRulesType addNewEndpointRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRulesType target = null;
            // As with the other addNew methods, the returned object is live in the document, so
            // filling it changes the document directly.
            target = (EndpointRulesType)get_store().add_element_user(ENDPOINTRULES$4);
            return target;
        }
    }
    
    public void unsetEndpointRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(ENDPOINTRULES$4, 0);
        }
    }
    
    /**
     * Mirrors the other child accessors through CONNECTIONRULES$6.
     */
    public ConnectionRulesType getConnectionRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ConnectionRulesType target = null;
            target = (ConnectionRulesType)get_store().find_element_user(CONNECTIONRULES$6, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public boolean isSetConnectionRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(CONNECTIONRULES$6) != 0;
        }
    }
    
    public void setConnectionRules(ConnectionRulesType connectionRules)
    {
        generatedSetterHelperImpl(connectionRules, CONNECTIONRULES$6, 0,
            org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    public ConnectionRulesType addNewConnectionRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ConnectionRulesType target = null;
            target = (ConnectionRulesType)get_store().add_element_user(CONNECTIONRULES$6);
            return target;
        }
    }
    
    public void unsetConnectionRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first ConnectionRules child is removed, and sibling elements and the
            // version attribute are untouched.
            get_store().remove_element(CONNECTIONRULES$6, 0);
        }
    }
    
    /**
     * Mirrors the other child accessors through PROPERTYRULES$8.
     */
    public PropertyRulesType getPropertyRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyRulesType target = null;
            target = (PropertyRulesType)get_store().find_element_user(PROPERTYRULES$8, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public boolean isSetPropertyRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PROPERTYRULES$8) != 0;
        }
    }
    
    public void setPropertyRules(PropertyRulesType propertyRules)
    {
        generatedSetterHelperImpl(propertyRules, PROPERTYRULES$8, 0,
            org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    public PropertyRulesType addNewPropertyRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyRulesType target = null;
            target = (PropertyRulesType)get_store().add_element_user(PROPERTYRULES$8);
            return target;
        }
    }
    
    public void unsetPropertyRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(PROPERTYRULES$8, 0);
        }
    }
    
    /**
     * Mirrors the other child accessors through CLASSPATHRULES$10.
     */
    public ClassPathRulesType getClassPathRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathRulesType target = null;
            target = (ClassPathRulesType)get_store().find_element_user(CLASSPATHRULES$10, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public boolean isSetClassPathRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(CLASSPATHRULES$10) != 0;
        }
    }
    
    public void setClassPathRules(ClassPathRulesType classPathRules)
    {
        generatedSetterHelperImpl(classPathRules, CLASSPATHRULES$10, 0,
            org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    public ClassPathRulesType addNewClassPathRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathRulesType target = null;
            target = (ClassPathRulesType)get_store().add_element_user(CLASSPATHRULES$10);
            return target;
        }
    }
    
    public void unsetClassPathRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(CLASSPATHRULES$10, 0);
        }
    }
    
    /**
     * Resolves the text in three steps: the explicit attribute, then the schema default, then
     * null.
     */
    public String getVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VERSION$12);
            // When the attribute is absent, the schema default for version is used, so a document
            // without the attribute can still yield a non-null string.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(VERSION$12);
            }
            // Reaching here means neither an explicit attribute nor a default exists.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Returns the typed attribute object, or the default-value object when the attribute is
     * absent, or null when neither exists, with no conversion to a string.
     */
    public org.apache.xmlbeans.XmlString xgetVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VERSION$12);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_default_attribute_value(VERSION$12);
            }
            return target;
        }
    }
    
    public boolean isSetVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Checks only the explicit attribute and ignores the default. For example, with a
            // schema default of 1.0 and no attribute, getVersion returns "1.0" while this returns
            // false.
            return get_store().find_attribute_user(VERSION$12) != null;
        }
    }
    
    public void setVersion(String version)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VERSION$12);
            // Reuses an existing attribute or creates one, so repeated calls update a single
            // attribute and never add a second.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VERSION$12);
            }
            target.setStringValue(version);
        }
    }
    
    public void xsetVersion(org.apache.xmlbeans.XmlString version)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VERSION$12);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(VERSION$12);
            }
            // Assigns the given value onto the store's own attribute object rather than installing
            // the argument object itself.
            target.set(version);
        }
    }
    
    public void unsetVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Deletes the explicit attribute, after which isSetVersion returns false and
            // getVersion falls back to the schema default again.
            get_store().remove_attribute(VERSION$12);
        }
    }
}
