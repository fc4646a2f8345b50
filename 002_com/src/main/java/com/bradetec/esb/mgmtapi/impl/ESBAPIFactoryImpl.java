package com.bradetec.esb.mgmtapi.impl;

import com.bradetec.esb.mgmtapi.ESBAPI;
import com.bradetec.mf.jmx.client.IConnectionListener;

/**
 * Makes the management API of a domain (ESBAPIFactory loads this class by name): the API works on
 * an online backend that reaches the domain's directory service through the management connector,
 * with the timeouts and connection listener set here.
 */
public class ESBAPIFactoryImpl
{
    /**
     * Timeouts in milliseconds; zero until set. They reach only APIs created after they are set.
     */
    private long m_requestTimeout;
    private long m_socketConnectionTimeout;
    private long m_connectTimeout;
    private IConnectionListener m_connectionListener;

    public ESBAPIFactoryImpl()
    {
    }

    public void setRequestTimeout(long milliseconds)
    {
        m_requestTimeout = milliseconds;
    }

    public void setSocketConnectionTimeout(long milliseconds)
    {
        m_socketConnectionTimeout = milliseconds;
    }

    public void setConnectTimeout(long milliseconds)
    {
        m_connectTimeout = milliseconds;
    }

    public void setConnectionListener(IConnectionListener listener)
    {
        m_connectionListener = listener;
    }

    /**
     * Connects to the domain's directory service at the management URL; a failed connect throws
     * ESBAPIException.
     */
    public ESBAPI createConfigAPI(String domain, String url, String username, String password)
    {
        // Each call makes its own backend and its own connection.
        DSConfigSPIImpl backend = new DSConfigSPIImpl();
        backend.setDomainName(domain);
        backend.setUrl(url);
        backend.setUser(username);
        backend.setPassword(password);
        backend.setRequestTimeout(m_requestTimeout);
        backend.setSocketConnectionTimeout(m_socketConnectionTimeout);
        backend.setConnectTimeout(m_connectTimeout);
        backend.m_connectionListener = m_connectionListener;
        // Connecting before the API is made means a failed connect throws and leaves no API
        // behind.
        backend.connect();

        ESBAPIImpl api = new ESBAPIImpl();
        api.setConfigBack(backend);
        return api;
    }
}
