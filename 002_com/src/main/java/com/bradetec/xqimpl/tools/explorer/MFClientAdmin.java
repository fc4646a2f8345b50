/*
 * Keeps one shared registry of MFClient objects keyed by ConnectionInfo so that callers can create
 * a client for a connection, look it up later and drop it. The single instance is created eagerly
 * and reached through getInstance. Nothing is reused on create: each call builds a new client, and
 * any earlier entry for an equal key is replaced. getHashKey is a static helper that builds a
 * lower-cased domain plus URL string from a ConnectionInfo.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.util.Helper;

import java.util.HashMap;

/**
 *
 * Manages getting and creating instances of MF Clients based on a connection
 * to a message fabric connect url.
 *
 */
public class MFClientAdmin
{
	public static MFClientAdmin getInstance()
		{ return m_admin; }

	/**
	 * Created when the class is initialised, so getInstance never returns null and needs no lazy
	 * check.
	 */
	private static final MFClientAdmin m_admin = new MFClientAdmin();

	// cache of live connections
	private HashMap m_clientsList = new HashMap();

	private MFClientAdmin()
		{}

	public MFClient createMFClient(ConnectionInfo connInfo) throws Exception 
	{
		Helper.logDebugMessage("createMFClient(" + connInfo + ") > " + this.getClass().getName());
		MFClient client = new MFClient(connInfo);
		// HashMap put replaces any client already stored under an equal ConnectionInfo, so the
		// registry holds at most one client per key.
		m_clientsList.put(connInfo, client);
		return client;	
	}

	public void deleteMFClient(ConnectionInfo connInfo)
	{
		Helper.logDebugMessage("deleteMFClient(" + connInfo + ") > " + this.getClass().getName());
		// Only removes the registry entry; the client object itself is not told to close.
		m_clientsList.remove(connInfo);
	}


	public MFClient getMFClient(ConnectionInfo connInfo)
	{
		// An empty registry returns null straight away; otherwise get also returns null for an
		// unknown key.
		if( m_clientsList.size() == 0 )
		{
			return null;
		}
		return (MFClient) m_clientsList.get( connInfo );
	}	

	public static String getHashKey(ConnectionInfo connInfo)
	{
                String domain = connInfo.getDomain();
                // A null, empty or all-blank domain is replaced by the placeholder, so the key
                // always has text before the colon.
                if( domain == null || domain.trim().length() == 0 )
                {
                        domain = "<na>";
                }
		// Example: domain "Dom1" gives "dom1:" followed by the connect URL, and a blank domain
		// gives "<na>:" followed by the URL.
		return domain.toLowerCase() + ":" + connInfo.getCnxnUrl();
	}
}
