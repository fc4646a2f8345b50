/*
 * Binds an XML element with four unqualified string attributes (name, updatedName, order,
 * artifactName) to typed Java getters and setters. Each accessor locks the monitor of the
 * underlying XmlBeans tree and calls check_orphaned to confirm this object is still attached. It
 * then reads or writes through the inherited store, looking the attribute up by its QName
 * constant. Plain getters return Java strings, while the x-prefixed variants hand back the stored
 * XmlString node. Setters create the attribute on the first write and overwrite it after that.
 * Only order and artifactName also have isSet and unset methods, so name and updatedName can be
 * written and read but not removed through this class.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DevMappingType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DevMappingTypeImpl extends XmlComplexContentImpl implements DevMappingType
{
	/**
	 * Fixed serialization version; the class declares no instance fields of its own, so all of its
	 * state lives in the inherited XML store.
	 */
	private static final long serialVersionUID = 1L;
	
    /**
     * Hands the schema type to the XmlBeans base class, which keeps it as this object's type for
     * the backing store.
     */
    public DevMappingTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The attribute names use an empty namespace URI, so they match unqualified attributes, unlike
     * the element QNames in the sibling classes, which carry the sonicxq namespace.
     */
    private static final QName NAME = new QName("", "name");
    private static final QName UPDATED_NAME = new QName("", "updatedName");
    private static final QName ORDER = new QName("", "order");
    private static final QName ARTIFACT_NAME = new QName("", "artifactName");
    
    /**
     * Gets the "name" attribute
     */
    public String getName()
    {
        // Holding the tree-wide monitor keeps the lookup and the read together, so other threads
        // using the same document cannot interleave between them.
        synchronized (monitor())
        {
            // Throws if this object has been detached from its document, for example after its
            // element was removed, instead of reading stale data.
            check_orphaned();
            
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NAME);
            // A missing attribute gives null, while a present but empty attribute gives an empty
            // string, so callers can tell the two cases apart.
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME);
            // Returns the stored node itself rather than a copy, so changes made through it show
            // up in the document; the result is null when the attribute is absent.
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
            target = (SimpleValue)get_store().find_attribute_user(NAME);
            // Adding only when the lookup fails makes this an upsert: a second call finds the
            // existing attribute and replaces its text instead of adding a duplicate.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(NAME);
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME);
            }
            // set copies the content of the given XmlString into the stored attribute; the
            // argument itself stays detached, and later changes to it are not reflected here.
            target.set(name);
        }
    }

    /**
     * Gets the "updatedName" attribute
     */
    public String getUpdatedName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            // Same lookup as getName but keyed by UPDATED_NAME; the two attributes are stored
            // independently, so writing one never changes the other.
            target = (SimpleValue)get_store().find_attribute_user(UPDATED_NAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "updatedName" attribute
     */
    public org.apache.xmlbeans.XmlString xgetUpdatedName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(UPDATED_NAME);
            return target;
        }
    }
    
    /**
     * Sets the "updatedName" attribute
     */
    public void setUpdatedName(String updatedName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(UPDATED_NAME);
            if (target == null)
            {
                // As in setName, the attribute is created only when absent, so repeated calls keep
                // a single updatedName attribute and just replace its text.
                target = (SimpleValue)get_store().add_attribute_user(UPDATED_NAME);
            }
            target.setStringValue(updatedName);
        }
    }
    
    /**
     * Sets (as xml) the "updatedName" attribute
     */
    public void xsetUpdatedName(org.apache.xmlbeans.XmlString updatedName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(UPDATED_NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(UPDATED_NAME);
            }
            target.set(updatedName);
        }
    }
    
    /**
     * Gets the "order" attribute
     */
    public String getOrder()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            // The order value is kept as plain text; this class does no numeric parsing or range
            // check on it.
            target = (SimpleValue)get_store().find_attribute_user(ORDER);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "order" attribute
     */
    public org.apache.xmlbeans.XmlString xgetOrder()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ORDER);
            return target;
        }
    }
    
    /**
     * True if has "order" attribute
     */
    public boolean isSetOrder()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is a presence test only, so an order attribute with an empty value still counts
            // as set.
            return get_store().find_attribute_user(ORDER) != null;
        }
    }
    
    /**
     * Sets the "order" attribute
     */
    public void setOrder(String order)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ORDER);
            if (target == null)
            {
                // The first setOrder on an element without the attribute creates it; after that
                // the same attribute is reused.
                target = (SimpleValue)get_store().add_attribute_user(ORDER);
            }
            target.setStringValue(order);
        }
    }
    
    /**
     * Sets (as xml) the "order" attribute
     */
    public void xsetOrder(org.apache.xmlbeans.XmlString order)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ORDER);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ORDER);
            }
            target.set(order);
        }
    }
    
    /**
     * Unsets the "order" attribute
     */
    public void unsetOrder()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getOrder and xgetOrder return null and isSetOrder returns false, and
            // a later setOrder creates the attribute again.
            get_store().remove_attribute(ORDER);
        }
    }
    
    /**
     * Gets the "artifactName" attribute
     */
    public String getArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            // Like order, artifactName is optional; when it is absent this getter returns null
            // rather than an empty string.
            target = (SimpleValue)get_store().find_attribute_user(ARTIFACT_NAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "artifactName" attribute
     */
    public org.apache.xmlbeans.XmlString xgetArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ARTIFACT_NAME);
            return target;
        }
    }
    
    /**
     * True if has "artifactName" attribute
     */
    public boolean isSetArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Looks the attribute up rather than reading its value, so presence is all that
            // counts.
            return get_store().find_attribute_user(ARTIFACT_NAME) != null;
        }
    }
    
    /**
     * Sets the "artifactName" attribute
     */
    public void setArtifactName(String artifactName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ARTIFACT_NAME);
            if (target == null)
            {
                // Creates the attribute when unsetArtifactName has removed it or it was never
                // present.
                target = (SimpleValue)get_store().add_attribute_user(ARTIFACT_NAME);
            }
            target.setStringValue(artifactName);
        }
    }
    
    /**
     * Sets (as xml) the "artifactName" attribute
     */
    public void xsetArtifactName(org.apache.xmlbeans.XmlString artifactName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ARTIFACT_NAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ARTIFACT_NAME);
            }
            target.set(artifactName);
        }
    }
    
    /**
     * Unsets the "artifactName" attribute
     */
    public void unsetArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Once removed, isSetArtifactName returns false until a setter adds the attribute
            // again.
            get_store().remove_attribute(ARTIFACT_NAME);
        }
    }
}
