package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.adapter.XQConnection;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.config.XQJCADeploymentHelper;
import com.bradetec.xqimpl.endpoint.container.ConnectionCfg;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.EndpointConstants;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.MethodDescriptor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

import javax.resource.spi.ManagedConnectionFactory;

/**
 *
 * 
 *         Abstract class for JCA containers. All JCA implementations must subclass
 *         this class to provide several common functions used by this framework.
 */

public abstract class JCAConnection extends  ConnectionCfg implements XQConnection
{
    /** log to be used*/
  
    protected XQLog m_log;

    /**  The class loader coming from the parent */
    private URLClassLoader  m_parentClassLoader;

    
    /**  The class loader for this connection */
    protected ClassLoader  m_classLoader;

    /** The actual deployment descriptor.*/
    protected XQJCADeploymentDescriptor m_deploymentDescriptor;
    
    protected XQMessageFactory m_messageFactory;
    
    protected JCAConnectionManager m_connectionManager;
  
    /**
     * Constructor
     * 
     * @param config  The configuration for the connection
     * @param typeConfig The configuration of the connection's type
     * @param log Provided log
     */
    protected JCAConnection( 
    		final URLClassLoader parentClassLoader,
            final XQConnectionConfig config,
            final XQConnectionTypeConfig typeConfig,
            final XQLog  log,
            final JCAConnectionManager connectionManager,
            final  XQJCADeploymentDescriptor deploymentDescriptor,            
            final XQMessageFactory messageFactory)
        throws XQEndpointCreationException
    {
        super(config, typeConfig);

        m_parentClassLoader = parentClassLoader;
        m_log = log;
        
        m_messageFactory = messageFactory;
        m_connectionManager = connectionManager;
        
        // Steps run in a fixed order: the class loader must exist before the descriptor is read
        // through it, and the descriptor must be loaded before it is checked.
        initJCAConnection(deploymentDescriptor);    
    }


    private void initJCAConnection(XQJCADeploymentDescriptor deploymentDescriptor) throws XQEndpointCreationException
    { 	
        // get the deployment 
        XQJCADeploymentHelper deployment = m_typeConfig.getJCADeployment();
        checkDeployment(deployment);
        initializeClassLoader(deployment.getRARFileURI());
        initializeDeploymentDescriptor(deployment.getDDLocation(), deploymentDescriptor);
        checkDeploymentDescriptor();
    }

     
    public XQJCADeploymentDescriptor getDeploymentDescriptor()
    {
    	return m_deploymentDescriptor;
    }
    
	public abstract Object getConnectionFactory();
    public abstract Endpoint createEndpoint(XQEndpointConfig config, XQEndpointTypeConfig typeConfig)
                        throws XQEndpointCreationException;
  
    /**
     * get the managed connection factory that this connection is using.
     * 
     * @return	ManagedConnectionFactory
     */

    abstract ManagedConnectionFactory getManagedConnectionFactory() ;
    
    public ClassLoader getClassLoader()
    {
    	return m_classLoader;
    }
    /**
     * Creates the class loader for this connection from the RAR file at the given URI.
     *  
     * @param   uri  The URI where the resouce file bundle is.
     * @exception  XQEndpointCreationException  Indicates the RAR file could not be accessed
     */
    protected final void  initializeClassLoader(String uri)
        throws XQEndpointCreationException
    {
   	 	
    	// Wraps the RAR URI as a jar URL ending in "!/" so the loader reads classes and resources
    	// from inside the archive; e.g. file:/x/a.rar becomes jar:file:/x/a.rar!/.
    	StringBuilder address = new StringBuilder("jar:");
    	address.append(uri);
    	address.append("!/");   	

    	try {
    		m_classLoader   =  new RARURLClassLoader( new URL(address.toString()), m_parentClassLoader);
    	
    	}
    	catch (Exception e)
    	{
    		// URL syntax errors and loader construction errors are both reported as an
    		// inaccessible RAR.
    		throw new XQEndpointCreationException("Can't access the specified RAR file.  This may be because the RAR file was not at the location specified in the ConnectionType.", e);
    	}
    		

    }

    /**
     * Sets a property on the target object through its setter method.
     * 
     * @param  name  The name of the property be set.
     * @param  target  The object that we setting a property on
     * @param  value  The value that we be set as a string, as it will be converted to a java object.
     * @param  type  The type of the value, as a string, that is used to create a java object.
     * @throws  Exception  Indicates the property could not be set
     */
    protected void setBeanProperty(String name, Object target, String value, String type) throws Exception
    {
    	if (name == null || name.length() ==0)
    		throw new IllegalArgumentException("Appropriate setter method not found in the specified property: ");

    	// A known type name can map to two classes, such as a primitive and its wrapper, and
    	// findSetterMethod compares against both entries. An unmapped name falls back to
    	// Class.forName and gives a one-element array.
    	Class[] typeClasses = EndpointConstants.NameToClassMap(type);
    	   	
    	 if (typeClasses == null)
    	 {
    		 typeClasses = new Class[1];
    		 // For a one-element array, findSetterMethod compares against the first type only.
    		 typeClasses[0] = Class.forName(type);
    	 }
    	 	

    	// The value is converted with the first type only, even when the setter found takes the
    	// second type.
    	Object valueObj = EndpointConstants.StringToObject(value, typeClasses[0]);
    	
         // Build the  "set" method name.
        char first = Character.toUpperCase(name.charAt(0));
        // Builds the setter name by capitalising the first letter, e.g. "serverName" gives
        // "setServerName".
        String setterMethod = "set" + first + name.substring(1);
  
        // A Class target is introspected as itself rather than as java.lang.Class.
        BeanInfo beanInfo = Introspector.getBeanInfo(target instanceof Class ? (Class)target : target.getClass());

        MethodDescriptor[] methodDescriptors = beanInfo.getMethodDescriptors();

        Method method = findSetterMethod(target, setterMethod, typeClasses, methodDescriptors);

 
        // findSetterMethod throws when no setter is found, so a null here does not happen in
        // practice; the check only guards the invoke.
        if(method != null)
        {
        	method.invoke(target, valueObj);
        }
    }
              
    private Method findSetterMethod(Object target, String setterMethod, Class[] typeClasses, MethodDescriptor[] methodDescriptors) throws Exception 
    {     
    	Method method = null;

    	Class[] paramTypes = null;
    	
    	int numMethods = methodDescriptors.length;
    	
    	boolean methodFound = false;

        for (int i = 0; i < numMethods; i++) 
        {
            method = methodDescriptors[i].getMethod();
      	  
            String methodName = method.getName();
         
            paramTypes = method.getParameterTypes();

            // Matching ignores case for both the method name and the parameter type name, so
            // setfoo matches setFoo. The first matching descriptor wins.
            if (   paramTypes.length != 1 ||
                   !setterMethod.equalsIgnoreCase(methodName) || 
                   (    !paramTypes[0].getName().equalsIgnoreCase(typeClasses[0].getName())
                      && (typeClasses.length < 2 || !paramTypes[0].getName().equalsIgnoreCase(typeClasses[1].getName()))
                   )
               )
               continue;
           
            methodFound = true;
        	break;
        }
           
        if (!methodFound) 
        {       
            // paramTypes holds the last method examined, not the wanted type. With no descriptors
            // at all it is null, and this line throws NullPointerException instead.
            throw new NoSuchMethodException(
            	callToString(
                      target.getClass(), setterMethod, new Class[] {paramTypes[0]}
                      )
                  );
        }
          
        return method;
    }
    /**
     * 
     * @param  targetClass  The class of the object that is being set
     * @param  methodName  The name of the method that is used.
     * @param  argTypes  The types of the arguments.  There will only be one in a Config
     */
    protected static String callToString(Class targetClass, String methodName, Class[] argTypes) 
    {
        StringBuilder buf = new StringBuilder();
        buf.append(targetClass.getName());
        if (methodName != null) 
        {
            buf.append(".").append(methodName);
        }
        buf.append("(");
        // An empty or null argument list prints as "[none]", e.g. Foo.bar([none]).
        if (argTypes != null && argTypes.length > 0) 
        {
            buf.append(argTypes[0].getName());
            for (int i = 1; i < argTypes.length; i++) 
            {
                buf.append(",").append(argTypes[i].getName());
            }
        } 
        else 
        {
            buf.append("[none]");
        }
        buf.append(")");
        return buf.toString();
    }
    


    
    /**
     * 
     * Loads and parses the deployment descriptor from the RAR file.
     * 
     * @param   ddLocation  The location of the deployment descriptor inside the RAR file.
     * @param   deploymentDescriptor  The specific JCA  deployment object.  This instance will be initialized.
     * @exception  XQEndpointCreationException  Indicates a problem loading, parsing, or reading
     * 	the deployment descriptor
     */
    protected final void initializeDeploymentDescriptor(
    			final String ddLocation,
    			final XQJCADeploymentDescriptor deploymentDescriptor
    		) throws XQEndpointCreationException
    {
    	try 
    	{
   	 		// The descriptor is stored before parsing, so it stays set even if parsing fails and
   	 		// the method throws.
   	 		m_deploymentDescriptor = deploymentDescriptor;

    		m_deploymentDescriptor.initFromXML(
    	    		DOMUtils.getDocumentBuilder(true).parse(
    	    				m_classLoader.getResourceAsStream(ddLocation)
    	    			)
    	    		);
    	}
    	catch (Exception e)
    	{
    		throw new XQEndpointCreationException(
    				"Can't access / read / parse the specified Deployment Descriptor.  This may be because the deployment descriptor is malformed or that it is not at the location specified in the ConnectionType.",
    				e
    			);
    	}
    }
 



    /**
     * Creates an bean from the information in the deployment descriptor.
     * 
     * First the bean's class name and properties derived from the DD and
     * any overridden value from the entry's configuration.  Then
     * the  bean is instantiated and have its properties set.
     *         
     * @param   beanClassname The name of the bean that this method will create
     * @param   props an array of JCAConfigProperty that are the properties that will set on the object   
     * @param   checkAssignable  A check to make sure that the instance of the object do the stated class     
     * @return   Object the instance of the object that was created and set
     * @exception  XQEndpointCreationException the processing or setting of the specified bean failed
     */
    protected Object createBean(String beanClassname, JCAConfigProperty[] props, Class checkAssignable)
    	throws XQEndpointCreationException
    {
    	Class beanClass = null;
    	Object bean = null;
    	
        // load the Class
            
        try
        {
            beanClass = m_classLoader.loadClass(beanClassname);
            // The class must have a public no-argument constructor; it is instantiated before the
            // assignability check below.
            bean = beanClass.newInstance(); 
        }
        catch (Exception e)
        {
            throw new XQEndpointCreationException(e);
        }

        // throw new error here, now we know the classname is defined.
        if (!checkAssignable.isAssignableFrom(beanClass))
        {
            throw new XQEndpointCreationException(
            "Can't access / read / parse the specified Deployment Descriptor.  This may be because the deployment descriptor is malformed or that it is not at the location specified in the ConnectionType.");
        }
        try
        {  
        	for (int i = 0; i < props.length; i++)
	        {
	        	JCAConfigProperty prop = props[i];

	        	String name = prop.getName();

	            String value = null;

	            // A value from the entry's own parameters overrides the descriptor default.
	            // Properties with no value from either source are skipped, not set to null.
	            if (m_params.containsParameter(name, 1))
	            	value = m_params.getParameter(name, 1);
	            else
	            	value = prop.getValue();

	            if (value != null)
	            setBeanProperty(name, bean, value, prop.getType());
	        }
            
        
            return bean; 
        }
        catch (Exception e)
        {
        	// Any setter failure, including a missing setter, stops the whole bean creation.
        	throw new XQEndpointCreationException(e);	
        }  
    	    	
    }
	protected void checkDeploymentDescriptor() 	throws XQEndpointCreationException
	 {
	    // now check for legal attributes (specifically managedConnectionFactoryClass)
	    if (m_deploymentDescriptor.getManagedConnectionFactoryClass() == null || "".equals( m_deploymentDescriptor.getManagedConnectionFactoryClass().trim()))
	    {
	    	throw new XQEndpointCreationException(
	                "Can't access / read / parse the specified Deployment Descriptor.  This may be because the deployment descriptor is malformed or that it is not at the location specified in the ConnectionType."
	                );
	    }
	 } 
    /*
     *  Checks that the deployemnet is correct.  RAR URI and DeployDescLocation are set.
     */
    private void checkDeployment(XQJCADeploymentHelper deployment) 
    	throws XQEndpointCreationException
    {
    	
        // Both the descriptor location and the RAR URI must be non-blank, since
        // initializeClassLoader and initializeDeploymentDescriptor use them directly.
        if (deployment == null
		            || deployment.getDDLocation() == null
		            || "".equals(deployment.getDDLocation().trim())
		            || deployment.getRARFileURI() == null
		            || "".equals(deployment.getRARFileURI().trim())
		    )
		{
		    throw new XQEndpointCreationException("Bad connection configuration: ");
		}
    	
    }

}
