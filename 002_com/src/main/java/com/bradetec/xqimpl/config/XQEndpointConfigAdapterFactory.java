/*
 * Builds a JMS endpoint adapter for an endpoint configuration only when asked for the
 * IJMSEndpointConfig interface and the endpoint's type is "JMSType"; every other request gets
 * null.
 */
package com.bradetec.xqimpl.config;

/**
 * XQConfiguration Adapter Factory 
 *
 */
public class XQEndpointConfigAdapterFactory  
{

    public static Object getAdapter(XQEndpointConfig adaptableObject, Class adapterType)
    {
        // Classes are compared by name, so a Class object from another loader with the same name
        // still matches.
        if (adapterType.getName().equals( getJMSEndpointConfigClass().getName() ))
        {
            // We know the Adapter
            if (adaptableObject.getEndpointType().equals( "JMSType" ))
            {
                return new XQJMSEndpointConfigAdapter( adaptableObject );
            }
            else
            {
                // not a JMS Endpoint Config
                return null;
            }
        }
        else
        {
            // We know nothing about this Adapter
            return null;
        }
        
    }

    
    
    /**
     * Loaded on first use and reused afterwards.
     */
    static Class cachedJmsEndpointConfigClass;
    private static Class getJMSEndpointConfigClass()
    {
        if( cachedJmsEndpointConfigClass == null )
            cachedJmsEndpointConfigClass = loadClass( "com.bradetec.esb.mgmtapi.config.IJMSEndpointConfig" );
        return cachedJmsEndpointConfigClass;
    }
    
    static Class loadClass( String name )
    {
        try
        {
            return Class.forName( name );
        }
        catch( ClassNotFoundException e )
        {
            // A missing interface becomes an unchecked NoClassDefFoundError with the original
            // exception as its cause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause( e );
        }
    }
}
