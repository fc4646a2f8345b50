package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms.ESBJMSExtensionRegistry;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.BaseEsbWsifDynamicProvider;

import java.util.Iterator;
import java.util.List;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPBinding;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.base.WSIFServiceImpl;
import org.apache.wsif.providers.WSIFDynamicTypeMap;

/**
 * This class is very similar to SOAPDynamicProvider_ApacheAxis except that it uses
 * the ESBWSIFPort_ApacheAxis class instead.
 */
public class ESBWSIFDynamicProvider_ApacheAxis extends BaseEsbWsifDynamicProvider 
{
    /** stuff for getBindingNamespaceURIs() */
    private static final String[] bindings  = setUpBindingNamespaceURIs();
    /** stuff for getAddressNamespaceURIs() */
    private static final String[] addresses = setUpAddressNamespaceURIs();

    /**
     * Each construction registers another ESB JMS extension registry with the static WSIF service.
     */
    public ESBWSIFDynamicProvider_ApacheAxis() 
    {
        // Register the ESB JMS extension registry with WSIF.
        WSIFServiceImpl.addExtensionRegistry(new ESBJMSExtensionRegistry());
    }


    /**
     * Create a dynamic WSIF port for the dynamic WSDL information provided.
     */
    public WSIFPort createDynamicWSIFPort(Definition definition, Service service, Port port, WSIFDynamicTypeMap typeMap)
    throws WSIFException 
    {
        // Check all the bindings available for a supported extension.
        // Currently we check only SOAP.
        Binding binding = port.getBinding();
        List list = binding.getExtensibilityElements();

        WSIFPort wp = null;
        Iterator i = list.iterator();
        // Returns the port from the first SOAP binding element; null when the binding has no SOAP
        // extension.
        while (i.hasNext() && wp==null) 
        {
            Object o = i.next();
            wp = createConcreteWSIFPort(o, definition, port, typeMap);
        }
        return wp;
    }
    
    
    /** Do the work. */
    public WSIFPort createConcreteWSIFPort(Object o, Definition definition, Port port, WSIFDynamicTypeMap typeMap) 
    throws WSIFException 
    {
        if (o instanceof SOAPBinding) 
        {
            return new ESBWSIFPort_ApacheAxis(definition, port, (SOAPBinding) o, typeMap);
        }
        else
        {
    	    return null;
        }
    }

    public String[] getBindingNamespaceURIs()
    {
        return bindings;
    }
    
    public String[] getAddressNamespaceURIs()
    {
        return addresses;
    }
    
    /**
     * Supported binding namespace: SOAP 1.1 WSDL binding only.
     */
    private static String[] setUpBindingNamespaceURIs()
    {
        String[] bindings = new String[1];
        bindings[0] = "http://schemas.xmlsoap.org/wsdl/soap/";
        return bindings;
    }

    /**
     * Address elements may use either the SOAP address namespace or the Sonic XQ namespace.
     */
    private static String[] setUpAddressNamespaceURIs()
    {
        int size = 2;
        String[] addresses = new String[size];

        addresses[0] = "http://schemas.xmlsoap.org/wsdl/soap/";
        addresses[1] = "http://www.bradetec.com/sonicxq/";
        return addresses;
    }        
}
