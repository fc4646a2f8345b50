/*
 * Holds the settings of one container and moves them between three forms: a directory-service
 * element read by initFromDS and written by writeToDS, an XML DOM element built by serializeToXML,
 * and the in-memory fields behind the getters and setters. Hosted service applications live in one
 * map keyed by application name. The add, set and delete methods edit that map, and the
 * name-listing methods sort its entries into process names and plain service names by looking each
 * one up through the parent. Default connections are kept only as names and are resolved to
 * connection configs when asked for, so a named connection can be missing until then.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IActionalConfig;
import com.bradetec.esb.mgmtapi.config.IConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IContainerConfig;
import com.bradetec.esb.mgmtapi.config.IMetricsConfig;
import com.bradetec.esb.mgmtapi.config.IProcessConfig;
import com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig;
import com.bradetec.esb.mgmtapi.config.IServiceConfig;
import com.bradetec.esb.mgmtapi.config.IServiceTypeConfig;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class XQContainerConfig extends XQConfiguration 
implements IContainerConfig
{
	/**
	 * Keyed by service application name, both when loaded from the stored services set and when
	 * added through setServiceApplication, so a second entry with the same name replaces the
	 * first. Being a HashMap, its iteration order, and so the order of written and serialized
	 * entries, is unspecified.
	 */
	private Map<String , XQServiceApplicationConfig> m_serviceApp = new HashMap<String,XQServiceApplicationConfig>(); 

	private boolean	m_useIntraContainer;
	private String  m_jmsDefaultConnection;
	private String  m_httpDefaultConnection;	
 	private String	m_springConfiguration;
 	private String	m_log4jConfiguration ;  
 	private String	m_classpath;
	private String  m_archiveName;
	/**
	 * Set only by initFromDS from the stored name attribute, so it stays null for a container
	 * built in memory; serializeToXML writes getName() instead.
	 */
	private String m_xqContainerName;

    /** Actional config for this container. */
    private IActionalConfig m_actionalConfig = new ActionalConfig();

    /** metrics management config for this container. */
    private IMetricsConfig m_metricsConfig = new MetricsConfig();

	
	/**
	 * Passes the fixed tag XQ_CONTAINER to the superclass and seeds the defaults used before any
	 * load: intra-container messaging on, and the two default connection names.
	 */
	public XQContainerConfig(IXQConfigManager mgr)
	{
		super(mgr, "XQ_CONTAINER");
		m_useIntraContainer = true;
		m_jmsDefaultConnection = "jms_defaultConnection";
		m_httpDefaultConnection = "http_defaultConnection";
	}


	/*
	 *
 IXQConfiguration 
 * 
 */
	public void initFromDS( IElement element) 
	throws XQConfigurationException	
	{
		// The superclass must bind the element first, because the attributes below are read from
		// the element passed in and the write path later reaches the same element through
		// getElement().
		super.initFromDS(element);

		try
		{
			IAttributeSet attributes = element.getAttributes();
			Map map = attributes.getAttributes();
			
			m_xqContainerName	= (String)map.get("name");
            String intraContainer = (String)map.get("useIntraContainerMessaging");
            if (intraContainer != null)
            {
                // Boolean.valueOf is true only for a case-insensitive "true", so any other text,
                // such as "yes", turns the flag off.
                m_useIntraContainer = Boolean.valueOf(intraContainer).booleanValue();
            }
            else
            {
                // A missing attribute means false on load, which differs from the constructor
                // default of true.
                m_useIntraContainer = false;
            }

            String enableActionalStr = (String)map.get("useForLookingGlass"); 
            if (enableActionalStr != null)
            {
                m_actionalConfig.setInterceptorEnabled(Boolean.valueOf(enableActionalStr).booleanValue());
            }
            else
            {
                m_actionalConfig.setInterceptorEnabled(false);
            }
            // No null check is needed here because Boolean.valueOf(null) returns false, so a
            // missing attribute turns payload reporting off.
            m_actionalConfig.setPayloadReportingEnabled(Boolean.valueOf((String)map.get("enablePayloadCapture")).booleanValue());
			// Metrics configuration properties
            IAttributeSet metricsSet = (IAttributeSet)map.get("METRICS");
            if (metricsSet != null)
            {
                // Interval values may be stored either as text or as an Integer, so both forms are
                // accepted; "30" and 30 both give 30. A value of any other type is ignored and the
                // current setting kept. Text that is not a number throws NumberFormatException,
                // which the catch below wraps.
                Object refreshIntervalObj = metricsSet.getAttribute("REFRESH_INTERVAL");
                if (refreshIntervalObj != null)
                {
                    if (refreshIntervalObj instanceof String)
                    {
                        String refreshIntervalStr = (String) refreshIntervalObj;
                        
                        m_metricsConfig.setRefreshInterval(Integer.valueOf(refreshIntervalStr));
                    }
                    else if (refreshIntervalObj instanceof Integer)
                    {
                        Integer refreshIntervalIntObj = (Integer) refreshIntervalObj;
                        
                        m_metricsConfig.setRefreshInterval(refreshIntervalIntObj);
                    }
                }
                
                Object collectionIntervalObj = metricsSet.getAttribute("COLLECTION_INTERVAL");
                if (collectionIntervalObj != null)
                {
                    if (collectionIntervalObj instanceof String)
                    {
                        String collectionIntervalStr = (String) collectionIntervalObj;   
                        m_metricsConfig.setCollectionInterval(Integer.valueOf(collectionIntervalStr));
                    }
                    else if (collectionIntervalObj instanceof Integer)
                    {
                        Integer collectionIntervalIntObj = (Integer) collectionIntervalObj;
                        m_metricsConfig.setCollectionInterval(collectionIntervalIntObj);
                    }
                }                
                
                // Accepts the same two forms as the intervals, text or a Boolean; text other than
                // "true" gives false.
                Object repeatAlertNotificationObj = metricsSet.getAttribute("REPEAT_ALERT_NOTIFICATIONS");
                if (repeatAlertNotificationObj != null)
                {
                    if (repeatAlertNotificationObj instanceof String)
                    {
                        String repeatAlertNotificationStr = (String) repeatAlertNotificationObj;
                        m_metricsConfig.setRepeatAlertNotifications(Boolean.valueOf(repeatAlertNotificationStr));
                    }
                    else if (repeatAlertNotificationObj instanceof Boolean)
                    {
                        Boolean repeatAlertNotificationBoolObj = (Boolean) repeatAlertNotificationObj;
                        m_metricsConfig.setRepeatAlertNotifications( repeatAlertNotificationBoolObj);
                    }
                }
            }
			
			// Both connection names fall back to the constructor defaults when absent, so these
			// fields never stay null after a load.
			m_jmsDefaultConnection = (String)map.get("BusConnection");
			if (m_jmsDefaultConnection == null) 
			{
				m_jmsDefaultConnection = "jms_defaultConnection";
			}
			m_httpDefaultConnection = (String)map.get("RoutingHttpConnection");
			if (m_httpDefaultConnection == null) 
			{
				m_httpDefaultConnection = "http_defaultConnection";
			}
			
			m_classpath	= (String)map.get("CLASSPATH");	
			
			m_archiveName	= (String)map.get("ARCHIVE_NAME");	
			
			if (m_archiveName == null) 
			{
				// A stored empty string is kept as it is; only a missing attribute takes the
				// constant default.
				m_archiveName = IConfigConstants.CONTAINER_ARCHIVE_NAME; 
			}

			m_springConfiguration   = (String)map.get("springConfiguration");	
			m_log4jConfiguration = (String)map.get("log4jConfiguration");	
			IAttributeSet services = (IAttributeSet)map.get("services");	
			if (services != null)
			{
				// Each key of the services set becomes the map key and each non-null value must be
				// an attribute set. Any other type throws ClassCastException, which is wrapped
				// below like every other load failure.
				Map serviceApplicationsMap = services.getAttributes();	
                Iterator iterator = serviceApplicationsMap.keySet().iterator();
                while(iterator.hasNext())
                {
                    String key = (String)iterator.next();
                    Object value = serviceApplicationsMap.get(key);
                    if (value != null)
                    {
                        XQServiceApplicationConfig config = new XQServiceApplicationConfig((IAttributeSet)value);
                        m_serviceApp.put(key, config);
                    }
                }				
			}
		}
		catch (Exception e)
		{
			throw new XQConfigurationException("Failed to read Container from Directory Service", e);
		}
	}
	
	public void writeToDS()
	throws XQConfigurationException
	{
		// Runs the superclass write first, then fills the same element's attribute set that
		// getElement() returns.
		super.writeToDS();
		try
		{
			IAttributeSet containerAttributeset = getElement().getAttributes();


			// The class name is written as a fixed value, whatever class this object is loaded
			// into later.
			containerAttributeset.setStringAttribute("CLASSNAME", "com.bradetec.xqimpl.service.XQContainer");
			containerAttributeset.setStringAttribute("CLASSPATH", m_classpath);
			containerAttributeset.setStringAttribute("useIntraContainerMessaging", String.valueOf(useIntraContainer()));
            containerAttributeset.setStringAttribute("useForLookingGlass", String.valueOf(m_actionalConfig.isInterceptorEnabled()));
            containerAttributeset.setStringAttribute("enablePayloadCapture", String.valueOf(m_actionalConfig.isPayloadReportingEnabled()));
			containerAttributeset.setStringAttribute("BusConnection", m_jmsDefaultConnection);
			containerAttributeset.setStringAttribute("RoutingHttpConnection", m_httpDefaultConnection);
			containerAttributeset.setStringAttribute("springConfiguration", m_springConfiguration);
			containerAttributeset.setStringAttribute("log4jConfiguration", m_log4jConfiguration);
            
            // Metrics configuration properties
            IAttributeSet metricsSet = containerAttributeset.createAttributeSet("METRICS");
            // Metrics are written in typed form, an Integer or a Boolean, which the load path
            // accepts alongside text.
            metricsSet.setIntegerAttribute("REFRESH_INTERVAL", m_metricsConfig.getRefreshInterval());
            metricsSet.setIntegerAttribute("COLLECTION_INTERVAL", m_metricsConfig.getCollectionInterval());
            metricsSet.setBooleanAttribute("REPEAT_ALERT_NOTIFICATIONS", m_metricsConfig.getRepeatAlertNotifications());
			
			// Null and empty archive names both store the default constant, so the stored value is
			// never empty.
			if (m_archiveName == null || "".equals(m_archiveName))
				{		
					containerAttributeset.setStringAttribute("ARCHIVE_NAME", IConfigConstants.CONTAINER_ARCHIVE_NAME);
				}
				else
				{
				      containerAttributeset.setStringAttribute("ARCHIVE_NAME", m_archiveName);		
				}
			if (m_serviceApp.size() > 0)
			{
				// Creates one attribute set per application, named after the application, holding
				// its service reference, counts and startup priority as text. Application
				// parameters are not part of this write.
				IAttributeSet services = containerAttributeset.createAttributeSet("services");
				Iterator<XQServiceApplicationConfig> iter = m_serviceApp.values().iterator();
				while (iter.hasNext())
				{
					XQServiceApplicationConfig serviceApp = iter.next();
					IAttributeSet serviceAttributes = services.createAttributeSet(serviceApp.getServiceApplicationName());
					serviceAttributes.setStringAttribute("service_ref", serviceApp.getServiceName());
					serviceAttributes.setStringAttribute("name", serviceApp.getServiceApplicationName());
					serviceAttributes.setStringAttribute("type", "serviceApplication");
					serviceAttributes.setStringAttribute("Instances", Integer.toString(serviceApp.getInstances()));
					serviceAttributes.setStringAttribute("ConcurrentCalls", Integer.toString(serviceApp.getConcurrentCallCount()));
					serviceAttributes.setStringAttribute("startupPriorityLevel", Integer.toString(serviceApp.getStartupPriorityLevel()));
				}
			}
			else
			{
				// With no applications left, any stored services set is deleted, so earlier
				// entries do not come back on the next load.
				containerAttributeset.deleteAttribute("services");
			}
		}
		catch (Exception e)
		{
			throw new XQConfigurationException("Failed to write Container '" + getName() + "' to Directory Service", e);
		}
	}

	protected void serializeToXML(Document document, Element root) 
	throws XQConfigurationException
	{
		try
		{
			root.setAttribute( "name" , getName() );
			root.setAttribute( "useIntraContainerMessaging" , String.valueOf(useIntraContainer()) );
            // The interceptor flag is always written, but enablePayloadCapture only when true, so
            // a missing attribute stands for false, matching how the load path treats it.
            root.setAttribute( "useForLookingGlass" , m_actionalConfig.isInterceptorEnabled() + "" );
            if (m_actionalConfig.isPayloadReportingEnabled())
            {
                root.setAttribute( "enablePayloadCapture" , m_actionalConfig.isPayloadReportingEnabled() + "" );
            }

            // Metrics configuration properties
            Element metrics_element = DOMUtils.createXQElement( document , "METRICS");
            
            metrics_element.setAttribute("REFRESH_INTERVAL", Integer.toString(m_metricsConfig.getRefreshInterval()));
            metrics_element.setAttribute("COLLECTION_INTERVAL", Integer.toString(m_metricsConfig.getCollectionInterval()));
            metrics_element.setAttribute("REPEAT_ALERT_NOTIFICATIONS", Boolean.toString(m_metricsConfig.getRepeatAlertNotifications()));
            
            root.appendChild(metrics_element);
            
			root.setAttribute( "BusConnection" , m_jmsDefaultConnection );
			root.setAttribute( "RoutingHttpConnection" , m_httpDefaultConnection );
			// Same archive-name fallback as writeToDS: null or empty writes the default constant.
			if (m_archiveName == null || "".equals(m_archiveName))
			{		
				root.setAttribute("ARCHIVE_NAME", IConfigConstants.CONTAINER_ARCHIVE_NAME);
			}
			else
			{
				  root.setAttribute("ARCHIVE_NAME", m_archiveName);		
			}
			
			// These three optional attributes are left out when null rather than written as empty.
			if ( m_springConfiguration != null )
			{
				root.setAttribute( "springConfiguration" , m_springConfiguration);	
			}
			if ( m_log4jConfiguration != null )
			{
				root.setAttribute( "log4jConfiguration" , m_log4jConfiguration );
			}		
			if ( m_classpath != null )
			{
				root.setAttribute( "CLASSPATH" , m_classpath);
			}

			// The services element is appended even when the map is empty, so the output always
			// has one, possibly with no children.
			Element servicesElement = DOMUtils.createXQElement( document, "services");
			Iterator<XQServiceApplicationConfig> iter = m_serviceApp.values().iterator();
			while( iter.hasNext() )
			{
				XQServiceApplicationConfig serviceApp = iter.next();
				Element element = DOMUtils.createXQElement( document, "serviceApplication");
				element.setAttribute( "name", serviceApp.getServiceApplicationName() );
				element.setAttribute( "Instances", Integer.toString(serviceApp.getInstances()) );
				element.setAttribute( "ConcurrentCalls", Integer.toString(serviceApp.getConcurrentCallCount()) );
				element.setAttribute( "startupPriorityLevel", Integer.toString(serviceApp.getStartupPriorityLevel()));
				element.setAttribute( "service_ref", serviceApp.getServiceName() );

				// A params child is added only when the application has parameters;
				// XQParamsConfigHelper writes them under it.
				if (serviceApp.getParameters() != null)
				{
					Element paramElement = DOMUtils.createXQElement( document, "params" );
					XQParamsConfigHelper.writeToXML(document, paramElement, serviceApp.getParameters());
					element.appendChild( paramElement );
				}
				servicesElement.appendChild(element);
			}
			root.appendChild( servicesElement );
		}
		catch (Exception e)
		{
			throw new XQConfigurationException("Failed to convert Container '" + getName() + "' to XML", e);
		}
	}

 	public String getClasspath()
	{
		return m_classpath;
	}

	public void setClasspath( String classpath )
	{
		m_classpath = classpath;
	}

	/**
	 * Joins with a semicolon unless the current path is null or empty. Example: "a.jar" then
	 * appending "b.jar" gives "a.jar;b.jar"; appending to "" gives just "b.jar". Returns the new
	 * full path.
	 */
	public String appendClasspath( String classpath )
	{
		if ( m_classpath == null || "".equals(m_classpath) )
		{
			m_classpath = classpath;
		}
		else
		{
			m_classpath += ";";
			m_classpath += classpath;			
		}
		return m_classpath;

	}

 	public String getArchiveName()
	{
		return m_archiveName;
	}

	public void setArchiveName( String  name)
	{
		m_archiveName  = name;
	}

 
	public String getSpringConfiguration()
	{
		return m_springConfiguration;
	}

	public void setSpringConfiguration( String config )
	{
		m_springConfiguration = config;
	}

	public String getLog4jConfiguration()
	{
		return m_log4jConfiguration;
	}

	public void setLog4jConfiguration( String config )
	{
		m_log4jConfiguration = config;
	}	

     public boolean useIntraContainer()
	{
		return m_useIntraContainer;
	}
	
	public void setUseIntraContainer( boolean uic )
	{
		m_useIntraContainer = uic;
	}


	public String getJMSDefaultConnection()
	{
		return m_jmsDefaultConnection;
	}
	
	public void setJMSDefaultConnection( String val )
	{
		m_jmsDefaultConnection = val;
	}

 	public String getHTTPDefaultConnection()
	{
		return m_httpDefaultConnection;
	}
	
	public void setHTTPDefaultConnection( String val )
	{
		m_httpDefaultConnection = val;
	}
 
	public String getXQContainerName()
	{
		return m_xqContainerName;
	}
  
   	public List<String> getServiceApplications()
    {
        // Returns a new list built from the map keys, so changing it does not change the map.
        return new ArrayList<String>(m_serviceApp.keySet());
    }

     public XQServiceApplicationConfig getServiceApplication( String name )
    {
        // Looks up by application name and returns null when there is no such entry.
        return m_serviceApp.get( name );
    }
   
    public void setServiceApplication( XQServiceApplicationConfig app )
    {
        // The key comes from the application name at the time of the call; renaming the
        // application later does not move its map entry.
        m_serviceApp.put( app.getServiceApplicationName(), app );
    }
    
    public void deleteServiceApplication( XQServiceApplicationConfig app )
    throws XQConfigurationException
    { 
    	deleteServiceApplication(app.getServiceApplicationName());
    }
    
	public void deleteServiceApplication( String name )
	throws XQConfigurationException
	{
		// The map entry goes first, so if the directory-service delete below fails, the entry is
		// already gone from memory and the failure comes back as XQConfigurationException.
		m_serviceApp.remove(name);
		try
		{
            // Deletes an attribute with this name directly from the container element's own
            // attribute set.
            getElement().getAttributes().deleteAttribute(name);
        }
        catch (Exception ex)
        {
			throw new XQConfigurationException("XQContainerConfig: Failed to delete ServiceApplication", ex);	
		}
    }
   

	/**
	 * @return the service config for the service/process specified
	 */
	public IServiceApplicationConfig getService(String name)
	{
		// Same lookup as getServiceApplication, typed to the interface; null when absent.
		return getServiceApplication(name);
	}
	
	public IServiceApplicationConfig createServiceConfig()
	{
		// The new config is not added to this container until it is passed to addService.
		return new XQServiceApplicationConfig();
	}
	
	public void addService(IServiceApplicationConfig app)
	{
		// The argument must be an XQServiceApplicationConfig, or the cast throws
		// ClassCastException.
		setServiceApplication((XQServiceApplicationConfig)app);
	}
	
	/**
	 * Uses the one name as service name, application name and alias, so the map key equals the
	 * service name. A second call with the same name replaces the entry.
	 */
	public void addService(String name, int listeners)
	{
		XQServiceApplicationConfig config = new XQServiceApplicationConfig();
		config.setServiceName(name);
 		config.setServiceApplicationName(name);
	   	config.setServiceAlias(name);
		config.setListenerCount(listeners);
		addService(config);
	}
	
	/**
	 * @see IContainerConfig#addProcess(IProcessConfig, int)
	 */
	public void addProcess( IProcessConfig process , int listeners)
	{
        // A process without an entry endpoint is refused with an unchecked ESBAPIException that
        // wraps IllegalArgumentException, and nothing is added.
        if (process.getEntryEndpointConfig() == null)
        {
            throw new ESBAPIException(new IllegalArgumentException("Process must have entry endpoint"));
        }
        // Registered the same way as addService(String, int): the process name is used for
        // service, application and alias.
        XQServiceApplicationConfig appConfig = new XQServiceApplicationConfig();
        appConfig.setServiceName( process.getName() );
        appConfig.setServiceApplicationName(process.getName() );
        appConfig.setServiceAlias( process.getName() );
        appConfig.setListenerCount( listeners );
		setServiceApplication( appConfig);
	}

    
    /**
     * Returns false and changes nothing when there is no application under this name, when the
     * parent has no service config for it, or when its service type name is not BPEType. It
     * deletes the entry only when all three checks pass. Lookup and delete failures become
     * unchecked ESBAPIExceptions.
     */
    public boolean removeProcess(String processName)
    {
    	IServiceApplicationConfig service = getService(processName);
 
        if  (service == null) 
        {
        	return false;
        }
        

		IServiceConfig svc;
		try {
			svc = this.getParent().lookupServiceConfig(processName);
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
		}

        if  ( svc == null) 
        {
        	return false;
        }
		String svcTypeName = svc.getServiceTypeConfig().getName();        

		if( !"BPEType".equals( svcTypeName ) )
		{
			return false;
		}
		try
		{
			deleteService(service);
		}
		catch (XQConfigurationException e)
		{
			throw new ESBAPIException(e);
		}
		return true;
    
    }
    
	/**
	 * deletes configuration of the specified service in this Container 
	 * @see IContainerConfig#removeService(String)
	 */
	public boolean removeService(String serviceName)
	{
	   // Unlike removeProcess, this deletes an existing entry of any service type. It returns
	   // false only when no application has this name.
	   IServiceApplicationConfig service = getService(serviceName);
       if (service != null)
       {
			try {
				deleteService(service);
			}
			catch (XQConfigurationException e)
			{
				throw new ESBAPIException(e);
			}
			return true;
		}
		return false;
	
	}  

	public void deleteService(IServiceApplicationConfig app)
	throws XQConfigurationException
	{
		// Deletes by the application's service name, which is the map key when the entry was made
		// by addService(String, int) or addProcess.
		deleteServiceApplication(app.getServiceName());
	}

	public void deleteService(String alias)
	throws XQConfigurationException
	{
		deleteServiceApplication(alias);
	}
 
	public IConnectionConfig getHTTPDefaultConnectionConfig() 
    {
		IConnectionConfig ccfg;
		try {
			// Resolves the stored name through the parent on each call, turning the checked
			// XQConfigurationException into an unchecked ESBAPIException.
			ccfg = getParent().lookupConnectionConfig(m_httpDefaultConnection);
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
        }
		return ccfg;
    }

    public void setHTTPDefaultConnectionConfig( IConnectionConfig connectionConfig ) 
    {
    	// Only the connection's name is kept; the object itself is not stored.
    	m_httpDefaultConnection = connectionConfig.getName();
    }
	
    public IConnectionConfig getJMSDefaultConnectionConfig() 
    {
		IConnectionConfig ccfg;
		try {
			ccfg = getParent().lookupConnectionConfig(m_jmsDefaultConnection);
		} catch (XQConfigurationException e) {
			throw new ESBAPIException(e);
        }
		return ccfg;
    }

    public void setJMSDefaultConnectionConfig( IConnectionConfig connectionConfig ) 
    {
    	m_jmsDefaultConnection = connectionConfig.getName();
    }

     /**
      * Lists the service names of entries whose service type is named BPEType. An entry is skipped
      * without error when the lookup fails, when the parent has no service config for it, or when
      * that config has no service type. Those cases throw into the empty catch below.
      */
     public String[] getProcessNames() 
    {
    	Iterator<XQServiceApplicationConfig> iterator = m_serviceApp.values().iterator();
        List<String> res = new LinkedList<String>();
        
        while (iterator.hasNext())
        {
        	IServiceApplicationConfig app =(IServiceApplicationConfig)iterator.next();
        	try {
				IServiceConfig svc = getParent().lookupServiceConfig(app.getServiceName());
	        	if (svc != null)
	        	{
	        		IServiceTypeConfig st = svc.getServiceTypeConfig();
	    			if (st != null)
	    			{
	    	           	String svcTypeName = st.getName();
		                if ( "BPEType".equals( svcTypeName ) )
		                {
		                		res.add(app.getServiceName());
		                }    		
		                // A found type ends the entry here, so the throws below are reached only
		                // for a missing type or a missing service.
		                continue;
	    			}
	    			String message = "Exception  Service Type Config  is missing for : " + svc.getName();
	    			throw new XQConfigurationException(message);
	        	}
	        	String message = "Exception  Service Type Config  is missing ";
    			throw new XQConfigurationException(message);
			} catch (XQConfigurationException e) {
                //since we don't want to fail if there are any failures
                //the entry is skipped and no error is thrown back to the user
 			} 
        }
        return res.toArray( new String[res.size()]);
    
    }
    
     /**
      * The complement of getProcessNames: lists entries whose type name is anything other than
      * BPEType. Entries that cannot be resolved are skipped the same way, so an entry can show up
      * in neither list.
      */
     public String[] getServiceNames() 
    {
    	Iterator<XQServiceApplicationConfig> iterator = m_serviceApp.values().iterator();

        List<String> res = new LinkedList<String>();
       while (iterator.hasNext())
        {
        	IServiceApplicationConfig app =(IServiceApplicationConfig)iterator.next();
        	try {
    			IServiceConfig svc = getParent().lookupServiceConfig(app.getServiceName());
                if (svc != null)
                {
            		IServiceTypeConfig st = svc.getServiceTypeConfig();
        			if (st != null)
        			{
        	        	String svcTypeName = st.getName();
        	        	if ( !("BPEType").equals(svcTypeName) )
        	        	{
        	        		res.add(app.getServiceName());
        	        	}      		
        	        	continue;
        			}
        			String message = "Exception  Service Type Config  is missing for : " + svc.getName();
        			throw new XQConfigurationException(message);
                }
            	String message = "Exception  Service Type Config  is missing ";
			   throw new XQConfigurationException(message);
			} catch (XQConfigurationException e) {
                //since we don't want to fail if there are any failures
                //the entry is skipped and no error is thrown back to the user
   			} 
       }
        return res.toArray( new String[res.size()]);
    }

    

    /**
     * Splits on semicolons. StringTokenizer drops empty pieces, so "a;;b" gives {"a","b"}, and a
     * null or empty classpath gives an empty array.
     */
    public String[] getClasspathElements()
    {
    	
        List<String> paths = new LinkedList<String>();
        if ( m_classpath == null) return new String[0];
        StringTokenizer st = new StringTokenizer( m_classpath, ";");
        while (st.hasMoreElements())
        {
          String nextToken = st.nextToken();
		  paths.add(nextToken);
        }
        return paths.toArray( new String[paths.size()]);
	}
    
    /**
     * The reverse of getClasspathElements: {"a","b"} becomes "a;b", and an empty array gives "".
     * Elements are copied as they are, so an element holding a semicolon comes back as two
     * elements.
     */
    public void setClasspathElements( String[] classpath)
    {
    	StringBuilder sb = new StringBuilder();
    	for ( int i = 0 ; i < classpath.length ; i++ )
    	{
    		sb.append ( classpath[i] ).append( ';' );
    	} 
    	// drop the trailing separator
    	if ( sb.length() > 0 )
    	{
    		// Deletes the single trailing semicolon that the loop leaves after the last element.
    		sb.delete(sb.length() - 1, sb.length());
    	}
     	m_classpath = sb.toString();
   }

    
    public IActionalConfig getActionalConfig()
    {
        return m_actionalConfig;
    }
    
    public void setActionalConfig(IActionalConfig actionalConfig)
    {
       // Replaces the object that the load and write paths read and change; those paths use the
       // new object from then on.
       m_actionalConfig = actionalConfig;
    }
    
    public IMetricsConfig getMetricsConfig()
    {
        return m_metricsConfig;
    }
    
    public void setMetricsConfig(IMetricsConfig metricsConfig)
    {
        // Replaces the object that the metrics parts of load, write and serialize use.
        m_metricsConfig = metricsConfig; 
    }
    
}
