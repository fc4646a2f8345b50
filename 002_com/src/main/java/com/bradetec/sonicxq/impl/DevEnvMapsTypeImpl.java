/*
 * Groups three optional single child elements of a dev environment maps node, each a nested
 * complex type: stringReplaceMaps, DevServiceMaps and DevEndpointMaps. For each child, the getter
 * returns the first match or null. The setter copies a given value into that child, creating it if
 * absent. addNew always appends a fresh empty one. Getters and addNew methods lock the object's
 * monitor and check that the node is still attached before using the XMLBeans store.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DevEndpointMapsType;
import com.bradetec.sonicxq.DevEnvMapsType;
import com.bradetec.sonicxq.DevServiceMapsType;
import com.bradetec.sonicxq.StringReplaceMapsType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML DevEnvMapsType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class DevEnvMapsTypeImpl extends XmlComplexContentImpl implements DevEnvMapsType
{
    
    private static final long serialVersionUID = 1L;
    
    public DevEnvMapsTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Local names are case sensitive: stringReplaceMaps starts lower case while DevServiceMaps and
     * DevEndpointMaps start upper case, and each must match the XML exactly.
     */
    private static final javax.xml.namespace.QName STRING_REPLACE_MAPS_NAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "stringReplaceMaps");
    private static final javax.xml.namespace.QName DEV_SERVICE_MAPS_NAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "DevServiceMaps");
    private static final javax.xml.namespace.QName DEV_ENDPOINT_MAPS_NAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "DevEndpointMaps");
    
    
    /**
     * Gets the "stringReplaceMaps" element
     */
    public StringReplaceMapsType getStringReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StringReplaceMapsType target = null;
            // Returns the live nested node, so changes to it go straight into this document.
            target = (StringReplaceMapsType) get_store().find_element_user(STRING_REPLACE_MAPS_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "stringReplaceMaps" element
     */
    public void setStringReplaceMaps(StringReplaceMapsType stringReplaceMaps)
    {
        // With the singleton kind, the base helper works on index 0, adds the child if it is
        // missing, and copies the argument's content in.
        generatedSetterHelperImpl(stringReplaceMaps, STRING_REPLACE_MAPS_NAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "stringReplaceMaps" element
     */
    public StringReplaceMapsType addNewStringReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StringReplaceMapsType target = null;
            // Appends without checking for an existing child, so a second call leaves two and
            // getStringReplaceMaps still returns the first.
            target = (StringReplaceMapsType) get_store().add_element_user(STRING_REPLACE_MAPS_NAME);
            return target;
        }
    }
    
    /**
     * Gets the "DevServiceMaps" element
     */
    public DevServiceMapsType getDevServiceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevServiceMapsType target = null;
            // Only the first DevServiceMaps child is seen; null means none exists.
            target = (DevServiceMapsType) get_store().find_element_user(DEV_SERVICE_MAPS_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "DevServiceMaps" element
     */
    public void setDevServiceMaps(DevServiceMapsType devServiceMaps)
    {
        // Copies into the first DevServiceMaps child, creating it if absent; the argument is not
        // attached.
        generatedSetterHelperImpl(devServiceMaps, DEV_SERVICE_MAPS_NAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "DevServiceMaps" element
     */
    public DevServiceMapsType addNewDevServiceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevServiceMapsType target = null;
            // Adds another DevServiceMaps child even when one is already present.
            target = (DevServiceMapsType) get_store().add_element_user(DEV_SERVICE_MAPS_NAME);
            return target;
        }
    }
    
    /**
     * Gets the "DevEndpointMaps" element
     */
    public DevEndpointMapsType getDevEndpointMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevEndpointMapsType target = null;
            // Returns the first DevEndpointMaps child as a live node, or null if none exists.
            target = (DevEndpointMapsType) get_store().find_element_user(DEV_ENDPOINT_MAPS_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "DevEndpointMaps" element
     */
    public void setDevEndpointMaps(DevEndpointMapsType devEndpointMaps)
    {
        // Same find-or-create copy as the other setters, applied to the first DevEndpointMaps
        // child.
        generatedSetterHelperImpl(devEndpointMaps, DEV_ENDPOINT_MAPS_NAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "DevEndpointMaps" element
     */
    public DevEndpointMapsType addNewDevEndpointMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevEndpointMapsType target = null;
            // Appends an empty DevEndpointMaps child; when one already exists, the getter keeps
            // returning the earlier child.
            target = (DevEndpointMapsType) get_store().add_element_user(DEV_ENDPOINT_MAPS_NAME);
            return target;
        }
    }
}
