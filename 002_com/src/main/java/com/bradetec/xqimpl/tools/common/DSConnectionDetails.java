package com.bradetec.xqimpl.tools.common;

/**
 * How a tool reaches a domain's directory service: domain name, URL, user and password.
 */
public class DSConnectionDetails
{
    private final String m_domain;
    private final String m_url;
    private final String m_user;
    private final String m_password;

    /**
     * No value is checked. Null ones are left out of the environment built by
     * Utils.createContextMap.
     */
    public DSConnectionDetails(String domain, String url, String user, String password)
    {
        m_domain = domain;
        m_url = url;
        m_user = user;
        m_password = password;
    }

    public String getDomain() { return m_domain; }
    public String getURL() { return m_url; }
    public String getUser() { return m_user; }
    public String getPassword() { return m_password; }
}
