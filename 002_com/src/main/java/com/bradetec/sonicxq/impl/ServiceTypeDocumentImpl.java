/*
 * Models a document whose root is a serviceType element, together with that element's content: two
 * optional child elements, validParams and classLoading, in the sonicxq namespace, and three
 * unqualified attributes, name, factoryClass and hidden. The outer class only finds, replaces or
 * appends the root; the nested ServiceTypeImpl handles each field. The store-backed accessors call
 * check_orphaned and read or edit the XmlBeans store by qualified name, so state lives in the
 * store rather than in fields. Each attribute comes in two forms: plain Java values through get
 * and set, and schema-typed XmlString or XmlBoolean objects through xget and xset.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ClassLoading;
import com.bradetec.sonicxq.ServiceTypeDocument;
import com.bradetec.sonicxq.ValidParamsType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ServiceTypeDocumentImpl extends XmlComplexContentImpl implements ServiceTypeDocument
{
    private static final long serialVersionUID = 1L;
    /**
     * Qualified name of the root element; lookups with any other name or namespace will not find
     * it.
     */
    private static final QName SERVICETYPE$0 = 
        new QName("http://www.bradetec.com/sonicxq", "serviceType");
    public ServiceTypeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    public ServiceTypeDocument.ServiceType getServiceType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ServiceTypeDocument.ServiceType target = null;
            // Only index 0 is read, so if several serviceType elements were appended, later ones
            // are ignored; a null result means the document has no root yet.
            target = (ServiceTypeDocument.ServiceType)get_store().find_element_user(SERVICETYPE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    public void setServiceType(ServiceTypeDocument.ServiceType serviceType)
    {
        // The singleton mode writes serviceType's value into the element at index 0, creating that
        // element first when none exists.
        generatedSetterHelperImpl(serviceType, SERVICETYPE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    public ServiceTypeDocument.ServiceType addNewServiceType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ServiceTypeDocument.ServiceType target = null;
            // Appends even when a serviceType already exists, and getServiceType keeps returning
            // the first one.
            target = (ServiceTypeDocument.ServiceType)get_store().add_element_user(SERVICETYPE$0);
            return target;
        }
    }
    /**
     * An XML serviceType(@http://www.bradetec.com/sonicxq).
     *
     * This is a complex type.
     */
    public static class ServiceTypeImpl extends XmlComplexContentImpl implements ServiceTypeDocument.ServiceType
    {
        private static final long serialVersionUID = 1L;
        private static final QName VALIDPARAMS$0 = 
            new QName("http://www.bradetec.com/sonicxq", "validParams");
        private static final QName CLASSLOADING$2 = 
            new QName("http://www.bradetec.com/sonicxq", "classLoading");
        /**
         * The empty namespace makes name, factoryClass and hidden unqualified attributes, unlike
         * the namespaced child elements.
         */
        private static final QName NAME$4 = 
            new QName("", "name");
        private static final QName FACTORYCLASS$6 = 
            new QName("", "factoryClass");
        private static final QName HIDDEN$8 = 
            new QName("", "hidden");
        public ServiceTypeImpl(SchemaType sType)
        {
            super(sType);
        }
        
        public ValidParamsType getValidParams()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ValidParamsType target = null;
                // Null means the optional validParams element is absent.
                target = (ValidParamsType)get_store().find_element_user(VALIDPARAMS$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        public boolean isSetValidParams()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // A presence test by count, so an empty validParams element still counts as set.
                return get_store().count_elements(VALIDPARAMS$0) != 0;
            }
        }
        
        public void setValidParams(ValidParamsType validParams)
        {
            // Replaces the content of the validParams element at index 0, or creates that element
            // when it is absent.
            generatedSetterHelperImpl(validParams, VALIDPARAMS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        public ValidParamsType addNewValidParams()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ValidParamsType target = null;
                // Appends without checking for an existing validParams; the getter reads only the
                // first.
                target = (ValidParamsType)get_store().add_element_user(VALIDPARAMS$0);
                return target;
            }
        }
        
        public void unsetValidParams()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes only the element at index 0.
                get_store().remove_element(VALIDPARAMS$0, 0);
            }
        }
        
        public ClassLoading getClassLoading()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ClassLoading target = null;
                // Returns null when the optional classLoading element is absent.
                target = (ClassLoading)get_store().find_element_user(CLASSLOADING$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        public boolean isSetClassLoading()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True as soon as one classLoading element exists, whatever its content.
                return get_store().count_elements(CLASSLOADING$2) != 0;
            }
        }
        
        public void setClassLoading(ClassLoading classLoading)
        {
            generatedSetterHelperImpl(classLoading, CLASSLOADING$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        public ClassLoading addNewClassLoading()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ClassLoading target = null;
                // Like addNewValidParams, this appends a new element even when one is already
                // present.
                target = (ClassLoading)get_store().add_element_user(CLASSLOADING$2);
                return target;
            }
        }
        
        public void unsetClassLoading()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first classLoading element; any later ones would remain.
                get_store().remove_element(CLASSLOADING$2, 0);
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
                // An absent name attribute gives null, which callers can tell apart from an
                // attribute set to an empty string.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$4);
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
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$4);
                // Returns the store's own attribute object, so setting a value on it edits the
                // document; null when the attribute is absent.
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
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$4);
                // The attribute is created on first use and reused afterwards, so repeated calls
                // never produce a second name attribute.
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME$4);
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
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$4);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME$4);
                }
                // Copies the XmlString's value into the attribute instead of attaching the given
                // object.
                target.set(name);
            }
        }
        
        /**
         * Gets the "factoryClass" attribute
         */
        public java.lang.String getFactoryClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FACTORYCLASS$6);
                if (target == null)
                {
                    // Null here means factoryClass was never set on this element.
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "factoryClass" attribute
         */
        public org.apache.xmlbeans.XmlString xgetFactoryClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(FACTORYCLASS$6);
                return target;
            }
        }
        
        /**
         * Sets the "factoryClass" attribute
         */
        public void setFactoryClass(java.lang.String factoryClass)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FACTORYCLASS$6);
                if (target == null)
                {
                    // Adds the attribute only when it is missing, so this works on a fresh element
                    // as well as an existing one.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(FACTORYCLASS$6);
                }
                target.setStringValue(factoryClass);
            }
        }
        
        /**
         * Sets (as xml) the "factoryClass" attribute
         */
        public void xsetFactoryClass(org.apache.xmlbeans.XmlString factoryClass)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(FACTORYCLASS$6);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(FACTORYCLASS$6);
                }
                target.set(factoryClass);
            }
        }
        
        /**
         * Gets the "hidden" attribute
         */
        public boolean getHidden()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(HIDDEN$8);
                if (target == null)
                {
                    // An absent hidden attribute reads as false with no schema default lookup, so
                    // getHidden cannot tell absent from an explicit false; isSetHidden can.
                    return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "hidden" attribute
         */
        public org.apache.xmlbeans.XmlBoolean xgetHidden()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(HIDDEN$8);
                return target;
            }
        }
        
        /**
         * True if has "hidden" attribute
         */
        public boolean isSetHidden()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Checks presence only; an attribute holding false still counts as set.
                return get_store().find_attribute_user(HIDDEN$8) != null;
            }
        }
        
        /**
         * Sets the "hidden" attribute
         */
        public void setHidden(boolean hidden)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(HIDDEN$8);
                if (target == null)
                {
                    // Created on demand, which means that after setHidden(false) isSetHidden
                    // returns true even though getHidden reads the same as before.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(HIDDEN$8);
                }
                target.setBooleanValue(hidden);
            }
        }
        
        /**
         * Sets (as xml) the "hidden" attribute
         */
        public void xsetHidden(org.apache.xmlbeans.XmlBoolean hidden)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(HIDDEN$8);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(HIDDEN$8);
                }
                target.set(hidden);
            }
        }
        
        /**
         * Unsets the "hidden" attribute
         */
        public void unsetHidden()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal getHidden returns false and xgetHidden returns null.
                get_store().remove_attribute(HIDDEN$8);
            }
        }
    }
}
