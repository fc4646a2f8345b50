// Stand-in for WSIF's WSIFServiceFactory (org.apache.wsif is not served on Maven Central): finds a service
// of a WSIF definition by name and port type. With the feature org.apache.wsif.servicecaching set to true,
// a service asked for twice with the same definition and names is made once.
package org.apache.wsif;

import java.util.HashMap;
import java.util.Map;

import javax.wsdl.Definition;

import org.apache.wsif.base.WSIFServiceImpl;

public class WSIFServiceFactory
{
    public static final String SERVICE_CACHING = "org.apache.wsif.servicecaching";

    private final Map<String, Object> m_features = new HashMap<String, Object>();
    private final Map<String, WSIFService> m_cache = new HashMap<String, WSIFService>();

    public static WSIFServiceFactory newInstance()
    {
        return new WSIFServiceFactory();
    }

    public void setFeature(String name, Object value)
    {
        m_features.put(name, value);
    }

    /**
     * A null service name takes the first service holding a port of the port type; a null port type
     * name accepts any.
     */
    public synchronized WSIFService getService(Definition def, String serviceNS, String serviceName,
                                               String portTypeNS, String portTypeName) throws WSIFException
    {
        boolean caching = Boolean.TRUE.equals(m_features.get(SERVICE_CACHING));
        String key = System.identityHashCode(def) + "|" + serviceNS + "|" + serviceName + "|" + portTypeNS + "|" + portTypeName;
        WSIFService service = caching ? m_cache.get(key) : null;
        if (service == null)
        {
            service = new WSIFServiceImpl(def, serviceNS, serviceName, portTypeNS, portTypeName);
            if (caching)
                m_cache.put(key, service);
        }
        return service;
    }
}
