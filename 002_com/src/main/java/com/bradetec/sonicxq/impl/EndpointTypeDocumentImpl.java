/*
 * Wraps a document whose root is a single endpointType element, and nests the class that maps that
 * element's content. The outer class only finds, sets or appends the root element in the XMLBeans
 * store. The inner EndpointTypeImpl handles one validParams child element and three unqualified
 * attributes: name, messageAdapterJarURI and messageAdapterClass. Building a document therefore
 * starts with addNewEndpointType, and the attribute and validParams setters are then called on the
 * returned object. Every accessor locks the shared monitor and checks for orphaning before it
 * touches the store.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointTypeDocument;
import com.bradetec.sonicxq.InitParamsType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one endpointType element.
 *
 * This is a complex type.
 */
public class EndpointTypeDocumentImpl extends XmlComplexContentImpl implements EndpointTypeDocument
{
    private static final long serialVersionUID = 1L;
    
    /**
     * sType is the schema type of the document itself. The root element's own type is the nested
     * class.
     */
    public EndpointTypeDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The root element name is namespace-qualified. A root element without this namespace is not
     * found by getEndpointType.
     */
    private static final javax.xml.namespace.QName ENDPOINTTYPE_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq",
                                                                                                      "endpointType");
    
    /**
     * Gets the "endpointType" element
     */
    public EndpointTypeDocument.EndpointType getEndpointType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointTypeDocument.EndpointType target = null;
            // Returns the first endpointType element, or null for a document that has not had one
            // added or set yet.
            target = (EndpointTypeDocument.EndpointType) get_store().find_element_user(ENDPOINTTYPE_QNAME,
                                                                                       0);
            
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "endpointType" element
     */
    public void setEndpointType(EndpointTypeDocument.EndpointType endpointType)
    {
        // Writes into the first endpointType element and creates it if absent, so a document built
        // this way keeps exactly one root.
        generatedSetterHelperImpl(endpointType,
                                  ENDPOINTTYPE_QNAME,
                                  0,
                                  org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "endpointType" element
     */
    public EndpointTypeDocument.EndpointType addNewEndpointType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointTypeDocument.EndpointType target = null;
            // Appends without checking for an existing root. Calling this twice would give a
            // second endpointType element, which getEndpointType never returns.
            target = (EndpointTypeDocument.EndpointType) get_store().add_element_user(ENDPOINTTYPE_QNAME);
            return target;
        }
    }
    
    /**
     * An XML endpointType.
     *
     * This is a complex type.
     */
    public static class EndpointTypeImpl extends XmlComplexContentImpl implements EndpointTypeDocument.EndpointType
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Instances stand for one endpointType element and share the document's monitor and store
         * with the enclosing document object.
         */
        public EndpointTypeImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * validParams is a namespace-qualified child element, while the three attribute names
         * below carry no namespace.
         */
        private static final javax.xml.namespace.QName VALIDPARAMS_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq",
                                                                                                         "validParams");
        private static final javax.xml.namespace.QName NAME_QNAME = new javax.xml.namespace.QName("",
                                                                                                  "name");
        private static final javax.xml.namespace.QName MESSAGEADAPTERJARURI_QNAME = new javax.xml.namespace.QName("",
                                                                                                                  "messageAdapterJarURI");
        private static final javax.xml.namespace.QName MESSAGEADAPTERCLASS_QNAME = new javax.xml.namespace.QName("",
                                                                                                                 "messageAdapterClass");
        
        /**
         * Gets the "validParams" element
         */
        public InitParamsType getValidParams()
        {
            synchronized (monitor())
            {
                check_orphaned();
                InitParamsType target = null;
                // Index 0 picks the first validParams child, or null when the element has none.
                target = (InitParamsType) get_store().find_element_user(VALIDPARAMS_QNAME,
                                                                        0);
                
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "validParams" element
         */
        public boolean isSetValidParams()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts the validParams children. Any count above zero reports true.
                return get_store().count_elements(VALIDPARAMS_QNAME) != 0;
            }
        }
        
        /**
         * Sets the "validParams" element
         */
        public void setValidParams(InitParamsType validParams)
        {
            // The singleton helper fills the first validParams element and creates it when
            // missing, in contrast to addNewValidParams, which always appends.
            generatedSetterHelperImpl(validParams,
                                      VALIDPARAMS_QNAME,
                                      0,
                                      org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "validParams" element
         */
        public InitParamsType addNewValidParams()
        {
            synchronized (monitor())
            {
                check_orphaned();
                InitParamsType target = null;
                // Appends a fresh, empty validParams element even if one exists. getValidParams
                // still returns the earliest one.
                target = (InitParamsType) get_store().add_element_user(VALIDPARAMS_QNAME);
                return target;
            }
        }
        
        /**
         * Unsets the "validParams" element
         */
        public void unsetValidParams()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first validParams element only.
                get_store().remove_element(VALIDPARAMS_QNAME,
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
                // The name attribute has no default handling: an absent attribute returns null.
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
                    // Creates the name attribute on first use. Later calls overwrite its text in
                    // place.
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
                target.set(name);
            }
        }
        
        /**
         * Gets the "messageAdapterJarURI" attribute
         */
        public String getMessageAdapterJarURI()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Returns the attribute's text unchanged. The anyURI schema type is reflected only
                // in the x-prefixed accessors, which return an XmlAnyURI.
                target = (SimpleValue) get_store().find_attribute_user(MESSAGEADAPTERJARURI_QNAME);
                
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "messageAdapterJarURI" attribute
         */
        public XmlAnyURI xgetMessageAdapterJarURI()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                // Returns the typed XmlAnyURI node, or null when the attribute is absent.
                target = (XmlAnyURI) get_store().find_attribute_user(MESSAGEADAPTERJARURI_QNAME);
                return target;
            }
        }
        
        /**
         * True if has "messageAdapterJarURI" attribute
         */
        public boolean isSetMessageAdapterJarURI()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence is tested by looking the attribute up, not by counting, since an
                // element holds at most one attribute of a name.
                return get_store().find_attribute_user(MESSAGEADAPTERJARURI_QNAME) != null;
            }
        }
        
        /**
         * Sets the "messageAdapterJarURI" attribute
         */
        public void setMessageAdapterJarURI(String messageAdapterJarURI)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(MESSAGEADAPTERJARURI_QNAME);
                
                if (target == null)
                {
                    // Find-or-create keeps a single messageAdapterJarURI attribute across repeated
                    // calls.
                    target = (SimpleValue) get_store().add_attribute_user(MESSAGEADAPTERJARURI_QNAME);
                }
                target.setStringValue(messageAdapterJarURI);
            }
        }
        
        /**
         * Sets (as xml) the "messageAdapterJarURI" attribute
         */
        public void xsetMessageAdapterJarURI(XmlAnyURI messageAdapterJarURI)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlAnyURI target = null;
                target = (XmlAnyURI) get_store().find_attribute_user(MESSAGEADAPTERJARURI_QNAME);
                
                if (target == null)
                {
                    target = (XmlAnyURI) get_store().add_attribute_user(MESSAGEADAPTERJARURI_QNAME);
                }
                // Copies the given XmlAnyURI value into the stored attribute.
                target.set(messageAdapterJarURI);
            }
        }
        
        /**
         * Unsets the "messageAdapterJarURI" attribute
         */
        public void unsetMessageAdapterJarURI()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getMessageAdapterJarURI and xgetMessageAdapterJarURI both return
                // null, because no default is consulted for this attribute.
                get_store().remove_attribute(MESSAGEADAPTERJARURI_QNAME);
            }
        }
        
        /**
         * Gets the "messageAdapterClass" attribute
         */
        public String getMessageAdapterClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Same lookup as the other string attributes: null if absent, otherwise the stored
                // text.
                target = (SimpleValue) get_store().find_attribute_user(MESSAGEADAPTERCLASS_QNAME);
                
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "messageAdapterClass" attribute
         */
        public XmlString xgetMessageAdapterClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(MESSAGEADAPTERCLASS_QNAME);
                return target;
            }
        }
        
        /**
         * True if has "messageAdapterClass" attribute
         */
        public boolean isSetMessageAdapterClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when the messageAdapterClass attribute is physically present on the
                // element.
                return get_store().find_attribute_user(MESSAGEADAPTERCLASS_QNAME) != null;
            }
        }
        
        /**
         * Sets the "messageAdapterClass" attribute
         */
        public void setMessageAdapterClass(String messageAdapterClass)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(MESSAGEADAPTERCLASS_QNAME);
                
                if (target == null)
                {
                    // The attribute is added on the first set, and later sets replace the text of
                    // that same attribute.
                    target = (SimpleValue) get_store().add_attribute_user(MESSAGEADAPTERCLASS_QNAME);
                }
                target.setStringValue(messageAdapterClass);
            }
        }
        
        /**
         * Sets (as xml) the "messageAdapterClass" attribute
         */
        public void xsetMessageAdapterClass(XmlString messageAdapterClass)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(MESSAGEADAPTERCLASS_QNAME);
                
                if (target == null)
                {
                    target = (XmlString) get_store().add_attribute_user(MESSAGEADAPTERCLASS_QNAME);
                }
                target.set(messageAdapterClass);
            }
        }
        
        /**
         * Unsets the "messageAdapterClass" attribute
         */
        public void unsetMessageAdapterClass()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes messageAdapterClass, so its getter returns null afterward.
                get_store().remove_attribute(MESSAGEADAPTERCLASS_QNAME);
            }
        }
    }
}
