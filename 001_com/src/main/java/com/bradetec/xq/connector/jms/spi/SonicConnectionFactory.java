/*
 * Builds a Progress SonicMQ JMS connection factory from a configuration map, either by fetching a
 * ready-made factory from JNDI when a non-empty "jndi" entry is given or by creating one and
 * filling it from the map's entries. On the map path the broker URLs come from the config manager
 * inside the container, falling back to the map's "url" entry. Both paths then receive a connect
 * ID, taken from "connectionID" or assembled from the container's domain, container, component and
 * connection names and then passed through a character-replacing step. Each setting applied on the
 * map path is reported to JMSBreakPointHelper with a key, a label and the value the factory holds
 * afterwards.
 */
package com.bradetec.xq.connector.jms.spi;

import com.bradetec.xq.connector.jms.JMSBreakPointHelper;
import com.bradetec.xq.connector.jms.JMSEndpointContainer;
import com.bradetec.xq.connector.jms.NoResolvedUrlException;
import com.bradetec.xqimpl.config.IXQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.util.StringUtil;

import java.util.Map;

import javax.jms.ConnectionFactory;
import javax.jms.JMSException;

public class SonicConnectionFactory {
	 
    /**
     * Leading part of every generated connect ID, which then continues as
     * domain/container/component/connection name.
     */
    private static final String XQ_CONNECTID_PREFIX = "SonicESB/esb/";

    /**
     * Only static methods are offered, so instances are never needed.
     */
    private SonicConnectionFactory() {
    }
    
    /**
     * Returns a SonicMQ factory typed as the JMS interface; connectionConfigName matters only for
     * URL resolution inside the container, and connectionNameOverride only for a generated connect
     * ID.
     */
    public static ConnectionFactory create(Map<String, Object> config,
                                           String connectionNameOverride,
                                           String connectionConfigName,
                                           IXQConfigManager configManager, 
                                           boolean runOutsideContainer) throws XQConfigurationException, JMSException, NoResolvedUrlException {
        
        progress.message.jclient.ConnectionFactory factory;
        String jndi = (String) config.get("jndi"); 
        // A non-empty "jndi" entry takes priority, and every other map entry is ignored except
        // those read for the connect ID.
        if (null != jndi && !"".equals(jndi)) {
            factory =  createFromJNDI(configManager, jndi);
        } else {
            factory = createFromESBConfiguration(configManager, config, connectionConfigName, runOutsideContainer);
    	}
        // Runs on both paths, so a factory obtained from JNDI also has its connect ID set here
        // when one is configured or generated.
        updateConnectID(factory, config, connectionNameOverride);
        return factory;
    }

    private static progress.message.jclient.ConnectionFactory createFromESBConfiguration(IXQConfigManager configManager,
                                                                Map<String, Object> config,
                                                                String connectionCfgName, boolean runOutsideContainer)
            throws JMSException, XQConfigurationException, NoResolvedUrlException {
        // Get the connection information
    	
    	// the config manager returns the resolved urls
    	String urls = null;
    	// if running outside of the container the urls are taken as given in the configuration
    	if (runOutsideContainer) {
            // Outside the container the "url" entry is used as written and may be null.
            urls = (String) config.get("url");
        } else {
        	// Inside the container the named connection's resolved URLs are preferred; an empty or
        	// null result falls back to the "url" entry.
        	urls = configManager.getResolvedConnectionURLs(connectionCfgName);
        	// if we do not get any back, we will use the urls set in the config (instead of returning null).
        	if (urls == null || "".equals(urls)) {
                urls = (String) config.get("url");
        	}
        }
        // The "faultTolerant" entry must be present, because the test before the fault-tolerance
        // settings unboxes it.
        Boolean faultTolerant =  (Boolean)config.get("faultTolerant");	; 
        Boolean loadBalanced =  (Boolean)config.get("loadBalanced");	;
        String loadBalancingClientData = (String)config.get("loadBalancingClientData");
        Integer initialConnectTimeout = (Integer)config.get("initialConnectTimeout");;	
        Integer faultTolerantReconnectTimeout = (Integer)config.get("faultTolerantReconnectTimeout");
        Integer monitorInterval = (Integer)config.get("monitorInterval");	;
        Long pingInterval = (Long)config.get("pingInterval");;
        Integer socketConnectTimeout = (Integer)config.get("socketConnectTimeout");
        String loginSPIClassname = (String)config.get("loginSPIClass") ;
        Boolean enableCompression = (Boolean)config.get("enableCompression");
        String compressionFactory = (String)config.get("compressionFactory");
        Integer flowToDisk4con = (Integer)config.get("flowToDisk");


        // Create JMS Connection Factory
        progress.message.jclient.ConnectionFactory cnxnFactory = new progress.message.jclient.ConnectionFactory();
        cnxnFactory.setConnectionURLs(urls);
        cnxnFactory.setPingIntervalLong(pingInterval);
        JMSBreakPointHelper.addBreakPoint("pingInterval", "ping interval", cnxnFactory.getPingIntervalLong());
        // Broker-side selector evaluation is switched on whatever the configuration says.
        cnxnFactory.setSelectorAtBroker(Boolean.TRUE);

        cnxnFactory.setMonitorInterval(monitorInterval);
        JMSBreakPointHelper.addBreakPoint("monitorInterval", "monitor interval", cnxnFactory.getMonitorInterval());

        // The two timeouts are applied only with fault tolerance on; otherwise the factory keeps
        // its own values, which the following breakpoints still record.
        if (faultTolerant) {
            cnxnFactory.setFaultTolerant(faultTolerant);
            cnxnFactory.setInitialConnectTimeout(initialConnectTimeout);
            cnxnFactory.setFaultTolerantReconnectTimeout(faultTolerantReconnectTimeout);
        }

        // These breakpoints report the factory's current values, not the raw map entries.
        JMSBreakPointHelper.addBreakPoint("enableFT", "Enable FT", cnxnFactory.getFaultTolerant());
        JMSBreakPointHelper.addBreakPoint("FTInitialConnectionTimeout", "FT Initial Connection Timeout", cnxnFactory.getInitialConnectTimeout());
        JMSBreakPointHelper.addBreakPoint("FTReconnectTimeout", "FT Reconnect Timeout", cnxnFactory.getFaultTolerantReconnectTimeout());

        cnxnFactory.setLoadBalancingBoolean(loadBalanced);
        JMSBreakPointHelper.addBreakPoint("loadBalance", "Load Balance", cnxnFactory.getLoadBalancingBoolean());

        

        // Optional entries such as this one are applied only when present, so a null leaves the
        // factory's own setting.
        if (loadBalancingClientData != null ) {
            cnxnFactory.setLoadBalancingClientData(loadBalancingClientData);
        }

        if ( flowToDisk4con != null ) {
            cnxnFactory.setFlowToDisk( flowToDisk4con );
        }
        // Unlike the others, this breakpoint uses the class name plus ".create" as its label.
        JMSBreakPointHelper.addBreakPoint("flowToDisk4con", SonicConnectionFactory.class.getName() + ".create", cnxnFactory.getFlowToDisk());

        if (loginSPIClassname != null) {
            cnxnFactory.setLoginSPI(loginSPIClassname);
        }

        // Boolean.TRUE.equals treats a missing entry as false, and the compression factory is only
        // considered when compression is enabled.
        if( Boolean.TRUE.equals( enableCompression ))
        {
            cnxnFactory.setEnableCompressionBoolean( enableCompression );

            if( null != compressionFactory )
            {
                cnxnFactory.setCompressionFactory( compressionFactory );
                JMSBreakPointHelper.addBreakPoint("compressionFactory", "Custom Compression Factory", cnxnFactory.getCompressionFactory());
            }
        }

        // Recorded whether or not compression was enabled, so the factory's own value appears when
        // it was not.
        JMSBreakPointHelper.addBreakPoint("enableCompression", "enable compression", cnxnFactory.getEnableCompressionBoolean());

        cnxnFactory.setSocketConnectTimeout( socketConnectTimeout );
        JMSBreakPointHelper.addBreakPoint("socketConnectTimeout", "socket connect timeout", cnxnFactory.getSocketConnectTimeout());

        // Read after the other settings and, like them, applied only when present.
        Long clientTransactionBufferSize = (Long)config.get("clientTransactionBufferSize");
        if ( null != clientTransactionBufferSize ) {
            cnxnFactory.setClientTransactionBufferSize(clientTransactionBufferSize);
        }
        JMSBreakPointHelper.addBreakPoint("clientTransactionBufferSize", "Client Transaction Buffer Size", cnxnFactory.getClientTransactionBufferSize());

        Integer defaultTxnBatchSizeInteger = (Integer)config.get("defaultTxnBatchSize");
        if ( null != defaultTxnBatchSizeInteger ) {
            cnxnFactory.setDefaultTxnBatchSizeInteger(defaultTxnBatchSizeInteger);
        }
        JMSBreakPointHelper.addBreakPoint("defaultTxnBatchSize", "Default Transaction Batch Size", cnxnFactory.getDefaultTxnBatchSize());


        // Prefetch settings are always forced
        cnxnFactory.setPrefetchCount(1);
        cnxnFactory.setPrefetchThreshold(0);

        return cnxnFactory;
    }

    /**
     * A null lookup result also fails the instanceof test, so both a missing entry and one of
     * another type end in IllegalArgumentException naming the JNDI name.
     */
    private static progress.message.jclient.ConnectionFactory createFromJNDI(IXQConfigManager configManager,
                                                    String jndi) throws XQConfigurationException {
        Object jndiEntry = configManager.lookupJNDIEntry( jndi );
        if( false == ( jndiEntry instanceof progress.message.jclient.ConnectionFactory ) )
        {
            throw new IllegalArgumentException( "JNDI entry " + jndi + " is not a progress.message.jclient.ConnectionFactory instance." );
        }
        progress.message.jclient.ConnectionFactory cnxnFactory = ( progress.message.jclient.ConnectionFactory ) jndiEntry;
        return cnxnFactory;
    }

    /**
     * Sets the connect ID on the factory, taken from the configuration or generated from the container identity
     * @param cnxnFactory
     * @param config
     * @param connectionNameOverride
     */
    private static void updateConnectID(progress.message.jclient.ConnectionFactory cnxnFactory,
                                        Map<String, Object> config, String connectionNameOverride) {
        String connectID = (String)config.get("connectionID");
        // A whitespace-only ID counts as absent; setting it to null means that when generation is
        // disabled nothing is written to the factory.
        if( ( connectID == null ) || ( connectID.trim().length() == 0 ) ) {
            connectID = null;

            // Generated connect IDs can be disabled for the container
            if (!JMSEndpointContainer.getDisableConnectIDs()) {
                // get ConnectID elements
                String domainName    = JMSEndpointContainer.getDomainName();
                String mfContainerName = JMSEndpointContainer.getMFContainerName();
                String mfFailoverIdentity = JMSEndpointContainer.getMFFailoverIdentity();
                String mfComponentName = JMSEndpointContainer.getMFComponentName();
                // The override replaces the map's "name" entry only in the generated ID.
                String xqConnectionName = connectionNameOverride == null ? (String)config.get("name") : connectionNameOverride;

                //Create the connection ID
                connectID = retrieveConnectId(connectID, domainName, mfComponentName,
                        mfContainerName, mfFailoverIdentity, xqConnectionName);
            }
        }
        // Set the connection id only if it make sense
        if( connectID != null ) {
            // With no ID the factory's current connect ID is left untouched.
            cnxnFactory.setConnectID(connectID);
        }
    }

    /**
     * Returns the given connectID unchanged when the domain, container or component name is null;
     * the caller always passes null there, so the result is then null.
     */
    private static String retrieveConnectId(String connectID, String domainName,
                                            String mfComponentName, String mfContainerNameParam,
                                            String mfFailoverIdentity, String xqConnectionName) {
        String mfContainerName = mfContainerNameParam;
        if( ( domainName != null ) && ( mfContainerName != null ) &&
            ( mfComponentName != null ) ) {

            // the failover identity takes the place of the container name
            if (null != mfFailoverIdentity) {
                // The failover identity, when present, replaces the container name in the ID.
                mfContainerName = mfFailoverIdentity;
            }

            // For example, domain "D", container "C", component "X" and connection "in" give
            // "SonicESB/esb/D/C/X/in" before replacement; a null connection name is appended as
            // the text "null".
            connectID = XQ_CONNECTID_PREFIX +  domainName + "/"+ mfContainerName + "/" + mfComponentName + "/" + xqConnectionName;

            // The broker does not allow some punctuation chars in a connect ID,
            // so a mangled ("legitimated") version of the ID is used
            connectID = legitimateConnectID( connectID );
        }
        return connectID;
    }

    /**
     * A null input is returned as null; otherwise the four replacements run in order, turning ".",
     * "#", "$" and "*" into "__", "::", "!!" and "@@".
     */
    private static String legitimateConnectID(String s) {
        // replace the characters the broker rejects in a connect ID

        String result = s;
        if (s != null) {
            result = StringUtil.replaceAll(result, ".", "__");
            result = StringUtil.replaceAll(result, "#", "::");
            result = StringUtil.replaceAll(result, "$", "!!");
            result = StringUtil.replaceAll(result, "*", "@@");
        }
        return result;
    }
}
