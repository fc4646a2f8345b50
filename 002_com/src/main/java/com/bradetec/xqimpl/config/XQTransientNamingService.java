/*
 * Wraps a JNDI InitialContext backed by the XQTNSContextFactory. The context is either supplied
 * directly, or built from a domain, URL and optional credentials, or from a runtime component
 * context. init then creates a fixed set of subcontexts, and close releases the context.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.IComponentContext;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
* Initialize the Transient Naming service as well as create all the subcontexts needed
* for the services to exist.
*/

public final class XQTransientNamingService
{
	private Context m_initialContext = null;

	public XQTransientNamingService(InitialContext context)
	{
		m_initialContext = context;
	}
	
	public XQTransientNamingService(String domain, String url, String user, String password)
	{
		try
		{
			Hashtable env = new Hashtable();
			env.put(Context.INITIAL_CONTEXT_FACTORY, "com.bradetec.xqimpl.jndi.spi.XQTNSContextFactory");
			env.put(Context.PROVIDER_URL, url);
			env.put("DOMAIN_NAME", domain);
			// Principal and credentials are added only when non-null. On NamingException the
			// message goes to standard output and the context stays null.
			if (user != null)
			{
				env.put("java.naming.security.principal", user);
			}
			if (password != null)
			{
				env.put("java.naming.security.credentials", password);
			}
			
			m_initialContext = new InitialContext(env);
		}
		catch ( NamingException e )
		{
			System.out.println("Cannot create the Initial Context " + e.getMessage() );
		}
	}

	public XQTransientNamingService(IComponentContext context, boolean refreshCachedObject)
	{
		try
		{
			Hashtable hash = new Hashtable();
			hash.put(Context.INITIAL_CONTEXT_FACTORY, "com.bradetec.xqimpl.jndi.spi.XQTNSContextFactory");
			// The component context and refresh flag reach the context factory through the
			// environment, under the keys "runtime" and "REFRESH_CACHED_OBJECTS".
			hash.put("runtime",context);
			hash.put("REFRESH_CACHED_OBJECTS", new Boolean(refreshCachedObject));
			m_initialContext = new InitialContext(hash);
		}
		catch ( NamingException e )
		{
			System.out.println("Cannot create the Initial Context " + e.getMessage() );
		}

	}

	public void init()
	{
		try
		{
			// Creates 13 top-level subcontexts plus the nested path license/sonicxq/container. All
			// share one try, so the first NamingException stops the remaining ones and is only
			// printed.
			m_initialContext.createSubcontext( "XQ_CONTAINER" );
			m_initialContext.createSubcontext( "service" );
			m_initialContext.createSubcontext( "serviceType" );
            m_initialContext.createSubcontext( "endpoint" );
			m_initialContext.createSubcontext( "endpointType" );
			m_initialContext.createSubcontext( "connection" );
			m_initialContext.createSubcontext( "connectionType" );
            m_initialContext.createSubcontext( "process" );
            m_initialContext.createSubcontext( "params" );
			m_initialContext.createSubcontext( "accessor" );
            m_initialContext.createSubcontext( "global" );
            m_initialContext.createSubcontext( "file" );
            Context c = m_initialContext.createSubcontext( "license" );
            c = c.createSubcontext( "sonicxq" );
            c.createSubcontext( "container" );
		}
		catch ( NamingException e )
		{
			System.out.println("Cannot create the subcontext " + e.getMessage() );
		}
	}
	
	public InitialContext getInitialContext()
	{
		return (InitialContext) m_initialContext;
	}

	public void close()
	{
		try
		{
			// If close throws, the exception is ignored and the field keeps its reference, since
			// it is cleared only after a successful close.
			if (m_initialContext != null)
			{
				m_initialContext.close();
			}
			m_initialContext = null;
		}
		catch (Exception e)
		{
			//ignore
		}
	}
}
