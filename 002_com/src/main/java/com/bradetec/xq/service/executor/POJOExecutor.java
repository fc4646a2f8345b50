/*
 * Wraps a plain Java object, the delegate, as a container service and forwards container calls to
 * delegate methods found by name through reflection. doInit resolves the service's first ESBDL
 * interface, builds the delegate from the class named by a configuration parameter, injects
 * configuration through its setters, passes on the stored application context and calls its init
 * method. doService maps the requested operation to a delegate method of the same name, converts
 * the invocation context's input values to that method's Java parameter types, and stores the
 * result in the first output parameter. The lifecycle, metric and cache-management methods each
 * call the delegate method of the same name when it exists; all of them need doInit to have set
 * m_delegate.
 */
package com.bradetec.xq.service.executor;

import com.progress.utilities.cache.engine.CacheKey;
import com.bradetec.esb.esbdl.EsbdlHelper;
import com.bradetec.esb.esbdl.Interface;
import com.bradetec.esb.esbdl.Operation;
import com.bradetec.esb.esbdl.Parameter;
import com.bradetec.esb.esbdl.ParameterMap;
import com.bradetec.esb.process.mapping.InvocationContext;
import com.bradetec.esb.process.mapping.ParameterValue;
import com.bradetec.esb.process.mapping.ParameterValueHolder;
import com.bradetec.esb.process.mapping.ParameterValueMap;
import com.bradetec.esb.service.common.SFCInitializationContext;
import com.bradetec.esb.service.common.SFCParameters;
import com.bradetec.esb.service.common.SFCServiceContext;
import com.bradetec.esb.service.common.SFCServiceException;
import com.bradetec.esb.service.common.impl.AbstractSFCServiceImpl;
import com.bradetec.mf.common.metrics.IMetricIdentity;
import com.bradetec.mf.common.metrics.manager.IStatistic;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.cacheservice.CacheService;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.service.XQContainer;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.w3c.dom.Node;

public class POJOExecutor extends AbstractSFCServiceImpl {

	/** Parameter naming the class of the user delegate **/
	private static final String DELEGATE_CLASS_PARAMETER = "com.bradetec.xq.service.executor.POJOExecutor.delegate";

	/** XQLog object to log errors, warnings, info **/
	private XQLog m_xqLog = null;
	
	/** This is our user delegate **/
	private Object m_delegate = null;
	
	private HashMap<String, Integer> parameterType = new HashMap<String, Integer>();
	
	private Interface m_interface = null;
	
	private ApplicationContext appContext;
	
	/** 
	 * initialize the POJO given parameters in the initialization context
	 * 
	 * @param initializationContext
	 * @throws XQServiceException
	 */
	public void doInit(SFCInitializationContext initializationContext) throws XQServiceException 
	{
		super.doInit(initializationContext);
		// Resolved before the delegate class is loaded, so a service with no ESBDL fails here
		// without building the delegate.
		m_interface = locateInterface(initializationContext);
		
		SFCParameters parameters = initializationContext.getParameters();
		String delegate = parameters.getParameter(DELEGATE_CLASS_PARAMETER);
		
		try {
			// Getting a copy of the Container's class loader so the POJO Executor
			// can access the user's class definition
			ClassLoader cloader = Thread.currentThread().getContextClassLoader();

			// Instantiating user delegate
			Class<?> POJOClass = Class.forName(delegate, true, cloader);
			// Uses the public no-argument constructor; a class without one fails here and is
			// rethrown below as XQServiceException.
			m_delegate = POJOClass.newInstance();
			
			// Setters run before setApplicationContext and init, so the delegate's init sees every
			// configured value already applied.
			applySetters(initializationContext);
			
			// set the application context
			initApplicationContext();
			
			// call init method if it exists
			Method method = locateMethod("init");
			
			// Invoke the method
			if(method != null) {			
				// The delegate's init method is expected to take exactly the XQ init context; a
				// different signature surfaces as IllegalArgumentException, wrapped below.
				method.invoke(m_delegate, initializationContext.getXQInitContext());
			}

		} catch (InstantiationException e) {
			throw new XQServiceException(e);
		} catch (IllegalAccessException e) {
			throw new XQServiceException(e);
		} catch (ClassNotFoundException e) {
			throw new XQServiceException(e);
		} catch (IllegalArgumentException e) {
			throw new XQServiceException(e);
		} catch (InvocationTargetException e) {
			throw new XQServiceException(e);
		} catch (Exception e) {
			throw new XQServiceException(e);
		}

		// Assigned only after the delegate is fully built; doService logs through it, so it needs
		// a successful doInit first.
		m_xqLog = initializationContext.getXQInitContext().getLog();
	}


	/**
	 * Reflection failures here are printed and swallowed, so a delegate whose
	 * setApplicationContext rejects the argument does not stop initialization. The value passed is
	 * whatever appContext holds at that moment, null if the container has not yet called
	 * setApplicationContext.
	 */
	private void initApplicationContext() {
		Method method = locateMethod("setApplicationContext");
		// Invoke the method
		if(method != null) {	
			try {
				method.invoke(m_delegate, appContext);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Keeps the context so doInit can forward it to the delegate; this class forwards it only in
	 * doInit, so a context set later is not passed on.
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		super.setApplicationContext(applicationContext);
		this.appContext = applicationContext;
	}


	public void doStart() throws XQServiceException 
	{
		// The superclass runs first, then the delegate's no-argument start method if it has one;
		// errors the delegate throws come back wrapped in XQServiceException.
		super.doStart();
		Method method = locateMethod("start");
		// Invoke the method
		if(method != null) 
		{			
			try {
				method.invoke(m_delegate);
			} catch (IllegalAccessException e) {
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) {
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}
	}

	public void doStop() throws XQServiceException 
	{
		// Same order as doStart: superclass first, then the delegate's optional no-argument stop
		// method.
		super.doStop();
		Method method = locateMethod("stop");
		// Invoke the method
		if(method != null) 
		{			
			try {
				method.invoke(m_delegate);
			} catch (IllegalAccessException e) {
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) {
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}
	}

	public void doDestroy() throws XQServiceException 
	{
		// Superclass first, then the delegate's optional no-argument destroy method.
		super.doDestroy();
		Method method = locateMethod("destroy");
		// Invoke the method
		if(method != null) 
		{			
			try 
			{
				method.invoke(m_delegate);
			} catch (IllegalAccessException e) 
			{
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) {
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}
	}


	/**
	 * find all set methods and load corresponding config parm to value
	 * parm name is the set method name less the set (and lower case first char)
	 * 
	 * @param initializationContext init context for service
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws XQServiceException
	 */
	private void applySetters(SFCInitializationContext initializationContext) 
	throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, XQServiceException 
	{
		// Identify all "setters" and set their respective parm values
		SFCParameters parameters = initializationContext.getParameters();
		Method [] methods = m_delegate.getClass().getMethods();
		for (int index = 0; index < methods.length; index++) 
		{
			// Non-null only for a "set" method whose configured parameter exists, e.g. setTimeout
			// matches "Timeout" or else "timeout".
			String initParam = locateInitParm(methods[index], parameters);
			if ( initParam != null)
			{
				Class []paramType = methods[index].getParameterTypes();
				try 
				{
					Object paramObj = null;
					// A URL setter receives the parameter's reference, not its value; a missing
					// reference gives null.
					if (paramType[0] == URL.class)
					{
						String reference = parameters.getReference(initParam);
						URL url = null;
						if ( reference != null )
						{
							url = new URL( reference );
						}
						paramObj = url;
					}
					else
					{
						// XML parameters are passed as is, others are converted to the setter's type
						paramObj = parameters.getParameterObject(initParam);
						// Any value that is not an XML Node is cast to String; a different type
						// fails the cast and is rethrown below as XQServiceException.
						if( !(paramObj instanceof Node) )
						{
							String paramVal = (String)paramObj;
							if( paramType[0] == XQAddress.class )
							{
								// XQAddress setters get the string parsed by the init context's
								// address factory.
								paramObj = getJavaParameterObject(paramVal,initializationContext.getAddressFactory());
							}
							else
							{
								// Example: parameter "timeout" = "30" with setTimeout(int) yields
								// Integer 30, which invoke unboxes to the int argument.
								paramObj = getJavaParameterObject(paramType[0],paramVal);
							}
						}
					}
					methods[index].invoke(m_delegate, paramObj);
				} 
				catch(SFCServiceException e )
				{
					throw new XQServiceException(e);
				}
				catch (Exception e) 
				{
					throw new XQServiceException(e);
				}
				
			}

		}
	}


	/**
	 * execute service by invoking equivalent java method given operation name
	 * 
	 * 
	 */
	public final void doService(SFCServiceContext ctx, XQEnvelope envelope) throws XQServiceException 
	{
		m_xqLog.logDebug("Service processing...");
		
		// A CacheService delegate without an enterprise license is skipped: the envelope is
		// forwarded unchanged and no operation runs.
		if (isCacheService() && !XQContainer.isEnterpriseLicense())
		{
			m_xqLog.logInformation( "ESB Cache Service is not supported and requires an ESB Enterprise License");
			ctx.addOutgoing(envelope);
			return;
		}
		
		
		Operation operation = locateOperation(ctx);
		if (operation==null) 
		{
			throw new XQServiceException("No operation parameter supplied");
		}
		
		// The ESBDL operation name must equal a public delegate method name; lookup ignores
		// parameter count.
		Method method = locateMethod(operation.getName());
		if (method==null) 
		{
			throw new XQServiceException("No java method matches operation:"+operation.getName());
		}
		
		InvocationContext invCtx = (InvocationContext) ctx.getXQServiceContext().getInvocationContext();
		Class<?>[] paramType = method.getParameterTypes();
		Vector<Object> vect = new Vector<Object>();
		int paramIndex = 0;

		ParameterValueMap inputParams = null;
		ParameterValueMap outputParams = null;
		
		if(invCtx != null) {
			inputParams = invCtx.getInputParameterValues();
			outputParams = invCtx.getOutputParameterValues();
		}

		// Traverse through operation input parameters
		ParameterMap operationInputParameters = operation.getInputParams();
		if (operationInputParameters != null)
		{
			// ESBDL input parameters are matched to the Java method's parameters by position,
			// while their values are fetched from the invocation context by name.
			Iterator<Parameter> operationParameters = operationInputParameters.getParameters();
			while (operationParameters.hasNext()) 
			{
				String operationParmName = operationParameters.next().getName();
				Class<?> javaParmType = paramType[paramIndex];
				Object messageObj = null; 
				ParameterValue pv = null;
				if(inputParams != null)
				{
					pv = inputParams.getParameterValue(operationParmName);
				}
				// With no invocation context or no value for this name, messageObj stays null and
				// is passed to the method without conversion.
				if(pv != null)
				{
					messageObj = pv.getValue();
				}
				if(messageObj instanceof List)
				{	
					// Multi-valued input: an array parameter gets an element-by-element converted
					// array, any other type gets the first element.
					vect.add(getJavaParameterObject(javaParmType, (List) messageObj));	
				}
				else if( messageObj == null )
				{
					vect.add(messageObj);
				}
				else
				{
					vect.add(getJavaParameterObject(javaParmType, messageObj));
				}
				paramIndex++;
			}
		}

		Object result;
		try 
		{
			result = method.invoke(m_delegate, vect.toArray());
		}
		catch(Exception e) 
		{
			throw new XQServiceException(e);
		}
			
		if(result != null && outputParams != null)
		{
			// Non-byte arrays are stored as a List of their elements; byte[] and all other results
			// are stored unchanged.
			if(result.getClass().isArray() && result.getClass().getComponentType() != byte.class)
			{
				// Only the first output parameter receives the result, however many the operation
				// declares.
				outputParams.getParameterValues().next().setValue(toParameterValue(result));
			}
			else
			{
				outputParams.getParameterValues().next().setValue(result);
			}
		}

		// Reached only after the call succeeds; a failing delegate method throws before the
		// envelope is forwarded.
		ctx.addOutgoing(envelope);

		
		m_xqLog.logDebug("Service processed...");
	}

	private boolean isCacheService() 
	{
		if ( m_delegate instanceof CacheService )
		{
			return true;
		}
		return false;
	}


	/**
	 * Enables the specified metric and its corresponding statistic
	 * @param metricId metric to enable
	 */
	public IStatistic enableInstanceMetric(IMetricIdentity metricId) 
	{
		//
		// If the POJO implements this method, call it instead of
		// the one provided by AbstractSFCServiceImpl.
		//

		Method method = locateMethod("enableInstanceMetric");
		Object result = null;		
		if(method != null) 
		{			
			try {
				// A non-null return from the delegate is used as the statistic; a null return or
				// any reflection failure falls back to the superclass below.
				result = method.invoke(m_delegate, metricId);
			} catch (IllegalAccessException e) {
				result = null;
			} catch (IllegalArgumentException e) {
				result = null;
			} catch (InvocationTargetException e) {
				result = null;
			}
		}
		if(result != null)
			return (IStatistic)result;
		else
			return super.enableInstanceMetric(metricId);
	}
	
	public void disableInstanceMetric(IMetricIdentity metricId) 
	{
		//
		// If the POJO implements this method, call it before
		// the one provided by AbstractSFCServiceImpl.
		//

		Method method = locateMethod("disableInstanceMetric");
		if(method != null) 
		{			
			try {
				// Delegate failures are ignored so the superclass always disables the metric
				// afterwards.
				method.invoke(m_delegate, metricId);
			} catch (IllegalAccessException e) {
				;
			} catch (IllegalArgumentException e) {
				;
			} catch (InvocationTargetException e) {
				;
			}
		}
		super.disableInstanceMetric(metricId);
	}	
	
	private Object getJavaParameterObject(String parameterObject, XQAddressFactory addressFactory) 
	{
		XQAddress address = null;
		// A null string gives a null address instead of being parsed.
		address = (parameterObject != null) ? addressFactory.parseAddress(parameterObject) : null;
		return address;
	}
	
	private Object getJavaParameterObject(Class<?> paramClass, Object value)
	{
		if(value == null)
		{
			// Null goes through the String overload so primitive targets get their defaults, e.g.
			// an int parameter receives Integer 0 and a boolean receives false.
			return getJavaParameterObject(paramClass, (String) null);
		}
		if(paramClass.isArray() && paramClass.getComponentType() == byte.class)
		{
			if(value.getClass() == paramClass)
			{
				return value;
			}
			// A byte[] target accepts an existing byte[] as is; any other value becomes its
			// toString() bytes in the platform default charset.
			return value.toString().getBytes();
		}
		else
		{
			return getJavaParameterObject(paramClass, value.toString());
		}
	}
	
	private Object getJavaParameterObject(Class<?> paramClass, String value) 
	{
		// The default value
		Object paramObj = value;
		
		if (paramClass == java.lang.String.class)
		{
			paramObj = value;
		}
		else if (paramClass == org.w3c.dom.Node.class)
		{
			paramObj = value;
		}
		else if (paramClass == java.lang.Object.class)
		{
			paramObj = value;
		}
		else
		{
			// Class.toString yields just "int", "long" and so on for primitive classes but "class
			// java.lang.Integer" for wrappers, so wrapper and other unlisted types, including char
			// and byte, receive the raw String unchanged.
			String paramTypeStr = paramClass.toString();

			if( "boolean".equals(paramTypeStr) )
			{
				String sValue = value != null ? value : "false";
				paramObj = Boolean.valueOf(sValue);
			}
			else if ( "long".equals(paramTypeStr)) 
			{
				String sValue = value != null ? value : "0";
				// Long.valueOf and the other numeric parsers throw NumberFormatException for
				// non-numeric text such as "abc".
				paramObj = Long.valueOf(sValue);
			}
			else if ( "int".equals(paramTypeStr)) 
			{
				String sValue = value != null ? value : "0";
				paramObj = Integer.valueOf(sValue);
			}
			else if ( "float".equals(paramTypeStr) )
			{	
				String sValue = value != null ? value : "0";		
				paramObj = Float.valueOf(sValue);
			}
			else if ( "double".equals(paramTypeStr) )
			{	
				String sValue = value != null ? value : "0";		
				paramObj = Double.valueOf(sValue);
			}
			else if ( "short".equals(paramTypeStr) )
			{	
				String sValue = value != null ? value : "0";		
				paramObj = Short.valueOf(sValue);
			}
		}
		
		return paramObj;
	}
	
	private Object getJavaParameterObject(Class<?> paramClass, List value) {
		if(!paramClass.isArray()) {
			// An empty list converts like a null value, e.g. an int parameter gets 0.
			return getJavaParameterObject(paramClass, value.isEmpty() ? null : value.get(0));
		} else {
			Class<?> componentType = paramClass.getComponentType();
			// Example: list ["1","2"] for an int[] parameter gives int[]{1,2}; Array.set unboxes
			// each converted Integer.
			Object array = Array.newInstance(componentType, value.size());
			for(int i=0; i<value.size(); i++) {
				Array.set(array, i, getJavaParameterObject(componentType, value.get(i)));
			}
			return array;
		}
	}
	
	private String locateInitParm(Method method, SFCParameters parameters) {
		if (!method.getName().startsWith("set")) {
			return null;
		}
		// Tries the name exactly as it follows "set" first, then with its first letter lowered, so
		// a parameter named either way is found.
		String initParam = method.getName().substring("set".length());
		if (parameters.contains(initParam))
			return initParam;
		
		initParam = lowerFirst(initParam);
		if (parameters.contains(initParam))
			return initParam;
		
		return null;
	}
	
	private List<ParameterValueHolder> toParameterValueHolder(Object[] result) {
		List<ParameterValueHolder> alPVH = new ArrayList<ParameterValueHolder>();
		for(int i=0; i<result.length; i++){
			ParameterValueHolder param = new ParameterValueHolder("collection"+i, "xsd:anyType", result[i]);
			param.setContentType("text/plain");
			alPVH.add(param);
		}
		return alPVH;
	}
	
	private List<Object> toParameterValue(Object array)
	{
		ArrayList<Object> parameterValues = new ArrayList<Object>();
		// Array.get boxes primitive elements, e.g. long[]{5,6} becomes a List of Long 5 and Long
		// 6.
		int len = Array.getLength(array);
		for(int index = 0; index < len; index++)
		{
			parameterValues.add(Array.get(array, index));
		}
		return parameterValues;
	}


	/**
	 * get the first ESBDL associated with this service using the service name given in the init context
	 *
	 */
	private Interface locateInterface(SFCInitializationContext ctx)
	throws XQServiceException
	{
		List<Interface> interfaceList = null;
		EsbdlHelper helper = new EsbdlHelper();
		try {
			// get the services config name
			String serviceName = ctx.getServiceName();
			
			// lookup config
			XQConfigManager configManager = XQConfigManager.getInstance(null);
			// The config is looked up by the init context's service name; any failure in lookup or
			// ESBDL parsing is rethrown as XQServiceException.
			XQServiceConfig config = configManager.lookupServiceConfig(serviceName);
			interfaceList = helper.getInterfacesFromServiceConfig(config);
		} catch (Exception e) {
			throw new XQServiceException(e);
		}
		
		if (interfaceList==null || interfaceList.size()==0) 
		{
			throw new XQServiceException("No ESBDL is associated with service name: "+ctx.getServiceName());
		}
		
		// Only the first interface is used even when the config yields several.
		return interfaceList.get(0);
	}
	
	/**
	 * Return the appropriate Operation object based on the operationId parameter
	 */
	private Operation locateOperation(SFCServiceContext ctx) {
		
		XQServiceContext xqServiceContext = ctx.getXQServiceContext();
		
		XQParameters params = xqServiceContext.getParameters();
		// Any prefix up to the first dot is dropped, e.g. "Cache.get" becomes "get" before
		// matching operation names.
		String operationName = params.getParameter("operationId", 1);
		
		int dotIndex = operationName.indexOf(".");
		if (dotIndex!=-1) 
		{
			operationName = operationName.substring(dotIndex+1);
		}
		
		Operation operation = null;
		// The first operation whose name matches wins; null is returned when none matches and
		// doService turns that into an error.
		for (Operation op : m_interface.getOperations()) 
		{
			if (op.getName().equals(operationName)) 
			{
				operation = op;
				break;
			}
		}
		return operation;
	}

	private Method locateMethod(String method) {
		// getMethods returns public methods including inherited ones in no specified order, so
		// with overloaded names any one may be returned.
		Method [] allMethods = m_delegate.getClass().getMethods();
		for (int index = 0; index < allMethods.length; index++)
			if (allMethods[index].getName().equals(method) )
				return allMethods[index];	
		return null;
	}
	
	private String lowerFirst(String value) {
		// Example: "Timeout" becomes "timeout", "X" becomes "x", and "" stays "".
		if (value.length()>1)
			return value.substring(0,1).toLowerCase() + value.substring(1);
		else if (value.length()==1)
			return value.toLowerCase();
		else
			return "";
	}
	
	/**
	 * Invokes the delegate's removeAll method, if present.
	 */
	public void removeAll() throws Exception 
	{
		// Like the other cache-management calls below, this does nothing when the delegate has no
		// method of this name.
		Method method = locateMethod("removeAll");
		// Invoke the method
		if(method != null) 
		{			
			try 
			{
				method.invoke(m_delegate);
			} catch (IllegalAccessException e) 
			{
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) {
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}
	}
	
	/** 
	 * Invokes the delegate's resetStatistics method, if present.
	 */
	public void resetStatistics() throws Exception 
	{
		Method method = locateMethod("resetStatistics");
		// Invoke the method
		if(method != null) 
		{			
			try 
			{
				method.invoke(m_delegate);
			} catch (IllegalAccessException e) 
			{
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) {
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}	
	}

	/** 
	 * Invokes the delegate's forceRefresh method, if present.
	 */
	public void forceRefresh() throws Exception 
	{
		Method method = locateMethod("forceRefresh");
		// Invoke the method
		if(method != null) 
		{			
			try 
			{
				method.invoke(m_delegate);
			} catch (IllegalAccessException e) 
			{
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) {
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}		
	}

	/** 
	 * Invokes the delegate's renewResources method, if present.
	 */
	public void renewResources() throws Exception
	{
		Method method = locateMethod("renewResources");
		// Invoke the method
		if(method != null) 
		{			
			try 
			{
				method.invoke(m_delegate);
			} catch (IllegalAccessException e) 
			{
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) {
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}
	}

	/** 
	 * Invokes the delegate's containsKey method; false if the delegate has none.
	 */
	public boolean containsKey(String key) throws Exception 
	{
		// With no containsKey method on the delegate the answer stays false.
		Object result = Boolean.valueOf("false");
		Method method = locateMethod("containsKey");
		if(method != null) 
		{			
			try 
			{
				result = method.invoke(m_delegate, key);
			} catch (IllegalAccessException e) 
			{
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) {
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}
		// True only when the delegate returns Boolean true; any other return value counts as
		// false.
		return result.equals(Boolean.valueOf("true"));
	}

	/** 
	 * Invokes the delegate's removeKey method, if present.
	 */
	public void removeKey(String key) throws Exception
	{
		Method method = locateMethod("removeKey");
		// Invoke the method
		if(method != null) 
		{			
			try 
			{
				method.invoke(m_delegate, key);
			} catch (IllegalAccessException e) 
			{
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) {
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}		
	}

	/**
	 * Invokes the delegate's listKeys method and returns the key values.
	 */
	public Set<String> listKeys(String filter) throws Exception
	{
		Set<CacheKey> result = null;
		Method method = locateMethod("listKeys");
		if(method != null) 
		{			
			try 
			{
				result = (Set<CacheKey>)method.invoke(m_delegate, filter);
			} catch (IllegalAccessException e) 
			{
				throw new XQServiceException(e);
			} catch (IllegalArgumentException e) 
			{
				throw new XQServiceException(e);
			} catch (InvocationTargetException e) {
				throw new XQServiceException(e);
			}
		}
		// Keys are reduced to their string values; two keys with the same value collapse to one
		// entry in the set.
		Set<String> keys = new HashSet<String>(result.size());
		for(CacheKey key:result)
		{
			keys.add(key.getValue());
		}
		return keys;
	}

}
