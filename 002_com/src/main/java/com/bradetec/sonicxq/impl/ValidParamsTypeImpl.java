/*
 * Binds an element with two children, init and runtime, holding an InitParamsType and a
 * RuntimeParamsType, to Java accessors over the inherited XmlBeans store. Each child can be read
 * as a live node, tested for presence, replaced by copying a whole object, appended empty with
 * addNew, or removed. Every accessor takes the node's monitor and checks that the node is still
 * attached first. Each single-element operation targets index 0, the first child of that name.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.InitParamsType;
import com.bradetec.sonicxq.RuntimeParamsType;
import com.bradetec.sonicxq.ValidParamsType;

public class ValidParamsTypeImpl
    extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl
    implements ValidParamsType
{
    public ValidParamsTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

	private static final long serialVersionUID = 1L;
    
    private static final javax.xml.namespace.QName INIT =
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "init");
    private static final javax.xml.namespace.QName RUNTIME =
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "runtime");
    
    
    /**
     * Gets the "init" element
     */
    public InitParamsType getInit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InitParamsType target = null;
            // Returns null when there is no init child, so callers either check isSetInit or test
            // the result.
            target = (InitParamsType)get_store().find_element_user(INIT, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "init" element
     */
    public boolean isSetInit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is judged by counting rather than by a lookup. If addNewInit has been
            // called twice, this is still true after one unsetInit, because a second init child
            // remains.
            return get_store().count_elements(INIT) != 0;
        }
    }
    
    /**
     * Sets the "init" element
     */
    public void setInit(InitParamsType init)
    {
        // Copies init into the first init child, creating that child when absent; it never
        // appends, so any earlier init content is overwritten.
        generatedSetterHelperImpl(init, INIT, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "init" element
     */
    public InitParamsType addNewInit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            InitParamsType target = null;
            // Appends without checking isSetInit, so calling it when init already exists leaves
            // two init children, and getInit returns the first.
            target = (InitParamsType)get_store().add_element_user(INIT);
            return target;
        }
    }
    
    /**
     * Unsets the "init" element
     */
    public void unsetInit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first init child; any further ones stay in place.
            get_store().remove_element(INIT, 0);
        }
    }
    
    /**
     * Gets the "runtime" element
     */
    public RuntimeParamsType getRuntime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuntimeParamsType target = null;
            target = (RuntimeParamsType)get_store().find_element_user(RUNTIME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "runtime" element
     */
    public boolean isSetRuntime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(RUNTIME) != 0;
        }
    }
    
    /**
     * Sets the "runtime" element
     */
    public void setRuntime(RuntimeParamsType runtime)
    {
        // Copies runtime into the first runtime child, adding one if needed; init is not affected.
        generatedSetterHelperImpl(runtime, RUNTIME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "runtime" element
     */
    public RuntimeParamsType addNewRuntime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuntimeParamsType target = null;
            // Always appends a new runtime child, as addNewInit does for init.
            target = (RuntimeParamsType)get_store().add_element_user(RUNTIME);
            return target;
        }
    }
    
    /**
     * Unsets the "runtime" element
     */
    public void unsetRuntime()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first runtime child, after which isSetRuntime reports whether any
            // runtime child remains.
            get_store().remove_element(RUNTIME, 0);
        }
    }
}
