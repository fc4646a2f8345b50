/*
 * Finds a container class by name once, when this class is loaded, and forwards static queries to
 * it through reflection: the domain, container, failover and component names and several feature
 * flags. The full XQContainer class is tried first and the standalone SAContainer second.
 * Whichever loads sets the two static fields that every method reads. If neither loads, string
 * queries return null and boolean queries return false.
 */
package com.bradetec.xq.connector.jms;

import java.lang.reflect.Method;

/**
 * Proxy class for xqimpl.service.XQContainer
 *
 */
public class JMSEndpointContainer
{
    private static final String XQCONTAINER_CLASS = "com.bradetec.xqimpl.service.XQContainer";
    private static final String STANDALONECONTAINER_CLASS = "com.bradetec.xq.connector.jms.SAContainer";

    private static Class m_delClz = null;
    private static boolean m_standalone = false;
    
    static
    {
    	// at this stage have not objects handy can use to log.
		try 
		{
	    	// Throwable is caught, so linkage errors are caught as well, and a missing class falls
	    	// through to the standalone attempt instead of failing this class's initialisation.
	    	m_delClz = Class.forName( XQCONTAINER_CLASS );
	    	m_standalone = false;
       }
        catch( Throwable t )
        {
	    	try 
			{
		    	m_delClz = Class.forName( STANDALONECONTAINER_CLASS );
		    	m_standalone = true;
	      }
	        catch( Throwable t2 )
	        {
	        }
        }
    }

    public static String getDomainName() 
    {
        return(invokeStaticStringMethod("getDomainName"));
    }

    public static String getMFContainerName() 
    {
        return(invokeStaticStringMethod("getMFContainerName"));
    }

    public static String getMFFailoverIdentity() 
    {
        return(invokeStaticStringMethod("getMFFailoverIdentity"));
    }

    public static String getMFComponentName() 
    {
        return(invokeStaticStringMethod("getMFComponentName"));
    }

    public static boolean isActionalEnabled() 
    {
        return(invokeStaticBooleanMethod("isActionalEnabled"));
    }

    public static boolean isUnmanagedJmsNodesEnabled() 
    {
        return(invokeStaticBooleanMethod("isUnmanagedJmsNodesEnabled"));
    }

    public static boolean isTestContainer() 
    {
        return(invokeStaticBooleanMethod("isTestContainer"));
    }

    // do we generation unique identifier for connections
    public static boolean getDisableConnectIDs() 
    {
    	// Outside standalone mode, which includes the case where neither class loaded, the result
    	// is true only when the JVM system property is set to "true" in any letter case; with
    	// SAContainer loaded, connection IDs are always disabled.
    	if( m_standalone == false )
    	{
    		return(Boolean.getBoolean("com.bradetec.xq.connection.disable_connectids"));
    	}

    	return( true );
    }


    private static String invokeStaticStringMethod(String methodName) 
    {
        String retValue = null;
        try 
		{
        	if(m_delClz != null)
        	{
	            // getMethod finds only public methods taking no arguments, and invoking on a null
	            // target requires the method to be static; a missing method, a failed call or a
	            // non-String result all reach the catch and give null.
	            Method m = m_delClz.getMethod(methodName);
	            retValue = (String)m.invoke(null);
        	}
            else
            {   
            	return(null);
            }
        } 
		catch (Throwable t) 
		{
        }        
        return(retValue);
    }

    private static Boolean invokeStaticBooleanMethod(String methodName) 
    {
        // Starts at false, so a missing class, a missing method or a failed invocation reports
        // false.
        Boolean retValue = new Boolean(false);
        try 
		{
        	if(m_delClz != null)
        	{
	            Method m = m_delClz.getMethod(methodName);
	            retValue = (Boolean)m.invoke(null);
        	}
		} 
		catch (Throwable t) 
		{
            // if not found will assume stand alone mode
        }
        return(retValue);
    }
    
}
