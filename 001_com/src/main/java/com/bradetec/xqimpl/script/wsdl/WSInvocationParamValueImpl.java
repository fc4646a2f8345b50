/*
 * Adapts a local IParameterValue to the ESB web service parameter interface used for WSDL
 * invocations. Value, type, namespace-prefix and direction queries are forwarded to the wrapped
 * object. The SOAP-header, element, namespace-URI and type-namespace settings are kept here and
 * set through package-private setters. The wrapped value must be set before any forwarding method
 * is called. isComplexType works out its answer from the wrapped base and display types on its
 * first call and caches it.
 */
package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSParameter;
import com.bradetec.xqimpl.script.IParameterValue;
import com.bradetec.xqimpl.script.ParameterDirection;
import com.bradetec.xqimpl.script.ScriptEngineException;
import com.bradetec.xqimpl.script.XMLTypeUtils;

import org.w3c.dom.Element;

/**
 * Web service invocation parameter wrapping a local IParameterValue.
 */
class WSInvocationParamValueImpl implements IWSInvocationParamValue, ESBWSParameter
{
// member
    private boolean			m_isSoapHeader = false;
    /**
     * The wrapped value that most methods forward to; it stays null after the name-only
     * constructor until setIParameterValue or setParameterValue runs.
     */
    private IParameterValue	m_iParamValue = null;
    private String          m_parameterName = null;
    private boolean         m_isElement = false;
    private String          m_typeURI = null;
    private String          m_nspaceURI = null;
    /**
     * Cache for isComplexType: null until the first call, then TRUE or FALSE for every later call.
     */
    private Boolean         m_isComplex = null;

// methods	

    /** constructor */
    public WSInvocationParamValueImpl(String name)
    {
        // Only the name is known here, so calls that forward to the wrapped value need a setter to
        // run first.
        m_parameterName = name;
    }

    /** 
     * constructor specifying the local IParameterValue object
     */
    public WSInvocationParamValueImpl(IParameterValue iParamValue)
    {
        m_iParamValue = iParamValue;
        // The name is read once here, so getParamName does not follow later renames of the wrapped
        // value.
        m_parameterName = iParamValue.getParamName();
    }

    /**
     * @param iParamValue the local IParameterValue object
     */
    public void setIParameterValue(IParameterValue iParamValue)
    {
        // Replaces both the value and the cached name, unlike setParameterValue, which keeps the
        // previous name.
        m_iParamValue = iParamValue;
        m_parameterName = iParamValue.getParamName();
    }

    /**
     * @param iParamValue the local IParameterValue object
     */
    public void setParameterValue(IParameterValue iParamValue)
    {
        // Keeps m_parameterName as it was, so a name given to the name-only constructor survives.
        m_iParamValue = iParamValue;
    }

    /**
     * @return the local IParameterValue object
     */
    public IParameterValue getParameterValue()
    {
        return m_iParamValue;
    }

    /** 
     * @return true if this parameter is the SOAP Header; false otherwise
     */
    public boolean isSoapHeader ()
    {
        return m_isSoapHeader;
    }

    void setIsSoapHeader(boolean isSoapHeader)
    {
        m_isSoapHeader = isSoapHeader;
    }

    void setIsElement(boolean isElement)
    {
        m_isElement = isElement;
    }

    void setTypeURI(String uri)
    {
        m_typeURI = uri;
    }

    void setNamespaceURI(String uri)
    {
        m_nspaceURI = uri;
    }

    public void addNamespace(String prefix, String uri)
    {
        m_iParamValue.addNamespace(prefix, uri);
    }

    public String getNamespaceURI(String prefix)
    {
        return m_iParamValue.getNamespaceURI(prefix);
    }
    
    public byte[] getAsByteArray() throws ScriptEngineException
    {
        return m_iParamValue.getAsByteArray();
    }
    
    public String getAsString() throws ScriptEngineException
    {
        return m_iParamValue.getAsString();
    }
    
    public String getAsStringIncludeXMLHeader() throws ScriptEngineException
    {
        return m_iParamValue.getAsStringIncludeXMLHeader();
    }
    
    public Element getAsElement() throws ScriptEngineException
    {
        return m_iParamValue.getAsElement();
    }
    
    public String getParamName()
    {
        return m_parameterName;
    }
    
    public void setDisplayType(String type)
    {
        m_iParamValue.setDisplayType(type);
    }
    
    public void setBaseType(String type)
    {
        m_iParamValue.setBaseType(type);
    }
    
    public String getDisplayType()
    {
        return m_iParamValue.getDisplayType();
    }
    
    public String getBaseType()
    {
        return m_iParamValue.getBaseType();
    }
    
    public void setDirection(ParameterDirection direction)
    {
        m_iParamValue.setDirection(direction);
    }
    
    public ParameterDirection getDirection()
    {
        return m_iParamValue.getDirection();
    }
    
    public String getParameterDirection()
    {
        // Gives the text form of the wrapped direction via ParameterDirection.toString().
        return getDirection().toString();
    }
    
    public boolean isByteArray()
    {
        return m_iParamValue.isByteArray();
    }
    
    public boolean isXML()
    {
        return m_iParamValue.isXML();
    }
    
    public boolean isComplexType()
    {
        // Example: a base type of xsd:anyType with a display type of xsd:anyType is complex only
        // if the value parses as an Element. A base of anyType with a specific display type is
        // complex. A base of xsd:string is never complex.
        if (m_isComplex == null)
        {
            // check if both base type and display type are xsd:anyType
            boolean isBaseAny = false;
            try
            {
                isBaseAny = XMLTypeUtils.isAnyType(m_iParamValue.getBaseType());
            }
            catch (Exception e)
            {
                // If XMLTypeUtils.isAnyType throws, only the exact literal "xsd:anyType" counts as
                // anyType, so another prefix is treated as not any.
                isBaseAny = "xsd:anyType".equals(m_iParamValue.getBaseType());
            }
            if (isBaseAny)
            {
                boolean isDisplayAny = false;
                try
                {
                    isDisplayAny = XMLTypeUtils.isAnyType(m_iParamValue.getDisplayType());
                }
                catch (Exception e)
                {
                    isDisplayAny = "xsd:anyType".equals(m_iParamValue.getDisplayType());
                }
                if (isBaseAny && isDisplayAny)
                {
                    // check if the param is a valid xml
                    try
                    {
                        // Called only to test whether the value parses as XML; the Element is
                        // discarded, and any exception means not complex.
                        getAsElement();
                        m_isComplex = Boolean.TRUE;
                        return m_isComplex.booleanValue();
                    }
                    catch (Exception e)
                    {
                        m_isComplex = Boolean.FALSE;
                        return m_isComplex.booleanValue();
                    }
            
                }
                else
                {
                    // An anyType base with a more specific display type is taken to be complex
                    // without inspecting the value.
                    m_isComplex = Boolean.TRUE;
                    return m_isComplex.booleanValue();
                }
            }
            else
            {
                // A base type other than anyType means not complex, and the value is never read.
                m_isComplex = Boolean.FALSE;
                return m_isComplex.booleanValue();
            }
        }
        return m_isComplex.booleanValue();
    }
    
    public boolean isDiscard()
    {
        return m_iParamValue.isDiscard();
    }
    
    public boolean isElement()
    {
        return m_isElement;
    }
    
    public String getTypeNamespaceURI()
    {
        return m_typeURI;    
    }
    
    public String getNamespaceURI()
    {
        return m_nspaceURI;
    }
    
    public String getName()
    {
        // Alias so the ESBWSParameter view shares the same name as getParamName.
        return getParamName();
    }
    
    public String getTypeURI()
    {
        // Alias for the type namespace set through setTypeURI.
        return getTypeNamespaceURI();
    }
    
    public String getTypeLocalName()
    {
        // Always returns null; no local type name is stored.
        return null;
    }

}
