/*
 * Declares the one method a correlating component implements to receive registrations from
 * Coordinator, which calls it on registration or when the listener arrives. RegisteredEndpoint
 * bundles an endpoint config with an optional correlation field name and an optional handler for
 * uncorrelated messages; both stay null unless a constructor sets them, and the class has no
 * setters.
 */
package com.bradetec.xqimpl.container;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xqimpl.config.XQEndpointConfig;

/** Methods that will be called by the entity that is correlating.
  */
public interface ICorrelationService
{

    /**
    * register the message handler for these endpoint params
    */
    public void registerEndpoint(IRegistrationSPI regConfig)
        throws XQEndpointCreationException;

    /**
     * The four constructors cover each combination of correlation field and handler; each one
     * chains to the config-only constructor.
     */
    public static class RegisteredEndpoint
    {
        private XQEndpointConfig config;
        private IUncorrelatedMessageHandler messageHandler;
        private String correlationField;

        public RegisteredEndpoint(XQEndpointConfig config)
            { this.config = config; }
            
          public RegisteredEndpoint(XQEndpointConfig config,
                            IUncorrelatedMessageHandler ucHandler)
              {
                  this(config);
                  messageHandler = ucHandler;

              }

          public RegisteredEndpoint(XQEndpointConfig config, String correlationField)
          {
              this(config);
              this.correlationField = correlationField;
          }

        /**
         * Chains through the handler constructor and then sets the field, so all three values are
         * filled.
         */
        public RegisteredEndpoint(XQEndpointConfig config, String correlationField, IUncorrelatedMessageHandler ucHandler)
        {
            this(config, ucHandler);
            this.correlationField = correlationField;
        }

        public XQEndpointConfig getConfig()
            {  return config; }

        public String getCorrelationField()
            {  return correlationField; }

        public IUncorrelatedMessageHandler getMessageHandler()
            {  return messageHandler; }
    }
}
