/*
 * Binds an element with a string paramName child and two complex children, oldValue and newValue,
 * typed as the nested OldValue and NewValue types, to Java accessors over the inherited XmlBeans
 * store. paramName works like a simple string with find-then-add setters. The complex children are
 * read as live nodes and written either by copying a whole object through
 * generatedSetterHelperImpl or by appending a fresh empty child with addNew. Every accessor locks
 * the node's monitor and checks that the node is still attached before touching the store.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.UpdatedXmlParam;

public class UpdatedXmlParamImpl
    extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl
    implements UpdatedXmlParam
{
    public UpdatedXmlParamImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

	private static final long serialVersionUID = 1L;
    
    private static final javax.xml.namespace.QName PARAM_NAME =
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "paramName");
    private static final javax.xml.namespace.QName OLD_VALUE =
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "oldValue");
    private static final javax.xml.namespace.QName NEW_VALUE =
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "newValue");
    
    
    /**
     * Gets the "paramName" element
     */
    public java.lang.String getParamName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only the first paramName child is read; a missing child gives null and an empty one
            // gives the empty string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARAM_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "paramName" element
     */
    public org.apache.xmlbeans.XmlString xgetParamName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARAM_NAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "paramName" element
     */
    public void setParamName(java.lang.String paramName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARAM_NAME, 0);
            if (target == null)
            {
                // An element is added only when the lookup found none, so repeated setParamName
                // calls keep one paramName child.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PARAM_NAME);
            }
            target.setStringValue(paramName);
        }
    }
    
    /**
     * Sets (as xml) the "paramName" element
     */
    public void xsetParamName(org.apache.xmlbeans.XmlString paramName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARAM_NAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PARAM_NAME);
            }
            target.set(paramName);
        }
    }
    
    /**
     * Gets the "oldValue" element
     */
    public UpdatedXmlParam.OldValue getOldValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedXmlParam.OldValue target = null;
            // The returned node belongs to this document, so changes made through it appear in the
            // XML; null means there is no oldValue child.
            target = (UpdatedXmlParam.OldValue)get_store().find_element_user(OLD_VALUE, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "oldValue" element
     */
    public void setOldValue(UpdatedXmlParam.OldValue oldValue)
    {
        // The singleton setter kind makes the helper copy the argument into the first oldValue
        // child, or into a new one when none exists, so repeated calls keep a single oldValue.
        generatedSetterHelperImpl(oldValue, OLD_VALUE, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "oldValue" element
     */
    public UpdatedXmlParam.OldValue addNewOldValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedXmlParam.OldValue target = null;
            // Unlike setOldValue, this always appends. Called on an instance that already has
            // oldValue, it adds a second one, while getOldValue keeps returning the first.
            target = (UpdatedXmlParam.OldValue)get_store().add_element_user(OLD_VALUE);
            return target;
        }
    }
    
    /**
     * Gets the "newValue" element
     */
    public UpdatedXmlParam.NewValue getNewValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedXmlParam.NewValue target = null;
            target = (UpdatedXmlParam.NewValue)get_store().find_element_user(NEW_VALUE, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "newValue" element
     */
    public void setNewValue(UpdatedXmlParam.NewValue newValue)
    {
        // Same singleton copy as setOldValue, applied to newValue; the two children are set
        // independently.
        generatedSetterHelperImpl(newValue, NEW_VALUE, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "newValue" element
     */
    public UpdatedXmlParam.NewValue addNewNewValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedXmlParam.NewValue target = null;
            // The returned NewValue starts empty and is already attached, so the caller fills it
            // in place instead of passing it back to setNewValue.
            target = (UpdatedXmlParam.NewValue)get_store().add_element_user(NEW_VALUE);
            return target;
        }
    }
    /**
     * An XML oldValue element.
     *
     * This is a complex type.
     */
    public static class OldValueImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements UpdatedXmlParam.OldValue
    {
        /**
         * OldValueImpl declares no accessors of its own, so content inside oldValue is reached
         * through the generic XmlBeans API inherited from XmlComplexContentImpl.
         */
        public OldValueImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }

        private static final long serialVersionUID = 1L;
        
    }
    /**
     * An XML newValue element.
     *
     * This is a complex type.
     */
    public static class NewValueImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements UpdatedXmlParam.NewValue
    {
        /**
         * Like OldValueImpl, NewValueImpl adds nothing beyond its constructor; its content is
         * governed entirely by the schema type it is given.
         */
        public NewValueImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }

        private static final long serialVersionUID = 1L;
        
    }
}
