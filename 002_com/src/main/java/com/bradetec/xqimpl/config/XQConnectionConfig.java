/*
 * Holds one connection entry of the service configuration: a connection type plus a parameter set.
 * The entry can be loaded from a Directory Service element (initFromDS), written back to one
 * (writeToDS) or serialized as XML attributes and a params child (serializeToXML). The parameter
 * set m_params is the store shared by everything here. Each adapter from getAdapter reads and
 * writes every JMS setting in it as a named parameter at index 1. Numeric and boolean settings
 * fall back to fixed defaults when they cannot be read. The public constructor starts with the JMS
 * type and an empty set, and the copy constructor gives the copy its own clone of the set.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IJMSConnectionConfig;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This class represents a connection element in this service's configuration.
 */
public final class XQConnectionConfig extends XQConfiguration implements IConnectionConfig
{
    /**
     * Connection type. The public constructor sets it to JMS and initFromDS replaces it from
     * "type_ref". writeToDS, serializeToXML and getConnectionTypeName all call getName() on it, so
     * they need it to be non-null.
     */
    private ConnectionType m_connectionType;
    /**
     * Backing store for every adapter getter and setter. It can be null when copied from a source
     * whose set was null, or after setParameters(null). writeToDS and serializeToXML leave out the
     * params section when it is null or empty.
     */
    private XQParametersImpl m_params;

    /**
     * Creates a new JMS connection instance with an optional associated manager
     * and an empty parameter set.
     * @param mgr a manager instance with which to associate this connection, or null for
     * any connection created from values in memory, rather than in Directory Service
     */
    public XQConnectionConfig(IXQConfigManager mgr)
    {
        super(mgr, "connection");
        // Goes through the String overload, so the name is resolved with
        // ConnectionType.fromString. An unrecognised name would throw IllegalArgumentException
        // from the constructor.
        setConnectionType(IConnectionConfig.JMS_CONNECTION_TYPE.getName());
        m_params = new XQParametersImpl();
    }

    /**
     * Copy constructor; the parameter set is cloned.
     */
    protected XQConnectionConfig(XQConnectionConfig other)
    {
        super(other);
        m_connectionType = other.m_connectionType;
        // When the source has no parameter set, the copy's m_params stays at its default of null
        // rather than becoming an empty set.
        if (other.m_params != null)
        {
            // clone() returns Object, hence the cast. The copy gets its own set object, separate
            // from the source's.
            m_params = (XQParametersImpl)other.m_params.clone();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void initFromDS(IElement element) throws XQConfigurationException 
    {
        // The base class reads its share of the element first. This method then adds the type and
        // the parameters from the same element's attribute map.
        super.initFromDS(element);
        try
        {
            IAttributeSet attributes = element.getAttributes();
            Map map = attributes.getAttributes();
            // The type is taken with ConnectionType.createConnectionType. This is not the
            // fromString lookup that setConnectionType(String) checks with, so the
            // IllegalArgumentException path there does not apply here.
            String typeRef = (String)map.get("type_ref");
            m_connectionType = ConnectionType.createConnectionType(typeRef);
            
            IAttributeSet params = (IAttributeSet)map.get("params");
                // When the element has no "params" attribute set, m_params keeps its earlier
                // value, which is the empty set made by the public constructor.
                if (params != null)
                {
                // The helper is assigned to an XQParametersImpl field, so it is that type. It is
                // built from the stored attribute set.
                m_params = new XQParamsConfigHelper(params);
            }
        }
        catch (Exception e)
            {
            // Any failure is wrapped here, including a ClassCastException when "type_ref" or
            // "params" holds a value of another type.
            throw new XQConfigurationException("Failed to read Connection from Directory Service", e);
            }
        }

    /**
     * {@inheritDoc}
     */
        @Override
        public void writeToDS() throws XQConfigurationException
        {
            // The base class writes first. This method then adds "type_ref" and "params" to the
            // attribute set of the element returned by getElement().
            super.writeToDS();
        try
                {
            IAttributeSet connectionAttributeset = getElement().getAttributes();
            connectionAttributeset.setStringAttribute("type_ref", m_connectionType.getName());
                
                // An empty or null set writes no "params" attribute set. initFromDS then finds
                // none on reading and keeps whatever set it already had.
                if (m_params != null && m_params.getAllInfo().size() > 0)
                {
                IAttributeSet paramsAttributeset = connectionAttributeset.createAttributeSet("params");
                // Copies each parameter of m_params into the newly created "params" attribute set.
                XQConfigHelper.populateParams(m_params, paramsAttributeset);
            }
            }
        catch (Exception e)
                {
            throw new XQConfigurationException("Failed to write Connection '" + getName() + "' to Directory Service", e);
                }
            }

    /**
     * Writes "name" and "type_ref" as attributes of root and appends a params child only when
     * there is at least one parameter. Any failure, for example a null connection type, is
     * rethrown as XQConfigurationException naming the connection.
     */
    @Override
    protected void serializeToXML(Document document, Element root) throws XQConfigurationException
            {
        try
            {
            root.setAttribute("name", getName());
            root.setAttribute("type_ref", m_connectionType.getName());
                
            if (m_params != null && m_params.getAllInfo().size() > 0)
                {
                // the resolved URL is not written to XML
                XQParametersImpl params = (XQParametersImpl)m_params.clone();
                // The removal is made on the clone, so m_params itself still holds resolvedUrl
                // after serialization and the adapter can keep returning it.
                params.removeParameter("resolvedUrl", 1);
                
                Element element = DOMUtils.createXQElement(document, "params");
                XQParamsConfigHelper.writeToXML(document, element, params);
                // The child is appended only after it has been filled, so root never holds a
                // half-written params element.
                root.appendChild(element);
                }
            }
        catch (Exception e)
            {
            throw new XQConfigurationException("Failed to convert Connection '" + getName() + "' to XML", e);
            }
            }

    /**
     * Sets the parameter set for this object.
     *
     * @param params The new params value
     */
    public void setParameters(XQParametersImpl params)
    {
        // Stores the given reference as is. Later changes made through the caller's reference and
        // through any adapter act on the same set. A null value makes the persistence methods skip
        // the params section.
        m_params = params;
    }

    /**
     * Gets the parameter set for this object.
     *
     * @return The parameters for the connection
     */
    public XQParametersImpl getParameters()
    {
        // Returns the live set held by this configuration. Edits made on it change what writeToDS
        // and serializeToXML write.
        return m_params;
    }

    /**
     * Throws NullPointerException when the type has been set to null through
     * setConnectionType(ConnectionType).
     */
    public String getConnectionTypeName()
    {
        return m_connectionType.getName();
    }

    /**
     * This is a convenience method that converts a name to a ConnectionType.
     */
    public void setConnectionType(String typeRef)
    {
        // fromString returns null for a name it does not know, and that is turned into
        // IllegalArgumentException before any assignment. For example, setConnectionType("foo")
        // throws and the previous type stays in place.
        ConnectionType connType = ConnectionType.fromString(typeRef);
        if (connType == null)
        {
            throw new IllegalArgumentException("Unknown connection type: " + typeRef);
        }
        m_connectionType = connType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ConnectionType getConnectionType()
    {
        return m_connectionType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setConnectionType(ConnectionType type)
    {
        // Unlike the String overload, this one does no lookup or check, so a null type is stored
        // as given.
        m_connectionType = type;
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public Object clone()
	{
		// Delegates to the copy constructor, so the clone has its own parameter set and the same
		// connection type.
		return new XQConnectionConfig(this);
	}
	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getAdapter() 
	{
		// Returns a new adapter on each call. Every adapter is an inner instance over this
		// object's m_params, so a value set through one is seen by the others and is persisted by
		// writeToDS.
		return new JMSConnectionAdapter();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getAdapter(ConnectionType epType) 
	{
		// The epType argument is not used, so a JMS adapter comes back for any connection type.
		return new JMSConnectionAdapter();
	}
	/**
	 * Exposes the connection parameters through the JMS connection interface.
	 */
	private class JMSConnectionAdapter implements IJMSConnectionConfig 
	{
		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getBrokerURLs() 
		{
            // String getters return m_params.getParameter(name, 1) directly and supply no default
            // value of their own. Numeric and boolean getters go instead through the fallback
            // helpers near the end of this class. Index 1 is used for every parameter the adapter
            // reads or writes.
            return m_params.getParameter(
        		"url", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getResolvedConnectionURLs() 
		{
			// serializeToXML removes this parameter from the XML it writes, although it stays in
			// m_params.
			return m_params.getParameter(
					"resolvedUrl", 1);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getConnectTimeout() 
        {
            // Returns 30 when "initialConnectTimeout" cannot be read as an int, and the stored
            // value otherwise.
            return getIntParameter("initialConnectTimeout", 
            		30);
        }

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getJmsConnectionID() 
		{
			return m_params.getParameter(
				    "connectionID", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getLoginSPIClassName() 
		{
			return m_params.getParameter(
				"loginSPIClass", 1);
        }

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getMaxReceiveSessionsPerConnection() 
		{
            // Defaults to 0 when the parameter cannot be read.
            return getIntParameter("MAX_RECEIVE_SESSIONS_PER_CONNECTION", 
            		0);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getMaxSessionAtLeastOnce() 
		{
            // Defaults to 3 when unreadable, as do the fast, best-effort and exactly-once pool
            // getters below.
            return getIntParameter("MAX_SESSIONS_AT_LEAST_ONCE_POOL", 
                    3);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getMaxSessionAtLeastOnceFast() 
		{
            return getIntParameter(
            		"MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL", 
                    3);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getMaxSessionBestEffort() 
		{
            return getIntParameter("MAX_SESSIONS_BEST_EFFORT_POOL", 
                    3);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getMaxSessionExactlyOnce() 
		{
            return getIntParameter("MAX_SESSIONS_EXACTLY_ONCE_POOL", 
			        3);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getMaxWebServiceSessions() 
		{
            // Defaults to 10 when unreadable.
            return getIntParameter("MAX_SESSIONS_WEB_SERVICES_POOL", 
                    10);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getPassword() 
		{
			return m_params.getParameter(
				    "password", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public long getPingInterval()
		{
            // The int 90 passed here is widened to the long 90 by getLongParameter.
            return getLongParameter("pingInterval", 
            		90);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public int getReconnectTimeout() 
		{
            // Defaults to 60 when unreadable.
            return getIntParameter("faultTolerantReconnectTimeout", 
            		60);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getSslCACertLocation() 
		{
			return m_params.getParameter(
				    "SSL_CA_CERTIFICATES_DIR", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getSslCertForm() 
		{
			return m_params.getParameter(
				"SSL_CERTIFICATE_CHAIN_FORM", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getSslChainFile() 
		{
			return m_params.getParameter(
				    "SSL_CERTIFICATE_CHAIN", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getSslCipherSuite() 
		{
			return m_params.getParameter(
				"SSL_CIPHER_SUITES", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getSslPrivateKeyFile() 
		{
			return m_params.getParameter(
				    "SSL_PRIVATE_KEY", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getSslPrivateKeyPassword() 
		{
			return m_params.getParameter(
				    "SSL_PRIVATE_KEY_PASSWORD", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getSslProviderClassName() 
		{
			return m_params.getParameter(
				"SSL_PROVIDER_CLASS", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getUserName() 
		{
			return m_params.getParameter(
				    "user", 1);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isFTEnabled() 
		{
            // Boolean getters default to false. getBoolParameter catches every Exception, not only
            // XQServiceException, so any read failure yields the default.
            return getBoolParameter("faultTolerant", 
            		false);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public boolean isLoadBalancingEnabled() 
		{
            return getBoolParameter("loadBalanced", 
            		false);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public String getLoadBalancingClientData() 
		{
			return m_params.getParameter(
					"loadBalancingClientData", 1);
		}

		@Override
		public boolean isEnableCompression()
		{
            return getBoolParameter("enableCompression", 
            		false);
		}

		@Override
		public String getCompressionFactory() 
		{
			return m_params.getParameter("compressionFactory", 1);
		}

		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setBrokerURLs(String brokerURLs) 
		{
			// Setters write straight into m_params at index 1 without checking the value, and
			// typed setters such as setIntParameter are used for values read back by typed
			// getters.
			m_params.setParameter(
				    "url", 1, brokerURLs);
		}

        /**
         * {@inheritDoc}
         */
        @Override
        public void setConnectTimeout(int timeout) 
        {
        	// Stored through setIntParameter so that getConnectTimeout can read it back with
        	// getIntParameter, not fall back to 30.
        	m_params.setIntParameter(
        			"initialConnectTimeout", 1, timeout);
        }

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setFTEnabled(boolean enabled) 
		{
			m_params.setBooleanParameter(
				    "faultTolerant", 1, enabled);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setJmsConnectionID(String jmsConnectionID) 
		{
			m_params.setParameter(
				    "connectionID", 1, jmsConnectionID);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setLoadBalancingEnabled(boolean enabled) 
		{
			m_params.setBooleanParameter(
				    "loadBalanced", 1, enabled);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setLoadBalancingClientData(String clientData) 
		{
			m_params.setParameter(
				    "loadBalancingClientData", 1, clientData);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setLoginSPIClassName(String name) 
		{
			m_params.setParameter(
				"loginSPIClass", 1, name);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setMaxReceiveSessionsPerConnection(int count) 
		{
			m_params.setIntParameter(
				    "MAX_RECEIVE_SESSIONS_PER_CONNECTION", 1, count);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setMaxSessionAtLeastOnce(int count) 
		{
			m_params.setIntParameter(
					"MAX_SESSIONS_AT_LEAST_ONCE_POOL", 
					1, count);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setMaxSessionAtLeastOnceFast(int count) 
		{
			m_params.setIntParameter(
					"MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL", 
					1, count);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setMaxSessionBestEffort(int count)
		{
			m_params.setIntParameter(
					"MAX_SESSIONS_BEST_EFFORT_POOL", 
					1, count);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setMaxSessionExactlyOnce(int count) 
		{
			m_params.setIntParameter(
					"MAX_SESSIONS_EXACTLY_ONCE_POOL", 
					1, count);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setMaxWebServiceSessions(int count) 
		{
			m_params.setIntParameter(
					"MAX_SESSIONS_WEB_SERVICES_POOL", 1, count);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setPassword(String password) 
		{
			m_params.setParameter(
				    "password", 1, password);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setPingInterval(long pingInterval) 
		{
			m_params.setLongParameter(
					"pingInterval", 1, pingInterval);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setReconnectTimeout(int timeout) 
		{
			m_params.setIntParameter(
					"faultTolerantReconnectTimeout", 1, timeout);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setSslCACertLocation(String location) 
		{
			m_params.setParameter(
				    "SSL_CA_CERTIFICATES_DIR", 1, location);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setSslCertForm(String form) 
		{
			m_params.setParameter(
				"SSL_CERTIFICATE_CHAIN_FORM", 1, form);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setSslChainFile(String file) 
		{
			m_params.setParameter(
				    "SSL_CERTIFICATE_CHAIN", 1, file);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setSslCipherSuite(String suite) 
		{
			m_params.setParameter(
				"SSL_CIPHER_SUITES", 1, suite);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setSslPrivateKeyFile(String file) 
		{
			m_params.setParameter(
				    "SSL_PRIVATE_KEY", 1, file);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setSslPrivateKeyPassword(String password) 
		{
			m_params.setParameter(
				    "SSL_PRIVATE_KEY_PASSWORD", 1, password);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setSslProviderClassName(String className) 
		{
			m_params.setParameter(
				"SSL_PROVIDER_CLASS", 1, className);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void setUserName(String userName) 
		{
			m_params.setParameter(
				    "user", 1, userName);
		}

		@Override
		public void setEnableCompression(boolean enableCompression) 
		{
			m_params.setBooleanParameter(
					"enableCompression", 1, enableCompression);
		}

		@Override
		public void setCompressionFactory(String compressionFactory) 
		{
			m_params.setParameter(
					"compressionFactory", 1, compressionFactory);
		}

		@Override
		public int getMonitorInterval() 
		{
	        // Defaults to 60 when unreadable.
	        return getIntParameter(
	        		"monitorInterval", 
	        		60);
		}

		@Override
		public void setMonitorInterval(int monitorInterval) 
		{
	        m_params.setIntParameter(
	        		"monitorInterval", 1, monitorInterval);
		}

		@Override
		public int getSocketConnectTimeout() 
		{
	        // Defaults to 0 when unreadable.
	        return getIntParameter(
	        		"socketConnectTimeout", 
	        		0);
		}

		@Override
		public void setSocketConnectTimeout(int socketConnectTimeout) 
		{
	        m_params.setIntParameter(
	        		"socketConnectTimeout", 1, socketConnectTimeout);
		}

		@Override
		public int getMaxRedeliveryCount() 
		{
	        // Defaults to -1 when "MAX_REDELIVERIES" cannot be read.
	        return getIntParameter(
	        		"MAX_REDELIVERIES", 
	        		-1);
		}

		@Override
		public void setMaxRedeliveryCount(int maxRedeliveryCount) 
		{
	        m_params.setIntParameter(
	        		"MAX_REDELIVERIES", 1, maxRedeliveryCount);
		}

		/**
		 * Method to return the value for an integer parameter.  The default value is
		 * returned if the parameter cannot be read from the parameter list.
		 * 
		 * @param paramName String name of the parameter
		 * @param defaultInt int default value for the parameter
		 * @return int value of the parameter
		 */
		protected int getIntParameter(String paramName, int defaultInt)
		{
			// Only XQServiceException falls back to the default, and other exceptions pass to the
			// caller. For example, a missing "monitorInterval" gives 60 through
			// getMonitorInterval, while a stored 120 gives 120.
			int ret = defaultInt;
			try
			{
			    ret = m_params.getIntParameter(paramName, 1);
			}
			catch (XQServiceException ex)
			{
				return defaultInt;
			}
			
			return ret;
		}

		/**
		 * Method to return the value for a long parameter.  The default value is
		 * returned if the parameter cannot be read from the parameter list.
		 * 
		 * @param paramName String name of the parameter
		 * @param defaultLong default value for the parameter
		 * @return long value of the parameter
		 */
		protected long getLongParameter(String paramName, int defaultLong)
		{
			// The default is declared as int and widened to long here. Only XQServiceException
			// falls back to it.
			long ret = defaultLong;
			try
			{
			    ret = m_params.getLongParameter(paramName, 1);
			}
			catch (XQServiceException ex)
			{
				return defaultLong;
			}
			
			return ret;
		}

	    /**
	     * Returns defaultBool on any exception. For example, with no "loadBalanced" parameter,
	     * isLoadBalancingEnabled returns false.
	     */
	    protected boolean getBoolParameter(String paramName, boolean defaultBool)
	    {
	        boolean val = defaultBool;
	        try
	        {
	            val = m_params.getBooleanParameter(paramName, 1);
	        }
	        catch(Exception e)
	        {
	        }
	        return val;
	    }

		@Override
		public String getSslJsseKeyStoreType() 
		{
			// The SSL JSSE getters follow the other String getters: a direct lookup at index 1
			// with no default.
			return m_params.getParameter("SSL_JSSE_KEY_STORE_TYPE", 1);
		}

		@Override
		public void setSslJsseKeyStoreType(String type) 
		{
			// The SSL JSSE setters store each string at index 1, replacing whatever value that
			// parameter held before.
			m_params.setParameter("SSL_JSSE_KEY_STORE_TYPE", 1, type);
		}

		@Override
		public String getSslJsseKeyStoreLocation() 
		{
			return m_params.getParameter("SSL_JSSE_KEY_STORE_LOCATION", 1);
		}

		@Override
		public void setSslJsseKeyStoreLocation(String location) 
		{
			m_params.setParameter("SSL_JSSE_KEY_STORE_LOCATION", 1, location);
		}

		@Override
		public String getSslJsseKeyStorePassword() 
		{
			return m_params.getParameter("SSL_JSSE_KEY_STORE_PASSWORD", 1);
		}

		@Override
		public void setSslJsseKeyStorePassword(String password) 
		{
			m_params.setParameter(
					"SSL_JSSE_KEY_STORE_PASSWORD", 1, password);
		}

		@Override
		public String getSslJsseKeyStoreKeyAlias() 
		{
			return m_params.getParameter("SSL_JSSE_KEY_STORE_KEY_ALIAS", 1);
		}

		@Override
		public void setSslJsseKeyStoreKeyAlias(String alias) 
		{
			m_params.setParameter(
					"SSL_JSSE_KEY_STORE_KEY_ALIAS", 1, alias);
		}

		@Override
		public String getSslJsseKeyStoreKeyPassword() 
		{
			return m_params.getParameter(
					"SSL_JSSE_KEY_STORE_KEY_PASSWORD", 1);
		}

		@Override
		public void setSslJsseKeyStoreKeyPassword(String password) 
		{
			m_params.setParameter(
					"SSL_JSSE_KEY_STORE_KEY_PASSWORD", 1, password);
		}

		@Override
		public String getSslJsseTrustStoreType() 
		{
			return m_params.getParameter("SSL_JSSE_TRUST_STORE_TYPE", 1);
		}

		@Override
		public void setSslJsseTrustStoreType(String type) 
		{
			m_params.setParameter(
					"SSL_JSSE_TRUST_STORE_TYPE", 1, type);
		}

		@Override
		public String getSslJsseTrustStoreLocation() 
		{
			return m_params.getParameter(
					"SSL_JSSE_TRUST_STORE_LOCATION", 1);
		}

		@Override
		public void setSslJsseTrustStoreLocation(String location) 
		{
			m_params.setParameter(
					"SSL_JSSE_TRUST_STORE_LOCATION", 1, location);
		}

		@Override
		public String getSslJsseTrustStorePassword() 
		{
			return m_params.getParameter("SSL_JSSE_TRUST_STORE_PASSWORD", 1);
		}

		@Override
		public void setSslJsseTrustStorePassword(String password) 
		{
			m_params.setParameter(
					"SSL_JSSE_TRUST_STORE_PASSWORD", 1, password);
		}

		@Override
		public String getSslJsseTrustManager() 
		{
			return m_params.getParameter(
					"SSL_JSSE_TRUST_MANAGER", 1);
		}

		@Override
		public void setSslJsseTrustManager(String trustManager) 
		{
			m_params.setParameter(
					"SSL_JSSE_TRUST_MANAGER", 1, trustManager);
		}
	}
}
