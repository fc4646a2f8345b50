package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSFaultInfo;

import java.util.List;

import javax.wsdl.Message;
import javax.wsdl.Part;
import javax.wsdl.extensions.soap.SOAPHeaderFault;
import javax.xml.namespace.QName;

/**
 * Implementation of ESBWSFaultInfo interface representing a fault
 * that can be thrown by a web service.
 * 
 */
public class WSDLFaultInfo implements ESBWSFaultInfo
{

    private String     m_faultName            = null;
    private boolean    m_isHeaderFault        = true;
    private QName      m_faultType            = null;
    private String     m_typeURI              = null;
    private String     m_nspaceURI            = null;
    private boolean    m_isElement            = true;
    private String     m_baseType             = null;
    private String     m_faultTypePrefixedName = null;
    private Message    m_faultMessage         = null;

    /**
     * Lazily built by getXML() and never reset, so fields must not change after the first getXML()
     * call, or equals and hashCode will go stale.
     */
    private String     m_stringForm           = null;

    /**
     * Construct a fault info from a service operation and a fault message.
     * 
     * @param svcHelper the service helper
     * @param faultName the fault name
     * @param faultMessage the message corresponding to the fault
     * @throws WSDLHelperException
     */
    WSDLFaultInfo(WSDLServiceHelper  svcHelper,
                  String             faultName, 
                  Message            faultMessage) throws WSDLHelperException
    {
        // The delegate fills the type fields from the first part, including the part name as the
        // fault name; the WSDL fault name passed in then overrides it.
        this(svcHelper, faultMessage);
        m_faultName = faultName;
        m_isHeaderFault = false;
    }

    /**
     * Construct a fault info from a soap header fault and a fault message.
     * 
     * @param svcHelper the service helper
     * @param soapFault the SOAP header fault
     * @param faultMessage the message corresponding to the fault
     * @throws WSDLHelperException
     */
    WSDLFaultInfo(WSDLServiceHelper  svcHelper,
                  SOAPHeaderFault    soapFault, 
                  Message            faultMessage) throws WSDLHelperException
    {
        // The fault name stays the first part's name here and the header flag keeps its default of
        // true.
        this(svcHelper, faultMessage);
        m_nspaceURI    = soapFault.getNamespaceURI();
    }

    /**
     * Internal constructor that initializes member variables
     * of this class from the first part of the fault message.
     * @param svcHelper the service helper used to resolve base type and prefixed name
     * @param faultMessage fault detailed definition (element or type)
     */
    private WSDLFaultInfo(
        WSDLServiceHelper  svcHelper, 
        Message            faultMessage) throws WSDLHelperException
    {
        if (faultMessage != null)
        {
            m_faultMessage = faultMessage;
            
            // Passing null asks for all parts in their declared order, so index 0 below is the
            // first declared part.
            List faultMessages = faultMessage.getOrderedParts(null);
            
            // just deal with the 1st part in the message
            if (faultMessages != null && !faultMessages.isEmpty())
            {
                Part part = (Part)faultMessages.get(0);

                // A part declared with element= is an element fault; otherwise its type= name is
                // used and m_isElement becomes false.
                m_isElement = (part.getElementName() != null);
                
                m_faultType = m_isElement ? part.getElementName()
                                          : part.getTypeName();
                // Unlike the public constructor, this does not check m_faultType for null, so a
                // first part with neither element nor type throws NullPointerException here.
                m_typeURI = m_faultType.getNamespaceURI();
    
                // 'Base Type' attribute is needed for SOAP serialization of
                // simple types. If the part is an 'element', 'baseType' is
                // the target namespace of the part. If 'type' and SimpleType,
                // then it is the schema type, e.g., xsd:string.
                // If 'type' and ComplexType, then it is the target namespace
                // of the part.
                //
                m_baseType = svcHelper.getPartBaseType(part);

                m_faultName = part.getName();

                m_faultTypePrefixedName = svcHelper.makePrefixedName(m_faultType);
            }
        }
    }
    
    /**
     * Construct a fault info from a fault message and part .
     * (i.e. some part of the fault that is not the main document).
     * 
     * @param faultMessage the message corresponding to the anonymous fault
     * @param part the actual fault
     * @param baseType if the fault is a simple then this will be the baseType in the WSDL.
     * @param PrefixedName prefixed name for the complex type
     * @throws WSDLHelperException
     */
    public WSDLFaultInfo( Message            faultMessage, 
                          Part               part,
                          String             baseType,
                          String             PrefixedName) throws WSDLHelperException               
    {
    	// A null message or a null part leaves every field at its default, including
    	// m_isHeaderFault = true.
    	if (faultMessage != null)
    	{
            m_faultMessage = faultMessage;
            
    	    if (part != null)
    	    {
                m_isElement = (part.getElementName() != null);
                
                m_faultType = m_isElement ? part.getElementName()
                                          : part.getTypeName();
                // m_faultType can be null for some partial or incomplete messages;
                // in that case, it doesn't make sense to try to get the namespace.
                if (m_faultType != null) {
                    m_typeURI = m_faultType.getNamespaceURI ();
                }
                
                m_baseType     = baseType;
                m_faultName    = part.getName();
                m_faultTypePrefixedName = PrefixedName;
                // Faults built from an extra part are never header faults.
                m_isHeaderFault = false;
    	    }    	    
    	}
    }
    
    /**
     * Construct a fault info from arguments. This is used internally where
     * a string form of a fault info is converted to a fault info object.
     * 
     * @param name the fault name.
     * @param isHeaderFault whether this is a header fault.
     * @param typeName the prefixed name of the fault type.
     * @param typeURI the namespace URI of the fault type.
     * @param namespaceURI the fault namespace.
     * @param isElement whether the fault type is an element.
     * @param baseType the base type of the fault.
     */
    WSDLFaultInfo (
        String name,
        boolean isHeaderFault,
        String typeName, 
        String typeURI,
        String namespaceURI,
        boolean    isElement,
        String baseType
        )
    {
        m_faultName     = name;
        m_isHeaderFault = isHeaderFault;
        m_faultTypePrefixedName = typeName;
        
        // Only the text after the first colon is kept as the local part, and typeURI supplies the
        // namespace; e.g. "tns:MyFault" with typeURI "urn:x" gives QName("urn:x", "MyFault").
        // typeName must not be null.
        int ix = typeName.indexOf (":");
        if (ix != -1)
        {
            String localPart = typeName.substring (ix + 1);
            m_faultType = new QName (typeURI, localPart);
        } else
        {
            // With no prefix the whole name becomes the local part and typeURI is not applied to
            // the QName, though m_typeURI still records it.
            m_faultType = new QName (typeName);
        }
        
        m_nspaceURI = namespaceURI;
        m_typeURI   = typeURI;
        m_isElement = isElement;
        m_baseType  = baseType;
    }

    Message getFaultMessage(){
    	return m_faultMessage;
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSFaultInfo#getName()
     */
    public String getName()
    {
        return m_faultName;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSFaultInfo#getType()
     */
    public QName getType()
    {
        return m_faultType;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSFaultInfo#getNamespaceURI()
     */
    public String getNamespaceURI()
    {
        return m_nspaceURI;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSFaultInfo#getTypeNamespaceURI()
     */
    public String getTypeNamespaceURI()
    {
        return m_typeURI;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSFaultInfo#isHeaderFault()
     */
    public boolean isHeaderFault()
    {
        return m_isHeaderFault;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSFaultInfo#isElement()
     */
    public boolean isElement()
    {
        return m_isElement;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.ws.invocation.ESBWSFaultInfo#getBaseType()
     */
    public String getBaseType()
    {
        return m_baseType;
    }

    /**
     * Returns the XML string form of this fault info, built once and cached.
     */
    public String getXML()
    {
        if (m_stringForm == null)
        {
            // The attribute set mirrors the string-form constructor: faultName, type, isElement,
            // typeURI, and optionally namespaceURI and baseType.
            StringBuilder xml = new StringBuilder();
     
            xml.append("<fault ");
            xml.append("faultName=\"" + m_faultName + "\" ");
            xml.append("type=\"" + m_faultTypePrefixedName + "\" ");
            xml.append("isElement=\"" + m_isElement + "\" ");
            // Only the URIs are passed through WSDLUtils.encode; the name, prefixed type and base
            // type are appended as they are.
            xml.append("typeURI=\"" + WSDLUtils.encode(m_typeURI) + "\" ");

            // m_nspaceURI can be null

            if (m_nspaceURI != null)
            {
                xml.append("namespaceURI=\"" + 
                    WSDLUtils.encode(m_nspaceURI) + "\" ");
            }

            // baseType is null when fault type is a complexType

            if (m_baseType != null)
            {
                // The leading space doubles the separator left by the previous attribute; the
                // output is still well-formed.
                xml.append(" baseType=\"" + m_baseType + "\"");
            }

            xml.append("/>");
            
            m_stringForm = xml.toString();
        } 
        
        return m_stringForm;
    }

    /**
     * Equality and hashing both go through the XML form, so two infos are equal exactly when their
     * serialized attributes match; the fault message and the namespace part of m_faultType are not
     * compared directly.
     */
    public boolean equals( Object obj )
    {
        if( obj == null || getClass() != obj.getClass() )
            return false;
        WSDLFaultInfo f = (WSDLFaultInfo)obj;
        return getXML().equals( f.getXML()); 
    }

    public int hashCode()
    {
        return getXML().hashCode();
    }
        
}
