package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.BaseWsifPort;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.Constants;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import javax.wsdl.BindingOperation;
import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPOperation;
import javax.xml.rpc.JAXRPCException;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Transport;
import org.apache.axis.configuration.SimpleProvider;
import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFOperation;
import org.apache.wsif.providers.WSIFDynamicTypeMap;
import org.apache.wsif.util.WSIFUtils;

/**
 * An <code>ESBWSIFPort_ApacheAxis</code> is the WSIF implementation of a
 * <code>Port</code>.
 * <p>
 * The concrete implementation of the WSIFOperation is an
 * ESBWSIFOperation_ApacheAxis.
 *
 */
public class ESBWSIFPort_ApacheAxis extends BaseWsifPort
   {

   /**
    * The extensibility element <code>SOAPBinding</code>.
    */
   protected SOAPBinding soapBinding;

   /**
    * The extensibility element <code>SOAPAddress</code>.
    */
   protected SOAPAddress soapAddress;
   
   protected String endPointURL;

   /**
    * The Axis transport.
    */
   protected transient Transport transport;

   /**
    * The Axis call object
    */
   protected transient Call call;
   
   private static XQLog log = XQLogImpl
                                    .getCategoryLog(32);

   /**
    * Constructor for ESBWSIFPort_ApacheAxis
    *
    * @param definition                 the <code>Definition</code> object
    *                                              describing the service
    * @param port                   the <code>Port</code> this instance implements
    * @param soapBinding  the <code>SOAPBinding</code> the service advertises
    * @param wsifdynamictypemap         a <code>WSIFDynamicTypeMap</code>
    * @exception WSIFException  thrown if there is an exception
    */
   public ESBWSIFPort_ApacheAxis(
      Definition definition, Port port, SOAPBinding soapBinding,
      WSIFDynamicTypeMap wsifdynamictypemap)
      throws WSIFException
         {

      super(definition, port, wsifdynamictypemap);
      
      this.soapBinding = soapBinding;

      // The address must be parsed before the binding check, and both run before the port can be
      // used; either may throw and abort construction.
      parseServiceAddress();
      parseSoapBinding();
         }

   /**
    * Parse the <code>SOAPBinding</code> object so that the binding
    * and transport style can be queried later.
    * Should only be called in the constructor.
    */
   private void parseSoapBinding() throws WSIFException
      {

      bindingStyle = soapBinding.getStyle();
      
      // spec says: If this attribute is omitted [i.e. bindingStyle is null]
      // 		the value is assumed to be "document". 
      if (bindingStyle == null || bindingStyle.length() < 1) 
      	{
      	bindingStyle = "document";
      	}
      // if not one of the valid vals: throw exception instead of hiding it
      else if( !Constants.VALID_STYLES.contains(bindingStyle))
         {
         Object[] arguments = {bindingStyle, soapBinding};
         throw new GeneralWSInvocationException("unsupported-style", arguments);
         }
      			 	
	  // check for a valid transport
      String transportURI = soapBinding.getTransportURI();

      // A null transport URI fails here too unless the supported set contains null.
      if( !Constants.VALID_TRANSPORTS.contains(transportURI))
         {
         Object[] arguments = {transportURI, soapBinding};
         throw new GeneralWSInvocationException("unsupported-transport", arguments);
         }
      }

   /**
    * Find and parse the <code>SOAPAddress</code> object.
    * Should only be called in the constructor.
    */
   protected final void parseServiceAddress() throws WSIFException
      {
      // first try to get soap:address extensibilty element
      soapAddress = (SOAPAddress) getExtElem(port, SOAPAddress.class, port.getExtensibilityElements());
      
      if (soapAddress == null)
      	{
      	// this might or might not be an error
      	if (isTransportHTTP())
      	{
			//Spec(http://schemas.xmlsoap.org/wsdl/soap/) says:
			//
      		//"A port for an HTTP GET or POST binding must specify an address."
      		// So a missing address ext with an http binding => error
	        Object[] arguments = { "http://schemas.xmlsoap.org/soap/http", port };
	        throw new GeneralWSInvocationException("transport-requires-soap-address", arguments);
      	}
      	else
      	{
        	// no soap address for non-HTTP transports- it is OK if we don't have one here.
        	super.parseServiceAddress();
      	}
      	}      
      else
      {
	  	// A soap:address is not allowed on a JMS-transport binding, which takes its address from
	  	// the base class instead.
	  	if (isTransportJMS())
		{
            Object[] arguments = { "http://schemas.xmlsoap.org/soap/jms", port };
			// soap address with a JMS transport => error
          	throw new GeneralWSInvocationException("transport-requires-esb-address", arguments);
        
		}
	  	
		String s = soapAddress.getLocationURI();
		if (s == null || s.trim().length() == 0)
		{
			// no address located in wsdl loc-uri is required
			throw new GeneralWSInvocationException(
				"soap-address-with-location-uri-required",
				new Object[] { port });

		}

		// The untrimmed location is stored; only the emptiness check trims it.
		endPointURL = s;
      }

      }


    public void close() throws WSIFException
    {
		if (transport != null && transport instanceof ESBJmsTransport)
		{
			// The transport is closed under this class's class loader, and the caller's loader is
			// restored even if close throws.
			ClassLoader oldLoader = Thread.currentThread().getContextClassLoader();
		    Thread.currentThread().setContextClassLoader(this.getClass().getClassLoader());
			
			try
			{
				((ESBJmsTransport)transport).close();
			}
			finally
			{
			    Thread.currentThread().setContextClassLoader(oldLoader);
			}
		}
	}

   /**
    * Return transport.
    * See <code>getTransport</code> for more details.
    *
    * @return Transport the full Axis transport so that a <code>Call</code>
    *          object can be passed to an operation
    */
    public Transport getAxisTransport() throws WSIFException
      {
      return getTransport();
      }

   /**
    * Create and return an Axis Call object.
    * Used within the WSIF operation implementation.
    *
    * @return Call in Axis encoding suitable for a call
    */
   public Call getCall() throws WSIFException
      {
      // The Call is created once and reused for every later request on this port.
      if( call == null )
         {
         call = makeNewAXISCall();
         }
      return call;
      }


	private Call makeNewAXISCall() throws WSIFException
	{
	              
	      Call c = null;

	      try
	      {
			SimpleProvider sp = new SimpleProvider();
			// Registers the ESB sender under the "esb" transport name on a private provider, so
			// Axis calls made by this Call are delivered over ESB JMS instead of Axis's own HTTP
			// sender.
			sp.deployTransport("esb", new ESBJmsSender());
			// create a custom service so the transport handler can be deployed on it
			c = new Call(new Service(sp));       
			c.setMaintainSession(true);
	
	      }
	      catch (JAXRPCException e)
	      {
	         throw new GeneralWSInvocationException("exception-creating-call-object",
	         										new Object[]{ e.getLocalizedMessage() });
	      }
	
		return c;
	}   
   
   
        
        
            /**
             * Create a ESBWSIFOperation_ApacheAxis from the WSDL information of the given
             * <code>BindingOperation</code>.
             *
             * @param opName  the operation name to look for
             * @param inputName
             * @param outputName
             * @return
             * @exception WSIFException
             */
            public WSIFOperation getConcreteWSIFOperation(String opName, String inputName, String outputName)
        throws WSIFException
            {
            // Input and output names narrow the search when an operation name is overloaded.
            BindingOperation bop = WSIFUtils.getBindingOperation(port.getBinding(),
                    opName, inputName, outputName);
            if( bop == null )
                {
                throw new GeneralWSInvocationException("operation-not-found",
                        new Object[]{opName, inputName, outputName});
                }
            return new ESBWSIFOperation_ApacheAxis(this, bop, wsifdynamictypemap);
            }


             /**
             * Return the endpoint the port is bound to.
             *
             * @return a <code>String</code> value
             */
            public String getEndPoint()
               {
               return endPointURL;
               }

         /**
            * Get WSDL extensbility element SOAPOperation for a given BindingOperation.
            *
            * @param bindingOp  a <code>BindingOperation</code> value
            * @return a <code>SOAPOperation</code> value
            * @exception WSIFException  thrown if there is an exception
            */
         public SOAPOperation getSOAPOperation(BindingOperation bindingOp) throws WSIFException
            {
            SOAPOperation soapOperation =
               (SOAPOperation) getExtElem(bindingOp, SOAPOperation.class, bindingOp.getExtensibilityElements());
            if( soapOperation == null)
            	{
               throw new GeneralWSInvocationException("soap-operation-not-found", new Object[]{bindingOp});
			   }
            return soapOperation;
            }

	/**
	 * Return the Axis transport initialized with the necessary
	 * style and endpoint specified in the WSDL document.
	 *
	 * @param suppliedUrl   The URL for the given metaData, might not be the one in
	 *                    the WSDL. If it is null, the one in the WSDL is used.
	 * @return Transport   Axis transport object according to WSDL information
	 * @throws WSIFException if lookup of transport information fails
	 */
	public Transport getTransport(String suppliedUrl) throws WSIFException
	{

		String url = suppliedUrl;
		
        log.logDebug("ESBWSIFPort_ApacheAxis.getTransport: supplied url=" + url);

		// The transport is built once; after that suppliedUrl is ignored and the cached transport
		// is returned.
		if (transport == null)
		{
			String transportURI = soapBinding.getTransportURI();

            log.logDebug("ESBWSIFPort_ApacheAxis.getTransport: transportURI=" + transportURI);

			// A supplied URL overrides the WSDL soap:address; the WSDL location is used only when
			// none is supplied.
			if (url == null && soapAddress != null)
			{
				url = soapAddress.getLocationURI();
			}

            log.logDebug("ESBWSIFPort_ApacheAxis.getTransport: destination URL=" + url);

			if (
				"http://schemas.xmlsoap.org/soap/http".equals(transportURI) ||
				"http://schemas.xmlsoap.org/ws/soap/duplex".equals(transportURI))
			{
				ESBWSIFJMSDestination jmsDestination = new ESBWSIFJMSDestination(url);
				ESBJmsTransport jmsTransport = new ESBJmsTransport(jmsDestination);
				transport = jmsTransport;
			}
			else
				if ("http://schemas.xmlsoap.org/soap/jms".equals(transportURI))
				{
					// JMS bindings take the location from the ESB address, not from any supplied
					// URL.
					ESBWSIFJMSDestination jmsDestination = new ESBWSIFJMSDestination(esbJmsAddress.getLocation());
				
					ESBJmsTransport jmsTransport = new ESBJmsTransport(jmsDestination);
					transport = jmsTransport;

				}
				else
				{
					throw new GeneralWSInvocationException("transport-not-supported", new Object[] { transportURI });
				}

		}

		return transport;

	}

   /**
    * Return the SOAP transport initialized with the necessary
    * style and endpoint specified in the WSDL document.
    *
    * @return Transport   SOAP transport object according to WSDL information
    * @throws WSIFException if lookup of transport information fails
    */
   public Transport getTransport() throws WSIFException
      {

      return getTransport(null);
      }

   /**
    * Check if the soapBinding transport/URI of this port
    * is the SOAP HTTP transport ("http://schemas.xmlsoap.org/soap/http")
    * or the duplex transport ("http://schemas.xmlsoap.org/ws/soap/duplex").
    *
    * @return true if the transportURI is an HTTP transport URI
    */
   public boolean isTransportHTTP()
      {
	  String transportURI = soapBinding.getTransportURI();
      boolean httpTransport =    
      	"http://schemas.xmlsoap.org/soap/http".equals(transportURI) 
      	|| "http://schemas.xmlsoap.org/ws/soap/duplex".equals(transportURI);  

      return httpTransport;     
      }

   /**
    * Check if the soapBinding transport/URI of this port
    * equals the ESB SOAP transport ("http://schemas.xmlsoap.org/soap/jms").
    *
    * @return true if the transportURI is ESB_SOAP transport URI
    */
   public boolean isTransportJMS()
      {
	  String transportURI = soapBinding.getTransportURI();
      boolean jmsTransport = "http://schemas.xmlsoap.org/soap/jms".equals(transportURI);
      return jmsTransport;
      }

}
