/*
 * Maps the ruleParamType complex type to Java accessors for two attributes without a namespace:
 * name as a plain string and type as a ParamTypeEnum value. Each accessor locks monitor(), calls
 * check_orphaned(), and then finds or creates the attribute in the store; setters add the
 * attribute only when it is absent. type differs from name in that reads fall back to the schema
 * default when the attribute is missing, while isSetType and unsetType act only on the attribute
 * actually present.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ParamTypeEnum;
import com.bradetec.sonicxq.RuleParamType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ruleParamType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class RuleParamTypeImpl extends XmlComplexContentImpl implements RuleParamType
{
    private static final long serialVersionUID = 1L;
    
    public RuleParamTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The empty namespace means both attributes are matched without a prefix namespace, as plain
     * attributes on the element.
     */
    private static final javax.xml.namespace.QName NAME_QNAME = new QName("", "name");
    private static final javax.xml.namespace.QName TYPE_QNAME = new QName("", "type");
    
    
    /**
     * Gets the "name" attribute
     */
    public String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;	
            target = (SimpleValue)get_store().find_attribute_user(NAME_QNAME);

            // name has no default: a missing attribute gives null, while an empty attribute gives
            // an empty string.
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
            target = (XmlString)get_store().find_attribute_user(NAME_QNAME);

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
            target = (SimpleValue)get_store().find_attribute_user(NAME_QNAME);

            if (target == null)
            {
                // Added only when absent, so the element never carries two name attributes from
                // repeated calls.
                target = (SimpleValue)get_store().add_attribute_user(NAME_QNAME);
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
            target = (XmlString)get_store().find_attribute_user(NAME_QNAME);
            
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(NAME_QNAME);	
            }
            
            target.set(name);
        }
    }
    
    /**
     * Gets the "type" attribute
     */
    public ParamTypeEnum.Enum getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);

            if (target == null)
            {
                // Falls back to the schema's declared default, so a missing type can still yield a
                // value.
                target = (SimpleValue)get_default_attribute_value(TYPE_QNAME);
            }

            // Null is returned only when there is neither an attribute nor a default.
            if (target == null)
            {
                return null;
            }
            // Reads the stored text as its enumeration constant and casts it to
            // ParamTypeEnum.Enum.
            return (ParamTypeEnum.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" attribute
     */
    public ParamTypeEnum xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ParamTypeEnum target = null;
            target = (ParamTypeEnum)get_store().find_attribute_user(TYPE_QNAME);

            if (target == null)
            {
                // A non-null result here can come from the default, so it does not mean isSetType
                // would return true.
                target = (ParamTypeEnum)get_default_attribute_value(TYPE_QNAME);
            }

            return target;
        }
    }
    
    /**
     * True if has "type" attribute
     */
    public boolean isSetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Checks only the attribute actually present, so it can be false while getType still
            // returns the default.
            return get_store().find_attribute_user(TYPE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "type" attribute
     */
    public void setType(ParamTypeEnum.Enum type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;	
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);

            if (target == null)
            {
                target = (SimpleValue) get_store().add_attribute_user(TYPE_QNAME);
            }
            // Stores the enum constant's value in the attribute, creating the attribute first when
            // missing.
            target.setEnumValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(ParamTypeEnum type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ParamTypeEnum target = null;
            target = (ParamTypeEnum)get_store().find_attribute_user(TYPE_QNAME);
            
            if (target == null)
            {
               target = (ParamTypeEnum)get_store().add_attribute_user(TYPE_QNAME);
            }
            
            // Copies the given enum value into the attribute rather than placing the caller's
            // object in the document.
            target.set(type);
        }
    }
    
    /**
     * Unsets the "type" attribute
     */
    public void unsetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getType and xgetType report the schema default again, if one exists,
            // instead of the removed value.
            get_store().remove_attribute(TYPE_QNAME);
        }
    }
}
