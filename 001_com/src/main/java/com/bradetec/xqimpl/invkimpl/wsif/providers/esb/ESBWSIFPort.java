package com.bradetec.xqimpl.invkimpl.wsif.providers.esb;

import com.bradetec.xqimpl.invkimpl.wsdl.extensions.esb.ESBBinding;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.BaseWsifPort;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;

import javax.wsdl.Definition;
import javax.wsdl.Port;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFOperation;
import org.apache.wsif.providers.WSIFDynamicTypeMap;

/**
 * An <code>ESBWSIFPort</code> is the WSIF port of a WSDL port with an ESB binding; it is addressed
 * by the ESB address of the port and sends to the destination named there.
 */
public class ESBWSIFPort extends BaseWsifPort
{
    /**
     * The extensibility element <code>ESBBinding</code>.
     */
    protected ESBBinding esbBinding;

    /**
     * The destination, made from the ESB address on first use.
     */
    protected ESBWSIFJMSDestination destination;

    /**
     * Constructor for ESBWSIFPort
     *
     * @param definition                 the <code>Definition</code> object
     *                                              describing the service
     * @param port                   the <code>Port</code> this instance implements
     * @param esbBinding  the <code>ESBBinding</code> the service advertises
     * @param wsifdynamictypemap         a <code>WSIFDynamicTypeMap</code>
     * @exception WSIFException  thrown if the port has no ESB address
     */
    public ESBWSIFPort(Definition definition, Port port, ESBBinding esbBinding,
                       WSIFDynamicTypeMap wsifdynamictypemap) throws WSIFException
    {
        super(definition, port, wsifdynamictypemap);
        this.esbBinding = esbBinding;

        // Runs before any call to getDestination, which reads the ESB address from esbJmsAddress.
        parseServiceAddress();
    }

    /**
     * Return the destination of this port; changes made to it change where the port sends.
     */
    public ESBWSIFJMSDestination getDestination() throws WSIFException
    {
        // Made once and then reused, so changes callers make to the returned destination hold for
        // all later sends.
        if (destination == null)
        {
            destination = new ESBWSIFJMSDestination(esbJmsAddress.getLocation());
        }
        return destination;
    }

    /**
     * Operations over the plain ESB binding are not provided; SOAP bindings over the ESB JMS
     * transport are served by the Axis provider.
     */
    public WSIFOperation getConcreteWSIFOperation(String opName, String inputName, String outputName)
        throws WSIFException
    {
        // Every operation fails here whatever its name; the error names the namespace of the
        // binding element.
        throw new GeneralWSInvocationException("transport-not-supported",
                new Object[] { esbBinding.getElementType().getNamespaceURI() });
    }
}
