/*
 * Holds the metadata describing a service type: its names, short description, decision flag,
 * default instance, extension list, extension parameter, interface locator class name, and its
 * runtime and init parameter arrays. The decision flag starts false and every other field starts
 * null until a setter runs. The parameter setters are package-private, so only code in this
 * package fills the two arrays, while any caller can read them.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IParameter;
import com.bradetec.xqimpl.util.ClassUtils;

public class ServiceTypeInfo
{
    private String m_name;
    private String m_displayName;
    private String m_shortDesc;
    private String m_defaultInstance;
    private IParameter[] m_runtimeParameters;
    private IParameter[] m_initParameters;
    private boolean m_isDecision = false;
    private String[] m_extensions;
    private String m_extensionParam;

    private String m_interfaceLocatorClassName;

    public String getName()
    {
        return m_name;
    }

    public String getDisplayName()
    {
        return m_displayName;
    }

    public String getShortDesc()
    {
        return m_shortDesc;
    }

    public boolean isDecision()
    {
        return m_isDecision;
    }

    public String getDefaultInstance()
    {
        return m_defaultInstance;
    }

    public String[] getExtensions()
    {
        return m_extensions;
    }

    public String getExtensionParam()
    {
        return m_extensionParam;
    }

    public String getInterfaceLocatorClassName()
    {
        return m_interfaceLocatorClassName;
    }


    public void setName( String val )
    {
        m_name = val;
    }

    public void setDisplayName( String val )
    {
        m_displayName = val;
    }

    public void setShortDesc( String val )
    {
        m_shortDesc = val;
    }


    public void setIsDecision( boolean val )
    {
        m_isDecision = val;
    }

    public void setDefaultInstance( String val )
    {
        m_defaultInstance = val;
    }

    public void setExtensions( String[] val )
    {
        // Arrays passed in are stored through ClassUtils.arrayCopy, whereas getExtensions returns
        // the stored field itself.
        m_extensions = ClassUtils.arrayCopy( val );
    }

    public void setExtensionParam( String val )
    {
        m_extensionParam = val;
    }

    public void setInterfaceLocatorClassName( String clazz )
    {
        m_interfaceLocatorClassName = clazz;
    }

    void setRuntimeParams( IParameter[] parms )
    {
        // Filled by code in this package, through ClassUtils.arrayCopy like the other array
        // setters.
        m_runtimeParameters = ClassUtils.arrayCopy( parms );
    }

    void setInitParams( IParameter[] parms )
    {
        m_initParameters = ClassUtils.arrayCopy( parms );
    }

    public IParameter[] getRuntimeParameters()
    {
        // Returns null when setRuntimeParams has not been called.
        return m_runtimeParameters;
    }

    public IParameter[] getInitParameters()
    {
        return m_initParameters;
    }

}
