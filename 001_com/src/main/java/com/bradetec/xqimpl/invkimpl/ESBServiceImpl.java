/*
 * Builds WSIF services from a WSDL description, either by using a service already declared in it
 * or by adding a synthetic service and port for a caller-supplied endpoint URL. The four-argument
 * getEndpoint first runs createWSDLPort, which adds a binding, port and service to the Definition.
 * It then runs the three-argument createWSIFService, which looks that service up under the same
 * generated name. The other getEndpoint overloads leave the description unchanged and resolve a
 * port type from an existing service and port. Definitions are loaded through
 * getWSDLWithClassLoader, and when container caching is on, one Definition per location is shared
 * by all instances through s_wsdlCache.
 */
package com.bradetec.xqimpl.invkimpl;

import com.ibm.wsdl.extensions.soap.SOAPAddressImpl;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.invk.ESBEndpoint;
import com.bradetec.xqimpl.invk.ESBException;
import com.bradetec.xqimpl.invk.ESBService;
import com.bradetec.xqimpl.invk.ESBServiceFactory;
import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.ESBBinding;
import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms.ESBJMSAddress;
import com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap.ESBWSIFDynamicProvider_ApacheAxis;
import com.bradetec.xqimpl.invkimpl.wsif.providers.esb.ESBWSIFDynamicProvider;
import com.bradetec.xqimpl.service.XQContainer;

import java.util.HashMap;
import java.util.Iterator;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.xml.namespace.QName;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFService;
import org.apache.wsif.WSIFServiceFactory;
import org.apache.wsif.util.WSIFPluggableProviders;
import org.apache.wsif.util.WSIFUtils;

public class ESBServiceImpl implements ESBService
{
    /**
     * One WSIF factory is shared by all instances; its service-caching feature is set once in the
     * static block below.
     */
    private static WSIFServiceFactory s_wsifFactory = WSIFServiceFactory.newInstance();
    /**
     * Maps a description location to its parsed Definition; it is a plain HashMap, so every read
     * and write goes through a synchronized block on the map itself.
     */
    private static HashMap s_wsdlCache = new HashMap();

    /**
     * Service to use from the description; when null, getPortType falls back to the first service
     * the Definition returns.
     */
    private QName m_name ;
    /**
     * Location of the WSDL; it is both the cache key and the argument reported in the ESBException
     * messages.
     */
    private String m_descriptionLocation ;
    /**
     * Handed on to each ESBEndpointImpl this service creates.
     */
    private ESBServiceFactory m_factory ;

    
    /**
     * Runs once when the class loads, before any instance asks the factory for a service. The
     * provider overrides are global WSIF settings, so they apply beyond this class.
     */
    static
    {
        // WSIF service caching follows the container's cache setting.
        s_wsifFactory.setFeature("org.apache.wsif.servicecaching", new Boolean(XQContainer.isCacheEnabled()));
        
        // Override the WSDL SOAP provider with the dynamic SOAP provider.
        WSIFPluggableProviders.overrideDefaultProvider("http://schemas.xmlsoap.org/wsdl/soap/",
                                                       new ESBWSIFDynamicProvider_ApacheAxis());

        // Override the WSDL ESB provider with the dynamic esb provider.
        WSIFPluggableProviders.overrideDefaultProvider("http://www.bradetec.com/sonicxq/",
                                                       new ESBWSIFDynamicProvider());
    }

    public ESBServiceImpl(ESBServiceFactory factory, String descriptionLocation, QName serviceName)
    {
        m_factory = factory;
        m_name = serviceName;
        m_descriptionLocation = descriptionLocation;
    }

    /**
     * Returns an endpoint for an explicit URL by adding a service and port for it to the
     * description and asking WSIF for that service.
     */
    @Override
    public ESBEndpoint getEndpoint(String endpointURL, QName bindingNameParam, QName portTypeName, XQConnectionConfig connectionConfig)
        throws ESBException
    {
        QName bindingName = bindingNameParam;  // so we can reassign value
        ESBEndpoint endpoint = null ;
        WSIFService wsifService = null ;

        // The default has a non-null namespace, which createWSDLPort relies on when it builds the
        // service QName and createWSIFService relies on when it looks the service up.
        if (bindingName == null)
            bindingName = new QName("http://www.bradetec.com/sonicxq/", "binding") ;

        // This is the same name createWSDLPort gives the port it adds, so the endpoint refers to
        // that port.
        String internalPortName = toInternalPortName(bindingName, portTypeName);

        // This must run before createWSIFService, because the service that WSIF looks up by name
        // only exists after this call has added it.
        Definition def = createWSDLPort(endpointURL, bindingName, portTypeName);

        try
        {
            wsifService = createWSIFService(def, bindingName, portTypeName);
        }
        catch (WSIFException ex)
        {
            throw new ESBException(ex);
        }

        endpoint = new ESBEndpointImpl(m_factory, internalPortName, connectionConfig, wsifService, endpointURL) ;
        return endpoint ;
    }

    /**
     * Build a port name internally based on the binding name and port type name.
     * Falls back to "esbPort" when either of them is null.
     */
    private String toInternalPortName(QName bindingName, QName portTypeName)
    {
        String internalPortName;
        // Example: binding local part "binding" and port type local part "Quote" give
        // "PortbindingQuote". A null port type gives "esbPort".
        if (bindingName == null || portTypeName == null)
            internalPortName = "esbPort";
        else
            internalPortName = "Port" + bindingName.getLocalPart() + portTypeName.getLocalPart();
        return internalPortName;
    }

    /**
     * Uses the same inputs as toInternalPortName with a "Service" prefix, so createWSDLPort and
     * createWSIFService derive the same service name. For example, "binding" and "Quote" give
     * "ServicebindingQuote".
     */
    private String toInternalServiceName(QName bindingName, QName portTypeName)
    {
        String internalServiceName;
        if (bindingName == null || portTypeName == null)
            internalServiceName = "esbService";
        else
            internalServiceName = "Service" + bindingName.getLocalPart() + portTypeName.getLocalPart();
        return internalServiceName;
    }

    /**
     * Looks up the service that createWSDLPort added. The namespace is the binding's namespace,
     * which matches the QName used when that service was stored.
     */
    private WSIFService createWSIFService(Definition def, QName bindingName, QName portTypeName)
    throws WSIFException
    {
        // Grab the service from WSIF
        WSIFService wsifService;
        
        String internalServiceName = toInternalServiceName(bindingName, portTypeName);
        
        wsifService = s_wsifFactory.getService(def,
                                               bindingName != null ? bindingName.getNamespaceURI() : "http://www.bradetec.com/sonicxq/",
                                               internalServiceName,
                                               portTypeName == null ? null : portTypeName.getNamespaceURI(),
                                               portTypeName == null ? null : portTypeName.getLocalPart());
        
        return wsifService;

    }


    /**
     * Returns the description with a service named from the binding and port type, adding one if
     * it is not there yet. The new service holds a single port whose address carries endpointURL.
     */
    private Definition createWSDLPort(String endpointURL, QName bindingName, QName portTypeName)
        throws ESBException
    {
        
        Binding selectedBinding = null;         

        String internalPortName = toInternalPortName(bindingName, portTypeName);   
        
        String internalServiceName = toInternalServiceName(bindingName, portTypeName);
        
        Definition def = null;
        try
        {
            // With caching on, every caller for this location gets the same Definition instance,
            // so what is added below persists and is seen by later calls.
            def = getWSDLWithClassLoader(m_descriptionLocation) ;
            // A cached description is shared, so the check and any additions happen under its lock.
            synchronized (def)
            {
            
            // if the requested service already exists in the wsdl, don't bother building it
            QName internalServiceQName = new QName(bindingName.getNamespaceURI(), internalServiceName);
                
            // A service built by an earlier call on a cached description is reused as it is,
            // together with the address element it was given then.
            if (def.getService(internalServiceQName) != null)
            {
                return def;
            }
            else
            {
            
                // ensure that messages, portTypes and bindings are all defined
                Iterator existingBindings = checkWSDL(def);
                
                // check to see if this binding was pre-defined in the WSDL
                while (existingBindings.hasNext())
                {
                    Binding b = (Binding)existingBindings.next();
                    // Bindings match on the full QName, so both the namespace and the local part
                    // must be equal.
                    if (b.getQName().equals(bindingName)) 
                    {
                        selectedBinding = b;
                        break;
                    }
                }
                
                // there wasn't a binding in the WSDL for the one requested, so
                // create the binding
                if (selectedBinding == null)
                {
                    selectedBinding = def.createBinding();
                    // A created binding always takes the generic ESB binding name, not the
                    // requested one.
                    selectedBinding.setQName(new QName("http://www.bradetec.com/sonicxq/", "binding"));
                
                    // The Definition may be cached, and later calls run checkWSDL on it, which
                    // throws on an undefined binding; marking the binding defined keeps those
                    // calls working.
                    selectedBinding.setUndefined(false);                
                    
                    // make sure that it has the SonicESB extension element
                    ExtensibilityElement esbRawBinding = new ESBBinding();
                    selectedBinding.addExtensibilityElement(esbRawBinding);
                }
            
                // Figure out the appropriate portType, from the name of the requested portType
                // (or the first one in the WSDL if no name was given)
                if (portTypeName != null)
                {
                    for (Iterator itr = def.getPortTypes().values().iterator(); itr.hasNext(); )
                    {
                        PortType pt = (PortType)itr.next();
                        // Port types also match by full QName; the first match becomes the
                        // binding's port type.
                        if (pt.getQName().equals(portTypeName))
                        {
                            selectedBinding.setPortType(pt);
                            break;
                        }
                    }
                    
                    if (selectedBinding.getPortType() == null)
                        throw new ESBException("portType-not-found", new Object[]{portTypeName, m_descriptionLocation}, 1);
                        
                }
                else
                {
                    // evaluating first port type
                    Iterator itr = def.getPortTypes().values().iterator();
                    // With no port type requested, a description without any port types cannot be
                    // bound, so it is rejected.
                    if (!itr.hasNext())
                        throw new ESBException("no-portTypes-exist", new Object[]{m_descriptionLocation}, 1);
                    else
                        selectedBinding.setPortType((PortType)def.getPortTypes().values().iterator().next());
                }
                
                // add newly created binding
                def.addBinding(selectedBinding);
                
                // create the port with a fake name
                Port port = def.createPort();
                // The port takes the generated name, which getEndpoint also passes to the
                // endpoint.
                port.setName(internalPortName);
                port.setBinding(selectedBinding);
                
                // create and add a new port addressing extension element
                for (Iterator itr = selectedBinding.getExtensibilityElements().iterator(); itr.hasNext(); )
                {
                    // Each SOAP binding element whose transport is HTTP or duplex adds a SOAP
                    // address, and each one with the JMS transport adds an ESB JMS address. Each
                    // non-SOAP element adds an ESB JMS address, so a binding created above, which
                    // carries only an ESBBinding, ends up with a JMS address.
                    ExtensibilityElement realBinding = 
                        (ExtensibilityElement)itr.next();
                    
                    if (realBinding instanceof SOAPBinding)
                    {
                        String transportURI = ((SOAPBinding)realBinding).getTransportURI();
                        
                        if (transportURI.equals("http://schemas.xmlsoap.org/soap/http") ||
                            transportURI.equals("http://schemas.xmlsoap.org/ws/soap/duplex"))
                        {
                            SOAPAddress soapAddress = new SOAPAddressImpl();
                            soapAddress.setLocationURI(endpointURL);
                            port.addExtensibilityElement(soapAddress);
                        }
                        else if (transportURI.equals("http://schemas.xmlsoap.org/soap/jms"))
                        {
                            ESBJMSAddress esbJMSAddress = new ESBJMSAddress();
                            esbJMSAddress.setLocation(endpointURL);
                            port.addExtensibilityElement(esbJMSAddress);

                        }
                        else
                        {
                            // other transports are ignored here
                        }
                    }
                    else
                    {
                        // Fallback:  there is no SOAP binding, so we add an ESB JMS address
                        ESBJMSAddress esbJMSAddress = new ESBJMSAddress();
                        esbJMSAddress.setLocation(endpointURL);
                        port.addExtensibilityElement(esbJMSAddress);
                    }
                }

     
                // Only after the port is complete is the service registered, under the QName that
                // the early-return check at the top looks for.
                Service service = def.createService();
                // Uses the requested binding's namespace, the same one the lookups use.
                service.setQName(internalServiceQName);
                service.addPort(port);
                def.addService(service);
          
                
                return def;
            }
    
            }
        }
        catch (WSDLException ex)
        {
            // Parsing failures are reported with the description location as the message argument.
            throw new ESBException("unable-to-load-wsdl", new Object [] { m_descriptionLocation }, 1, ex);
        }
    }

    /**
     * Uses an existing service: the one named by m_name, or the first one. The port type comes
     * from that service's first port, and the description is not modified. No port name or URL is
     * given to the endpoint.
     */
    @Override
    public ESBEndpoint getEndpoint(XQConnectionConfig connectionConfig)
        throws ESBException
    {
        ESBEndpoint endpoint = null ;
        WSIFService wsifService = null ;

       
        try
        {
            Definition def = getWSDLWithClassLoader(m_descriptionLocation) ;
            // A null port name selects the first port of the service.
            QName portTypeName = getPortType(def, null);
            wsifService = createWSIFService(def, portTypeName);
        }
        catch (WSDLException ex)
        {
            throw new ESBException(ex);
        }
        catch (WSIFException ex)
        {
            throw new ESBException(ex) ;
        }

        endpoint = new ESBEndpointImpl(m_factory, null, connectionConfig, wsifService, null) ;
        return endpoint ;
    }

    /**
     * Same as the one-argument overload, except that the port, and so the port type, is chosen by
     * the name endpointName, which is also passed to the endpoint.
     */
    @Override
    public ESBEndpoint getEndpoint(String endpointName, XQConnectionConfig connectionConfig)
        throws ESBException
    {
        ESBEndpoint endpoint = null ;
        WSIFService wsifService = null ;

       
        try
        {
            Definition def = getWSDLWithClassLoader(m_descriptionLocation) ;
            QName portTypeName = getPortType(def, endpointName);
            wsifService = createWSIFService(def, portTypeName);
        }
        catch (WSDLException ex)
        {
            throw new ESBException(ex);
        }
        catch (WSIFException ex)
        {
            throw new ESBException(ex) ;
        }

        endpoint = new ESBEndpointImpl(m_factory, endpointName, connectionConfig, wsifService, null) ;
        return endpoint ;
    }

    /**
     * Asks WSIF for the service named by m_name. When m_name is null, null namespace and name are
     * passed on.
     */
    private WSIFService createWSIFService(Definition def, QName portTypeName) 
        throws WSIFException
    {
        // Grab the service from WSIF
        WSIFService wsifService;
        
        wsifService = s_wsifFactory.getService(def, 
                                m_name == null ? null : m_name.getNamespaceURI(),
                                m_name == null ? null : m_name.getLocalPart(),
                                portTypeName == null ? null : portTypeName.getNamespaceURI(),
                                portTypeName == null ? null : portTypeName.getLocalPart());
        
        return wsifService;
    }

    /**
     * Resolves the service and then the port, choosing each by name if one is given and otherwise
     * taking the first. It returns the QName of the port type on that port's binding.
     */
    private QName getPortType(Definition def, String portName)
        throws ESBException 
    {
        Service service = null ;
        PortType portType ;
        // Grab the appropriate service, based on the name of the requested service
        // (if we don't have a service name, then just grab the first one offered)
        if (m_name != null)
        {
            service = def.getService(m_name);
            // A named service that the description does not contain is an error, not a reason to
            // fall back to the first service.
            if (service == null)
                throw new ESBException("no-service-definition-exists",
                        new Object [] { m_name.getLocalPart(), m_descriptionLocation }, 1);
        }
        else
        {
            Iterator itr = def.getServices().values().iterator() ;
            if (!itr.hasNext())
                throw new ESBException("no-services-exist",
                        new Object [] { m_descriptionLocation }, 1);
            else
                service = (Service) itr.next() ;
        }
        
        // Figure out the appropriate portType, from the name of the requested port
        
        if (portName != null)
        {
            Port port = service.getPort(portName);
            portType = port.getBinding().getPortType();
        }
        else
        {
            Iterator itr = service.getPorts().values().iterator() ;
            // Reached when the chosen service has no ports, so there is no binding to take a port
            // type from.
            if (!itr.hasNext())
                throw new ESBException("no-portTypes-exist",
                        new Object [] { m_descriptionLocation }, 1) ;
            else
            {
                Port port = (Port)itr.next() ;
                portType = port.getBinding().getPortType() ;
            }
        }
        
        return portType.getQName() ;
    }

    /**
     * Checks messages, then port types, then bindings, and throws on the first one that WSDL4J
     * marks as undefined, meaning it is referenced but never defined. The return value is a new
     * iterator over the bindings for the caller to search.
     */
    private Iterator checkWSDL(Definition def)
        throws ESBException
    {
        // ensure that all the messages in the description are defined
        for (Iterator itr =  def.getMessages().values().iterator(); itr.hasNext(); )
        {
            Message message = (Message)itr.next();
            if (message.isUndefined())
                throw new ESBException("undefined-message",
                        new Object [] { m_descriptionLocation, message.getQName().getLocalPart() }, 1);
        }

        // ensure that all of the portTypes are defined
        for (Iterator itr = def.getPortTypes().values().iterator(); itr.hasNext(); )
        {
            PortType portType = (PortType)itr.next();
            if (portType.isUndefined())
                throw new ESBException("undefined-portType",
                        new Object [] { m_descriptionLocation, portType.getQName().getLocalPart() }, 1);
        }
        
        // ensure that all of the bindings are defined
        for (Iterator itr = def.getBindings().values().iterator(); itr.hasNext(); )
        {
            Binding binding = (Binding)itr.next();
            if (binding.isUndefined())
                throw new ESBException("undefined-binding",
                        new Object [] { m_descriptionLocation, binding.getQName().getLocalPart() }, 1);
        }
    
        return def.getBindings().values().iterator();
    }

    private Definition getWSDL(String URL)
        throws WSDLException 
    {
        if (XQContainer.isCacheEnabled())
        {
            Definition wsdl = null ;
            synchronized(s_wsdlCache)
            {
                wsdl = (Definition) s_wsdlCache.get(URL);
                if (wsdl == null)
                {
                    wsdl = WSIFUtils.readWSDL(null, URL);
                    s_wsdlCache.put(URL, wsdl);
                }
            }
            return wsdl;
        }
        else
        {
            return WSIFUtils.readWSDL(null, URL);
        }
    }

    /**
     * Parses with this class's loader. With caching on, the lookup, the parse and the store all
     * happen under the cache lock, so each location is parsed once, and any other caller waits for
     * the parse to finish. With caching off, every call gets a fresh Definition, so createWSDLPort
     * rebuilds its service each time.
     */
    private Definition getWSDLWithClassLoader(String URL)
        throws WSDLException
    {
        ClassLoader cl = this.getClass().getClassLoader();
        if (XQContainer.isCacheEnabled())
        {
            Definition wsdl = null ;
            synchronized(s_wsdlCache)
            {
                wsdl = (Definition) s_wsdlCache.get(URL);
                if (wsdl == null)
                {
                    wsdl = WSIFUtils.readWSDL(null, URL, cl);
                    s_wsdlCache.put(URL, wsdl);
                }
            }
            return wsdl;
        }
        else
            return WSIFUtils.readWSDL(null, URL, cl);

    }
}
