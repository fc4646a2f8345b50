/*
 * Wraps a JNDI initial context that is set up either for a naming service from a domain, provider
 * URL, principal, credentials and idle timeout, or for a local file-system store. Each constructor
 * builds the whole environment before calling init, so the context is set up once with the final
 * values. Objects are bound through rebind, so storing under a name already in use replaces the
 * old binding.
 */
package com.bradetec.xqimpl.tools.install.config;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

import progress.message.jclient.Queue;

public final class StoreObject extends InitialContext 
{
	public StoreObject(String domainName, String providerURL, String principal, String credentials, String idleTimeout)
	throws NamingException {
	    // The lazy constructor leaves the context unset until init(env) runs at the end.
	    super(true);

	    // Set up the environment for creating the initial context
	    Hashtable env = new Hashtable(); 
	    env.put(Context.INITIAL_CONTEXT_FACTORY, "com.bradetec.jndi.mfcontext.MFContextFactory");

	    // Null or empty domain, URL and idle timeout get defaults, but principal and credentials
	    // only replace null, so an empty string is passed on as given.
	    if ((domainName == null) || (domainName.length() == 0))
		domainName = "Domain1";

	    env.put("com.bradetec.jndi.mfcontext.domain", domainName);

	    if ((providerURL == null) || (providerURL.length() == 0))
		providerURL = "tcp://localhost:2506";

	    env.put(Context.PROVIDER_URL, providerURL);

	    if (principal == null)
		principal = "";

	    env.put(Context.SECURITY_PRINCIPAL, principal);

	    if (credentials == null)
		credentials = "";

	    env.put(Context.SECURITY_CREDENTIALS, credentials);

	    if ((idleTimeout == null) || (idleTimeout.length() == 0))
		idleTimeout = "6000";
	    
	    env.put("com.bradetec.jndi.mfcontext.idleTimeout",idleTimeout);


	    // Create the initial context
	    // This method will cause an authentication request to occur if necessary
	    init(env);
	}
	
	public StoreObject()
	throws NamingException 
	{
		super(true);
		Hashtable env = new Hashtable(); 
		
		// create a file store in c:/temp/jndi/fileStore
		env.put(Context.INITIAL_CONTEXT_FACTORY, 
				"com.sun.jndi.fscontext.RefFSContextFactory");
		env.put(Context.PROVIDER_URL, "file://localhost/C:/temp/jndi/fileStore/"); 
		
		init(env);
		
		System.out.println("I got my JNDI connection !");
	}

	public void store(String key, Object obj) throws NamingException 
	{
		rebind(key, obj);
	}

	public String listAll(String contextName) throws NamingException {

		// A null name becomes the empty name, which lists the bindings of this context itself.
		if (contextName == null)
				contextName = "";
		
		NamingEnumeration bindings = list(contextName);
		
		StringBuilder sb = new StringBuilder();

		// Entries are joined by newlines with none trailing: two bindings give two lines, and an
		// empty context gives an empty string.
		while (bindings.hasMore()) {
			if (sb.length() > 0)
				sb.append('\n');

			sb.append(bindings.next().toString());
		} // while(....hasMore())
		 
		return sb.toString();
	} // listAll(String)

	public void storeDestination(String qName) 
	throws NamingException, JMSException 
	{
		// The queue is named after the binding name.
		rebind(qName, new Queue(qName));
	}

	public static void main(String[] args) 
	{
		try 
		{
			StoreObject store = new StoreObject(null, 
				null, 
				"Administrator", 
				"Administrator", 
				null);

			System.out.println( "[root] \n" + store.listAll("") );
				
			Object obj = store.lookup("SC.POApprovalRPC");
			System.out.println("obj is " + obj.getClass().getName());
		 	if ( obj instanceof javax.jms.Queue ) 
	  		{
				javax.jms.Queue q = (javax.jms.Queue)obj;
				System.out.println( "q name is " + q.getQueueName() );
			}
			// Exit is reached only on success; after an exception the trace is printed and main
			// returns normally.
			System.exit(0);
		}
		catch (Exception e) 
		{
			System.out.println("Opps, something wrong. And the exception was...");
			e.printStackTrace();
		}

	} // main(String[])
	
} // class StoreObject
