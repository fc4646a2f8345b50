/*
 * Holds the settings of one service application: its own name, the service it refers to, instance
 * and concurrent-call counts, a startup priority and optional parameters. The values come either
 * from a configuration attribute set read once in the constructor, or from the setters. The
 * listener count and the service alias are not separate state: they read and write the instance
 * count and the application name.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;

public final class XQServiceApplicationConfig implements IServiceApplicationConfig
{

    /**
     * Leaves both names and the parameters null and every count zero until the setters are called.
     */
    public XQServiceApplicationConfig() {
    }

    public XQServiceApplicationConfig( IAttributeSet set ) {
        // The attribute values are cast to String, so a non-string value under one of these keys
        // throws ClassCastException. A missing key leaves the field null.
        HashMap<?, ?> map = set.getAttributes();

        m_serviceApplicationName = (String) map.get("name");
        m_serviceName = (String) map.get("service_ref");

        // An absent "Instances" keeps the default 0, "3" gives 3, and non-numeric text throws
        // NumberFormatException out of the constructor.
        String instances = (String) map.get("Instances");
        //if instances is not set, treat it as 0.
        if (instances != null) {
            m_instances = Integer.parseInt(instances);
        }

        // Parsed the same way as the instance count: absent means 0 and bad text throws.
        String calls = (String) map.get("ConcurrentCalls");
        if (calls != null) {
            m_concurrentCalls = Integer.parseInt(calls);
        }
        
        String priorityStr = (String) map.get("startupPriorityLevel");
        if (priorityStr != null) {
            // Unlike the counts above, any parse failure here is swallowed, so "high" or "" gives
            // priority 0.
            try {
            	m_startupPriorityLevel = Integer.parseInt( priorityStr );
            } catch (Exception e) {
            	m_startupPriorityLevel = 0;
            }
        }

        // The parameters are a nested attribute set, not a string. When it is absent, m_params
        // stays null.
        IAttributeSet paramSet = (IAttributeSet) set.getAttribute("params");


        if (paramSet != null) {


            m_params = new XQParamsConfigHelper(paramSet );
        }
    }

    /**
     * Returns null when the configuration had no "params" set and no parameters were set
     * afterwards.
     */
    public XQParametersImpl getParameters() {
        return m_params;
    }

    public void setParameters( XQParametersImpl params ) {
        m_params = params;
    }


    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig#getServiceName()
     */
    public String getServiceName()
    {
        return m_serviceName;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig#setServiceName(java.lang.String)
     */
    public void setServiceName(String name)
    {
        m_serviceName = name;
    }

    public String getServiceApplicationName()
    {
        return m_serviceApplicationName;
    }

    public void setServiceApplicationName( String name )
    {
        m_serviceApplicationName = name;
    }
    
    public int getInstances()
    {
        return m_instances;
    }

    public void setInstances( int instances )
    {
        m_instances = instances;
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig#getConcurrentCallCount()
     */
    public int getConcurrentCallCount()
    {
        return m_concurrentCalls;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig#setConcurrentCallCount(int)
     */
    public void setConcurrentCallCount(int calls )
    {
        m_concurrentCalls = calls;
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig#getStartupPriorityLevel()
     */
    public int getStartupPriorityLevel() {
    	return m_startupPriorityLevel;
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig#setStartupPriorityLevel(int)
     */
    public void setStartupPriorityLevel(int priorityLevel) {
    	m_startupPriorityLevel = priorityLevel;
    }
    

    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig#getListenerCount()
     */
    public int getListenerCount()
    {
        // The listener count is backed by the instance field, so setting either one changes both.
        return getInstances();
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IServiceApplicationConfig#setListenerCount(int)
     */
    public void setListenerCount(int count)
    {
        setInstances(count);
    }

    public String getServiceAlias()
    {
        // The alias and the application name share one field.
        return getServiceApplicationName();
    }

    public void setServiceAlias(String name)
    {
        setServiceApplicationName(name);
    }
    
    private String       m_serviceApplicationName;
    private String       m_serviceName;
    private int          m_instances;
    private int          m_concurrentCalls;
    
    private int m_startupPriorityLevel = 0;
    
    private  XQParametersImpl m_params;

}
