/*
 * Holds the WSDL type name and declared type name of one message part and writes them out either
 * as a new attribute set in a directory-service list or as an XQ "part" element under a given XML
 * element. The two names are filled either from an existing attribute set through the second
 * constructor or through the setters. Both write methods rethrow any failure wrapped in
 * XQConfigurationException.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQMessagePartConfigHelper 
{
    
    private String m_wsdlTypeName;
    private String m_declaredTypeName;
    
    public XQMessagePartConfigHelper()
    {
    }
    
    /**
     * Reads both names from the set's "wsdlTypeName" and "declaredTypeName" attributes; a value
     * that is not a String fails the cast with ClassCastException.
     */
    public XQMessagePartConfigHelper( IAttributeSet partSet )
    {
        m_wsdlTypeName = (String)partSet.getAttribute( "wsdlTypeName" );
        m_declaredTypeName = (String)partSet.getAttribute( "declaredTypeName");
    }
  
    public void setWSDLTypeName( String wsdlTypeName )
    {
        m_wsdlTypeName = wsdlTypeName;
    }
    
    public String getWSDLTypeName()
    {
        return m_wsdlTypeName;
    }
    
    public void setDeclaredTypeName( String declaredTypeName )
    {
        m_declaredTypeName = declaredTypeName;
    }
    
    public String getDeclaredTypeName()
    {
        return m_declaredTypeName;
    }
    
    /**
     * Each call appends a fresh set to the list, so writing the same part twice leaves two
     * entries.
     */
    public void writeToDS( IAttributeList partList )
    throws XQConfigurationException
    {
        try
        {
            // Create a new set for the message part and add it as a list element.
            IAttributeSet partSet = partList.addNewAttributeSetItem();
          
            // Add the Message Part information to the set.
            partSet.setStringAttribute( "wsdlTypeName", m_wsdlTypeName );
            partSet.setStringAttribute( "declaredTypeName", m_declaredTypeName );
        }
        catch( Exception e )
        {
            throw new XQConfigurationException( e );
        }
    }
    
    public void writeToXML( Document document, Element element )
    throws XQConfigurationException
    {
        try
        {
            // The part element comes from DOMUtils and is appended as a child of the given
            // element, with both names stored as attributes of the same keys used by writeToDS.
            Element part = DOMUtils.createXQElement( document, "part" );
            part.setAttribute( "wsdlTypeName", m_wsdlTypeName );
            part.setAttribute( "declaredTypeName", m_declaredTypeName );
            element.appendChild( part );
        }
        catch( Exception e )
        {
            throw new XQConfigurationException( "Failed to convert Message Part to XML", e );
        }
    }

}
