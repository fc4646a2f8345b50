// Stand-in for WSIF's service implementation (org.apache.wsif is not served on Maven Central): a service
// of a WSDL definition. Its ports are made by the provider registered (util.WSIFPluggableProviders) for
// the namespace of an extensibility element of the port's binding. It also keeps the WSDL extension
// registries that providers add, which util.WSIFUtils reads descriptions with.
package org.apache.wsif.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.xml.namespace.QName;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.WSIFService;
import org.apache.wsif.providers.WSIFDynamicTypeMap;
import org.apache.wsif.spi.WSIFProvider;
import org.apache.wsif.util.WSIFPluggableProviders;

public class WSIFServiceImpl implements WSIFService
{
    private static final List<ExtensionRegistry> s_registries = new ArrayList<ExtensionRegistry>();

    private final Definition m_definition;
    private final Service m_service;
    private final WSIFDynamicTypeMap m_typeMap = new WSIFDynamicTypeMap();

    public static synchronized void addExtensionRegistry(ExtensionRegistry registry)
    {
        s_registries.add(registry);
    }

    public static synchronized List<ExtensionRegistry> getExtensionRegistries()
    {
        return new ArrayList<ExtensionRegistry>(s_registries);
    }

    /**
     * The service named (a null name: the first service with a port of the port type; a null port type
     * name: of any).
     */
    public WSIFServiceImpl(Definition def, String serviceNS, String serviceName, String portTypeNS, String portTypeName) throws WSIFException
    {
        m_definition = def;
        Service found = null;
        if (serviceName != null)
        {
            found = def.getService(new QName(serviceNS, serviceName));
        }
        else
        {
            for (Iterator i = def.getServices().values().iterator(); i.hasNext() && found == null;)
            {
                Service s = (Service) i.next();
                if (hasPortType(s, portTypeNS, portTypeName))
                    found = s;
            }
        }
        if (found == null)
            throw new WSIFException("No service " + serviceName + " with port type " + portTypeName + " in the WSDL description");
        if (!hasPortType(found, portTypeNS, portTypeName))
            throw new WSIFException("Service " + serviceName + " has no port of port type " + portTypeName);
        m_service = found;
    }

    private static boolean hasPortType(Service s, String portTypeNS, String portTypeName)
    {
        if (portTypeName == null)
            return true;
        for (Iterator i = s.getPorts().values().iterator(); i.hasNext();)
        {
            Port p = (Port) i.next();
            if (p.getBinding() != null && p.getBinding().getPortType() != null
                && new QName(portTypeNS, portTypeName).equals(p.getBinding().getPortType().getQName()))
                return true;
        }
        return false;
    }

    public WSIFPort getPort() throws WSIFException
    {
        Map ports = m_service.getPorts();
        for (Iterator i = ports.values().iterator(); i.hasNext();)
        {
            WSIFPort port = createPort((Port) i.next());
            if (port != null)
                return port;
        }
        throw new WSIFException("No port of service " + m_service.getQName() + " is handled by a provider");
    }

    public WSIFPort getPort(String portName) throws WSIFException
    {
        Port port = m_service.getPort(portName);
        if (port == null)
            throw new WSIFException("No port " + portName + " in service " + m_service.getQName());
        WSIFPort wsifPort = createPort(port);
        if (wsifPort == null)
            throw new WSIFException("No provider handles port " + portName);
        return wsifPort;
    }

    private WSIFPort createPort(Port port) throws WSIFException
    {
        if (port.getBinding() == null)
            return null;
        for (Iterator i = port.getBinding().getExtensibilityElements().iterator(); i.hasNext();)
        {
            ExtensibilityElement e = (ExtensibilityElement) i.next();
            WSIFProvider provider = WSIFPluggableProviders.getProvider(e.getElementType().getNamespaceURI());
            if (provider != null)
            {
                WSIFPort wsifPort = provider.createDynamicWSIFPort(m_definition, m_service, port, m_typeMap);
                if (wsifPort != null)
                    return wsifPort;
            }
        }
        return null;
    }
}
