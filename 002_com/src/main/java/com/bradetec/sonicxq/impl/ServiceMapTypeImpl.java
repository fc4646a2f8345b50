/*
 * Wraps an XML element describing a service mapping: four optional single child elements
 * (faultEndpoint, rejectEndpoint, exitEndpoints and paramMap) and three unqualified attributes
 * (name, entry_ref and typeRef). Each accessor reads or writes the underlying XMLBeans store in
 * place. All accessors except the four element setters first take the object's monitor and check
 * that the object is still attached to its document. Getters, setters and unset calls address a
 * child element at position 0, so only the first occurrence of each name is read, replaced or
 * removed. entry_ref and typeRef can be tested for and removed, while name has only get and set
 * accessors.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointRefMapType;
import com.bradetec.sonicxq.ExitEndpointsMapType;
import com.bradetec.sonicxq.ParamsMapType;
import com.bradetec.sonicxq.ServiceMapType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ServiceMapType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class ServiceMapTypeImpl extends XmlComplexContentImpl implements ServiceMapType
{
	private static final long serialVersionUID = 1L;

    /**
     * Hands the schema type to the base class, which keeps it as this object's type.
     */
    public ServiceMapTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The four child elements are qualified with the sonicxq namespace URI; the three attribute
     * names below use an empty URI, so they match only unqualified attributes.
     */
    private static final QName FAULT_ENDPOINT$0 = 
        new QName("http://www.bradetec.com/sonicxq", "faultEndpoint");
    private static final QName REJECT_ENDPOINT$2 = 
        new QName("http://www.bradetec.com/sonicxq", "rejectEndpoint");
    private static final QName EXIT_ENDPOINTS$4 = 
        new QName("http://www.bradetec.com/sonicxq", "exitEndpoints");
    private static final QName PARAM_MAP$6 = 
        new QName("http://www.bradetec.com/sonicxq", "paramMap");
    private static final QName NAME$8 = 
        new QName("", "name");
    /**
     * The XML attribute is spelled entry_ref while the Java accessors say EntryRef; renaming the
     * attribute means changing this QName, not just the methods.
     */
    private static final QName ENTRY_REF$10 = 
        new QName("", "entry_ref");
    private static final QName TYPE_REF$12 = 
        new QName("", "typeRef");
    
    
    /**
     * Gets the "faultEndpoint" element
     */
    public EndpointRefMapType getFaultEndpoint()
    {
        synchronized (monitor())
        {
            // check_orphaned throws if this object has been removed from its document, so a stale
            // handle fails before the store is read.
            check_orphaned();
            EndpointRefMapType target = null;
            // Index 0 picks the first faultEndpoint; the store returns null when none exists, and
            // that null reaches the caller, so test it or call isSetFaultEndpoint first.
            target = (EndpointRefMapType)get_store().find_element_user(FAULT_ENDPOINT$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "faultEndpoint" element
     */
    public boolean isSetFaultEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts instead of fetching: any faultEndpoint child, for example a count of 1, makes
            // this true.
            return get_store().count_elements(FAULT_ENDPOINT$0) != 0;
        }
    }
    
    /**
     * Sets the "faultEndpoint" element
     */
    public void setFaultEndpoint(EndpointRefMapType faultEndpoint)
    {
        // Delegates to the base-class helper in singleton mode at index 0, which writes the value
        // into the existing faultEndpoint or adds the element first when it is absent.
        generatedSetterHelperImpl(faultEndpoint, FAULT_ENDPOINT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "faultEndpoint" element
     */
    public EndpointRefMapType addNewFaultEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRefMapType target = null;
            // Appends without looking for an existing faultEndpoint; use setFaultEndpoint, or fill
            // the object returned by getFaultEndpoint, to change the one already present.
            target = (EndpointRefMapType)get_store().add_element_user(FAULT_ENDPOINT$0);
            return target;
        }
    }
    
    /**
     * Unsets the "faultEndpoint" element
     */
    public void unsetFaultEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only position 0 is removed, so this clears the element when at most one
            // faultEndpoint is present.
            get_store().remove_element(FAULT_ENDPOINT$0, 0);
        }
    }
    
    /**
     * Gets the "rejectEndpoint" element
     */
    public EndpointRefMapType getRejectEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRefMapType target = null;
            // Returns the first rejectEndpoint, or null when the element is absent.
            target = (EndpointRefMapType)get_store().find_element_user(REJECT_ENDPOINT$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "rejectEndpoint" element
     */
    public boolean isSetRejectEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True as soon as at least one rejectEndpoint child exists.
            return get_store().count_elements(REJECT_ENDPOINT$2) != 0;
        }
    }
    
    /**
     * Sets the "rejectEndpoint" element
     */
    public void setRejectEndpoint(EndpointRefMapType rejectEndpoint)
    {
        // Singleton-mode helper at index 0: overwrites the first rejectEndpoint or creates it when
        // missing.
        generatedSetterHelperImpl(rejectEndpoint, REJECT_ENDPOINT$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "rejectEndpoint" element
     */
    public EndpointRefMapType addNewRejectEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRefMapType target = null;
            // Appends a new empty rejectEndpoint without checking for an existing one.
            target = (EndpointRefMapType)get_store().add_element_user(REJECT_ENDPOINT$2);
            return target;
        }
    }
    
    /**
     * Unsets the "rejectEndpoint" element
     */
    public void unsetRejectEndpoint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first rejectEndpoint.
            get_store().remove_element(REJECT_ENDPOINT$2, 0);
        }
    }
    
    /**
     * Gets the "exitEndpoints" element
     */
    public ExitEndpointsMapType getExitEndpoints()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExitEndpointsMapType target = null;
            // Returns the first exitEndpoints element, or null when absent.
            target = (ExitEndpointsMapType)get_store().find_element_user(EXIT_ENDPOINTS$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "exitEndpoints" element
     */
    public boolean isSetExitEndpoints()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when the store counts one or more exitEndpoints children.
            return get_store().count_elements(EXIT_ENDPOINTS$4) != 0;
        }
    }
    
    /**
     * Sets the "exitEndpoints" element
     */
    public void setExitEndpoints(ExitEndpointsMapType exitEndpoints)
    {
        // Singleton-mode helper at index 0: replaces the first exitEndpoints element's content or
        // adds one.
        generatedSetterHelperImpl(exitEndpoints, EXIT_ENDPOINTS$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "exitEndpoints" element
     */
    public ExitEndpointsMapType addNewExitEndpoints()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ExitEndpointsMapType target = null;
            // Appends a new empty exitEndpoints element and returns it for the caller to fill.
            target = (ExitEndpointsMapType)get_store().add_element_user(EXIT_ENDPOINTS$4);
            return target;
        }
    }
    
    /**
     * Unsets the "exitEndpoints" element
     */
    public void unsetExitEndpoints()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the exitEndpoints element at position 0.
            get_store().remove_element(EXIT_ENDPOINTS$4, 0);
        }
    }
    
    /**
     * Gets the "paramMap" element
     */
    public ParamsMapType getParamMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ParamsMapType target = null;
            // Returns the first paramMap, or null when the element is absent.
            target = (ParamsMapType)get_store().find_element_user(PARAM_MAP$6, 0);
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
            return get_store().count_elements(PARAM_MAP$6) != 0;
        }
    }
    
    /**
     * Sets the "paramMap" element
     */
    public void setParamMap(ParamsMapType paramMap)
    {
        // Singleton-mode helper at index 0: copies paramMap into the existing element or into a
        // newly added one.
        generatedSetterHelperImpl(paramMap, PARAM_MAP$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "paramMap" element
     */
    public ParamsMapType addNewParamMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ParamsMapType target = null;
            // Appends a new empty paramMap without checking for an existing one.
            target = (ParamsMapType)get_store().add_element_user(PARAM_MAP$6);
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
            // Removes only the first paramMap.
            get_store().remove_element(PARAM_MAP$6, 0);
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
            // name has no isSet or unset accessors; a null result is the only sign the attribute
            // is missing.
            target = (SimpleValue)get_store().find_attribute_user(NAME$8);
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
            // Returns the typed attribute node, or null when the attribute is absent.
            target = (XmlString)get_store().find_attribute_user(NAME$8);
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
            target = (SimpleValue)get_store().find_attribute_user(NAME$8);
            // The attribute is created on first use, so setName on an element without one adds it.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(NAME$8);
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
            target = (XmlString)get_store().find_attribute_user(NAME$8);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(NAME$8);
            }
            // Copies the given XmlString's value into the attribute node.
            target.set(name);
        }
    }
    
    /**
     * Gets the "entry_ref" attribute
     */
    public String getEntryRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Returns null when the element carries no entry_ref attribute.
            target = (SimpleValue)get_store().find_attribute_user(ENTRY_REF$10);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "entry_ref" attribute
     */
    public XmlString xgetEntryRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the typed entry_ref node, or null when absent.
            target = (XmlString)get_store().find_attribute_user(ENTRY_REF$10);
            return target;
        }
    }
    
    /**
     * True if has "entry_ref" attribute
     */
    public boolean isSetEntryRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Uses the attribute lookup itself, so any entry_ref attribute counts as set, whatever
            // its value.
            return get_store().find_attribute_user(ENTRY_REF$10) != null;
        }
    }
    
    /**
     * Sets the "entry_ref" attribute
     */
    public void setEntryRef(String entryRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ENTRY_REF$10);
            // Adds entry_ref if missing before writing the string value.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(ENTRY_REF$10);
            }
            target.setStringValue(entryRef);
        }
    }
    
    /**
     * Sets (as xml) the "entry_ref" attribute
     */
    public void xsetEntryRef(XmlString entryRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ENTRY_REF$10);
            // Creates the attribute first when absent, then copies the node's value into it.
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(ENTRY_REF$10);
            }
            target.set(entryRef);
        }
    }
    
    /**
     * Unsets the "entry_ref" attribute
     */
    public void unsetEntryRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this call getEntryRef and xgetEntryRef return null and isSetEntryRef returns
            // false.
            get_store().remove_attribute(ENTRY_REF$10);
        }
    }
    
    /**
     * Gets the "typeRef" attribute
     */
    public String getTypeRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Returns null when the typeRef attribute is missing.
            target = (SimpleValue)get_store().find_attribute_user(TYPE_REF$12);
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
    public XmlString xgetTypeRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the typed typeRef node, or null when absent.
            target = (XmlString)get_store().find_attribute_user(TYPE_REF$12);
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
            // Any typeRef attribute present, whatever its value, makes this true.
            return get_store().find_attribute_user(TYPE_REF$12) != null;
        }
    }
    
    /**
     * Sets the "typeRef" attribute
     */
    public void setTypeRef(String typeRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TYPE_REF$12);
            // Adds typeRef if missing so the write below always has a target.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(TYPE_REF$12);
            }
            target.setStringValue(typeRef);
        }
    }
    
    /**
     * Sets (as xml) the "typeRef" attribute
     */
    public void xsetTypeRef(XmlString typeRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TYPE_REF$12);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(TYPE_REF$12);
            }
            // Copies the given node's value into the existing or newly added typeRef attribute.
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
            // After removal getTypeRef returns null and isSetTypeRef returns false.
            get_store().remove_attribute(TYPE_REF$12);
        }
    }
}
