package com.bradetec.xqimpl.invkimpl.wsif.providers.esb;

import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.ESBBinding;
import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.jms.ESBJMSConstants;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.BaseEsbWsifDynamicProvider;

import java.util.Iterator;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFPort;
import org.apache.wsif.providers.WSIFDynamicTypeMap;

/**
 * This class is very similar to ESBWSIFDynamicProvider_ApacheAxis except that it serves ports with
 * an ESB binding, using the ESBWSIFPort class.
 */
public class ESBWSIFDynamicProvider extends BaseEsbWsifDynamicProvider
{
    /**
     * Bindings and addresses are both matched on the ESB namespace, the one ESBBinding elements
     * are read under.
     */
    private static final String[] bindings  = { ESBJMSConstants.NS_URI_ESB };
    private static final String[] addresses = { ESBJMSConstants.NS_URI_ESB };

    /**
     * Create a dynamic WSIF port for the first ESB binding element of the port's binding; null
     * when the binding has none.
     */
    public WSIFPort createDynamicWSIFPort(Definition definition, Service service, Port port, WSIFDynamicTypeMap typeMap)
    throws WSIFException
    {
        // Only the first ESB binding element counts; any later ones are never looked at.
        Iterator i = port.getBinding().getExtensibilityElements().iterator();
        while (i.hasNext())
        {
            Object o = i.next();
            if (o instanceof ESBBinding)
            {
                return new ESBWSIFPort(definition, port, (ESBBinding) o, typeMap);
            }
        }
        // A binding with no ESB binding element gets no port from this provider.
        return null;
    }

    public String[] getBindingNamespaceURIs()
    {
        return bindings;
    }

    public String[] getAddressNamespaceURIs()
    {
        return addresses;
    }
}
