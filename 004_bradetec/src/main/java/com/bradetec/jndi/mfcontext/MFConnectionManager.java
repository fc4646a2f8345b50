package com.bradetec.jndi.mfcontext;

import com.bradetec.mf.comm.IExceptionListener;
import com.bradetec.mf.comm.jms.ConnectorClient;
import com.bradetec.mf.common.MFSecurityException;

import java.util.Hashtable;

import javax.naming.AuthenticationException;
import javax.naming.NamingException;

/**
 * This class handles creation and managing access / releasing of one or more
 * MFContexts that share the use of the same connection.
 */
public final class MFConnectionManager implements IExceptionListener
{
    private Hashtable m_env;
    private long m_connectTimeout;
	private long m_socketConnectTimeout;
    private long m_initialConnectTimeout;
    private String m_draNode;

    private ConnectorClient m_connector = null;
    MFConnection m_connection = null;
    private int m_referenceCount;

    MFConnectionManager(String url, String username, String password, String draNode, String domain,
    					long idleTimeout, long connectTimeout, long socketConnectTimeout)
    throws NamingException
    {
	    m_connectTimeout = connectTimeout;
		m_socketConnectTimeout = socketConnectTimeout;
	    // The initial connect timeout is kept apart from m_connectTimeout; both begin as the same
	    // value.
	    m_initialConnectTimeout = connectTimeout;
        m_draNode = draNode;
	    m_referenceCount = 1;
    
        m_env = new Hashtable();
        m_env.put("ConnectionURLs", url);
        // Null credentials are sent as empty strings rather than left out of the environment.
        m_env.put("DefaultUser", (username != null) ? username : "");
        m_env.put("DefaultPassword", (password != null) ? password : "");

		// Must come before the MFConnection is created, because its constructor reads the
		// connector through init().
		connect();
        m_connection = new MFConnection(this, domain, idleTimeout);
    }

    synchronized void connect() throws NamingException
    {
        try {
            m_connector = new ConnectorClient("JNDICLIENT");
            m_connector.setExceptionListener(this);
            m_connector.setConnectTimeout(m_connectTimeout);
            m_connector.setSocketConnectTimeout(m_socketConnectTimeout);                      

            if(m_draNode != null && m_draNode.length() > 0) {
                m_connector.setManagementNode(m_draNode);
            }
            
            // Negative initial timeouts are clamped to 0 before connecting.
            m_connector.connect(m_env, m_initialConnectTimeout>0?m_initialConnectTimeout:0);

		} catch(MFSecurityException sex) {
			// Unlike the general case, m_connector stays set to the half-built client here.
			throw new AuthenticationException(sex.getMessage());
        } catch(Exception ex) {
            NamingException nex = new NamingException();
            nex.setRootCause(ex);
            m_connector = null;
            throw nex;
        }
    }
    
    synchronized void disconnect()
    {
        if (m_connector != null) {
	        m_connector.close();
		    m_connector = null;
		}
    }    
    
    ConnectorClient getConnector()
    {
        return m_connector;
    }

    MFConnection getConnection()
    {
        return m_connection;
    }

	synchronized void incRefCount()
	{
		m_referenceCount++;
	}
    
    /**
     * Cleanup runs only when the last reference is released; the count can go negative without
     * error.
     */
    synchronized void close()
    {
        m_referenceCount--;

        // See if it is time to clean up.
        if (m_referenceCount <= 0 && m_connector != null) forceCleanup();
    }

    protected void finalize()
    {
        // Clean up in case someone leaks a reference to the context.
        forceCleanup();
    }

    /**
     * Helper method to allow us to close no matter what the reference 
     * count is.
     */
	private void forceCleanup()
	{
	    // Resetting the count lets close() and finalize() both call this without further effect.
	    m_referenceCount = 0;

		ConnectorClient temp = m_connector;
        if (temp != null) {
            temp.close();
            m_connector = null;
        }
        
		MFConnection mftemp = m_connection;
        if (mftemp != null) {
			mftemp.close();
            m_connection = null;
        }
	}

    /*
     * Callback from JMS client if there is any exceptions.  Needed to 
     * make sure we detect if the connection to the DRA dropped.
     */
    public void onException(Exception e)
    {
        // Unsynchronized; reads into a local so a concurrent clear cannot cause a null dereference
        // here.
        ConnectorClient tempConnector = m_connector;
        if (tempConnector != null) {
            tempConnector.close();
            m_connector = null;
        }
        
        MFConnection tempConnection = m_connection;
        if (tempConnection != null) {
			// Wakes the verifier; m_connection stays set so the next call reconnects through
			// checkIdleTimeout.
			tempConnection.close();
        }
    }
}
