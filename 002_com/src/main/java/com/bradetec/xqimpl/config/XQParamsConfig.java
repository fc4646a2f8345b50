/*
 * Keeps a configuration's named parameters in an XQParametersImpl and moves them between the
 * directory service and XML. initFromDS and writeToDS call the superclass first, then handle the
 * parameters. Reading walks the element's attributes and rebuilds each parameter, while writing
 * and XML serialization pass the parameter object to XQConfigHelper and XQParamsConfigHelper. The
 * parameter object is shared by reference through getParameters and setParameters.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQParamsConfig extends XQConfiguration 
{
    private XQParametersImpl m_params;

    /**
     * Starts with an empty parameter set and marks the configuration type as "params".
     */
    public XQParamsConfig( IXQConfigManager manager )
    {
        super( manager );
        m_params = new XQParametersImpl();
        setType( "params" );
    }

    public void initFromDS( IElement element )
    throws XQConfigurationException
    {
        super.initFromDS( element );
        try
        {            
            // Only attribute values that are themselves IAttributeSet are read as parameters;
            // plain attributes under the same element are skipped.
            HashMap attributes = element.getAttributes().getAttributes();
            Iterator iterator = attributes.keySet().iterator();
            String key;
            Object value;
            while ( iterator.hasNext() )
            {
                key = (String)iterator.next();
                value = attributes.get( key );
                if ( value instanceof IAttributeSet )
                {
                    IAttributeSet iValue = (IAttributeSet)value;                   
                    
                    String type = (String)iValue.getAttribute("type" );
                    String paramName = (String)iValue.getAttribute("name");

                    // The type text picks the numeric kind: "stringParam" gives 1 and "xmlParam"
                    // gives 2. A null type fails in equals and is wrapped below.
                    int paramType = 0;
                    if ( type.equals( "stringParam" ) )
                    {
                        paramType = 1;
                    }
                    else if ( type.equals( "xmlParam" ) )
                    {
                        paramType = 2;
                    }
                    else
                    {
                        // Error is not an Exception, so this escapes the catch below unwrapped
                        // rather than becoming an XQConfigurationException.
                        throw new Error( "Unrecognized Parameter type: " + type );
                    }

                    // The value is passed on as an Object, not cast, while "url" must be a String
                    // and is passed as the parameter's reference.
                    Object paramValue = iValue.getAttribute("value");
                    String paramRef = (String)iValue.getAttribute( "url" );

                    m_params.setParameterObject( paramName, paramType, paramValue, paramRef);  
                } 
            }
        }
        catch( Exception e )
        {
            throw new XQConfigurationException( "Failed to read Parameters from Directory Service", e );
        }
    }

    public void writeToDS()
    throws XQConfigurationException
    {
        // The superclass writes its own data first; the parameters then go into the attribute set
        // of the element it holds.
        super.writeToDS();
        try
        {
            IAttributeSet attrSet = getElement().getAttributes();
            XQConfigHelper.populateParams(m_params, attrSet);
        }
        catch( Exception e )
        {
            throw new XQConfigurationException( "Failed to write Parameter to Directory Service", e );
        }
    }
    
    protected void serializeToXML( Document document, Element root )
    throws XQConfigurationException    
    {
        try
        {
            // Params element.
            if ( m_params != null )
            {
                Element element = DOMUtils.createXQElement( document, "params" );
                XQParamsConfigHelper.writeToXML(document, element, m_params);
                root.appendChild(element);
            }
        }
        catch( Exception e )
        {
            throw new XQConfigurationException( "Failed to convert Params to XML", e );
        }
    }
    
    public XQParametersImpl getParameters()
    {
        return m_params;
    }
    
    public void setParameters( XQParametersImpl params )
    {
        // The given object is stored as is, so later changes to it through the caller show up in
        // this configuration.
        m_params = params;
    }
}
