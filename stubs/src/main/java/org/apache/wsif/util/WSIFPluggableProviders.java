// Stand-in for WSIF's pluggable-provider registry (org.apache.wsif is not served on Maven Central): the
// provider that makes ports for bindings of a namespace.
package org.apache.wsif.util;

import java.util.HashMap;
import java.util.Map;

import org.apache.wsif.spi.WSIFProvider;

public class WSIFPluggableProviders
{
    private static final Map<String, WSIFProvider> s_providers = new HashMap<String, WSIFProvider>();

    public static synchronized void overrideDefaultProvider(String namespaceURI, WSIFProvider provider)
    {
        s_providers.put(namespaceURI, provider);
    }

    public static synchronized WSIFProvider getProvider(String namespaceURI)
    {
        return s_providers.get(namespaceURI);
    }
}
