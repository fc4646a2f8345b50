// Stand-in for JMSConnectorAddress of the management framework's JMX client, which this project does not
// hold: where and as whom a connector connects (ConnectionURLs, DefaultUser, DefaultPassword).
package com.bradetec.mf.jmx.client;

import java.util.Hashtable;

public class JMSConnectorAddress
{
    private final Hashtable m_env;

    public JMSConnectorAddress(Hashtable env)
    {
        m_env = new Hashtable(env);
    }

    public Hashtable getEnvironment()
    {
        return m_env;
    }
}
