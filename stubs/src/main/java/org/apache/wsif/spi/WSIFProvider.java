// Stand-in for WSIF's provider interface (org.apache.wsif is not served on Maven Central): makes the
// port for a WSDL port whose binding it handles, or null.
package org.apache.wsif.spi;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.providers.WSIFDynamicTypeMap;

public interface WSIFProvider
{
    WSIFPort createDynamicWSIFPort(Definition def, Service service, Port port, WSIFDynamicTypeMap typeMap) throws WSIFException;

    String[] getBindingNamespaceURIs();

    String[] getAddressNamespaceURIs();
}
