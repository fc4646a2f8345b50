/*
 * Describes a connection to a domain: domain name, connection URL, credentials and a connected
 * flag. Identity rests only on the domain, the URL and an optional timestamp, combined in
 * hashCode, which equals compares. makeUnique sets the timestamp so otherwise identical entries
 * differ. The no-argument constructor uses the default domain and a URL aimed at port 2506 on the
 * local host.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class ConnectionInfo
{
	private static final String DEFAULT_PORT = "2506";
	private static final String DEFAULT_DOMAIN = "Domain1";

	private String m_domain;
	private String m_cnxnUrl;
	private String m_userName;
	private String m_password;
	private boolean m_connected;

	// used to make a cnxn unique
	private Long m_timestamp;

	public ConnectionInfo()
	{
		super();

		m_domain = DEFAULT_DOMAIN;

		m_cnxnUrl = "";
		m_userName = "";
		m_password = "";
		m_connected = false;
		m_timestamp = null;

		// special:"make" a default cnxn url based on host name
		String localHost = getLocalHostName();
		if (localHost != null && localHost.length() > 0)
		{
			m_cnxnUrl = "tcp://" + localHost + ":" + DEFAULT_PORT;
		}
	}

	/**
	 * The arguments replace the defaults as given, without checks; hashCode later calls hashCode
	 * on both, so they must not be null.
	 */
	public ConnectionInfo(String url, String domain)
	{
		super();

		m_domain = DEFAULT_DOMAIN;
		m_cnxnUrl = "";
		m_userName = "";
		m_password = "";
		m_connected = false;
		m_timestamp = null;

		setCnxnUrl(url);
		setDomain(domain);
	}

	public void makeUnique(boolean unique)
	{
		// Uses the current time in milliseconds, so two calls within the same millisecond give the
		// same identity.
		m_timestamp = unique ? new Long(System.currentTimeMillis()) : null;
	}

	// ++ mutators and accessors

	public String getDomain()
	{
		return m_domain;
	}
	public void setDomain(String domain)
	{
		m_domain = domain;
	}

	public String getCnxnUrl()
	{
		return m_cnxnUrl;
	}
	public void setCnxnUrl(String cnxnUrl)
	{
		m_cnxnUrl = cnxnUrl;
	}

	public String getUserName()
	{
		return (m_userName);
	}
	public void setUserName(String userName)
	{
		m_userName = userName;
	}

	public String getPassword()
	{
		return (m_password);
	}
	public void setPassword(String password)
	{
		m_password = password;
	}

	public boolean isConnected()
	{
		return m_connected;
	}

	public void setConnected(boolean isConnected)
	{
		m_connected = isConnected;
	}

	// --

	public String getLocalHostName()
	{
		String host_name = null;
		try
		{
			InetAddress addr = InetAddress.getLocalHost();
			host_name = addr.getHostName();
		}
		catch (UnknownHostException e)
		{
		}
		return (host_name);
	}

	public boolean equals(Object another)
	{
		boolean itEqual = false;

		if (another != null)
		{
			if (another.getClass().equals(this.getClass()))
			{
				itEqual = (another.hashCode() == this.hashCode());
			}
		}

		return (itEqual);
	}

	public int hashCode()
	{
		StringBuffer buf = new StringBuffer();

		// Joins the decimal hash codes as text and hashes that string; for a domain hash of 12 and
		// a URL hash of 34 it hashes "1234".
		buf.append(m_domain.hashCode());
		buf.append(m_cnxnUrl.hashCode());

		// only non-null after makeUnique(true)
		if (m_timestamp != null)
		{
			buf.append(m_timestamp.hashCode());
		}

		return buf.toString().hashCode();
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();

		// The password is left out of this text.
		buf.append("ConnectionInfo=");

		buf.append(" domain=");
		buf.append(m_domain);

		buf.append(" url=");
		buf.append(m_cnxnUrl);

		buf.append(" username=");
		buf.append(m_userName);

		buf.append(" connected=");
		buf.append(m_connected);

		if (m_timestamp != null)
		{
			buf.append(" timestamp=");
			buf.append(m_timestamp);
		}

		return buf.toString();
	}
}
