package com.bradetec.xqimpl.util;

import java.lang.reflect.Method;

/**  	<b>
 * <code>ObjectPool</code> provides an API to hold the objects in a 
 * thread safe mechanism. 
 * </b>
 * 
 * <P>
 *  This class can be initialized in 3 ways.
 * 
 * <UL>
 * 	<LI><code> only by a factory</code> - used for components like <code>DOM</code>
 * 	<LI><code> only by introspection</code> - used for components like 
 * 	    <code>JXPATHContext</code>.
 * 	<LI><code> only by forcing the user to call putInstance()</code> to populate 
 * 	    the pool with initial objects - used for components like 
 * 		<code>JXPATHContextFactory</code> that use underlying platform-specific 
 *      factories.
 * </UL>
 *
 * <P>
 * 
 * getInstance() or getInstance(Object[], boolean) returns a object to the user if one
 *  exists in the pool.
 * 
 * <P>
 * 
 * putInstance() or putInstance(Object, String) adds a object to the pool.
 * 
 * <P>
 * 
 * It is the calling classes responsibility to synchronize creating the 
 * ObjectPool, assigning factory paramaters and creating the first 
 * object in the pool.
 */
public class ObjectPool extends BasicQueue
	{
	/**
	 * Messages for the checks below; the type string and m_objectType are checked separately.
	 */
	public static final String  NOTASSIGNABLE            = " is not assignable from ";
	public static final String  CREATIONTARGETUNSPECIFIED = "Class / type of object to create is not specified.\n";
	public static final String  REMEDY                    = "Call setObjectType() before you call getInstance().\n";

	private Class  m_objectType = null;
	private String m_type       = null;
	private String m_factoryMethod = null;
	
	protected String m_initMethodName = null;
	protected Object[] m_initParams = null;
	protected Class[] m_paramClasses = null;
	protected XQFactory m_factory = null;

	/**
	 * Constructs a <code>ObjectPool</code>
	 */
	public ObjectPool(XQFactory factory, int poolSize)
		{
		super(poolSize);
		m_factory = factory;
		// The factory must be non-null here; the pool's type string comes from it and is fixed for
		// the pool's life.
		m_type = factory.getType();
		}

	/**
	 * Sets the Class of the objects this pool holds
	 * 
	 * @param 	objectType Class of object to create
	 */
	public void setObjectType(Class objectType)
		{
		m_objectType = objectType;
		}
	
	/**
	 * Retrieves the Class of the object that the pool holds
	 * 
	 * @return 	Class of pooled objects in this pool
	 */
	public Class getObjectType()
		{
		return m_objectType;
		}
	
	/**
	 * Adds the object to the pool.
	 * 
	 * @param 	object object to pool if type matches the pool type. Ignored if it is null.
	 * @param 	type   class type of the object to pool.
	 * @exception <code>ClassCastException</code> if the object is not assignable to the pool type.
	 */
	public void putInstance(Object object, String type) throws ClassCastException
		{
		if(object != null)
			{
			// Type names are compared without regard to case. When m_type is null, any type is
			// accepted.
			if((m_type != null) && (m_type.equalsIgnoreCase(type) == false))
				throw (new ClassCastException(object + NOTASSIGNABLE + m_type));

			enqueue(object);
			}
		}

	/**
	 * Retrieves an object from the pool
	 * 
	 * @param 	create   create an object if none exists.
	 * @param 	type     type of the object to create or retrieve.
	 * @return 	An object requested from the pool
	 * @throws	<code>Exception</code>
	 */
	public Object getInstance(boolean create, String type) throws Exception
		{
		// This type check happens before dequeue, so a mismatch never removes anything from the
		// pool.
		if((m_type != null) && (m_type.equalsIgnoreCase(type) == false))
			throw (new ClassCastException(type + NOTASSIGNABLE + m_type));

		Object object = dequeue();
		
		if(object == null && create)
			{
			// This overload creates through the factory with no arguments and skips the init
			// method.
			object = m_factory.create();			
			}

		return(object);
		}

	/**
	 * The factory method used for this pool
	 * 
	 * @param	factoryMethod the factory method to use
	 */
	public void setFactoryMethod(String factoryMethod)
		{
		m_factoryMethod = factoryMethod;
		}

	/**
	 * The factory method used for this pool
	 * 
	 * @return	factoryMethod the factory method to use
	 */
	public String getFactoryMethod()
		{
		return m_factoryMethod;
		}
	
	/**
	 * Set this pools initialization/customization info. It is used to 
	 * initialize newly created pooled objects.
	 * 
	 * @param	initMethodName the initialization method of the pool objects 
	 * 			(Optional). Can be null.
	 * @param	paramClasses. Corresponds to the classes of the parameters that will be 
	 * 			used to validate the loaded initialize method.
	 * @param	params. Initialization parameters to pass into the init method.
	 */
	public void setInitInfo(String initMethodName, Class[] paramClasses, Object[] params)
		{
		// Stores copies so later changes to the caller's arrays do not affect initialization.
		m_initParams = ClassUtils.arrayCopy(params);
		m_paramClasses = ClassUtils.arrayCopy(paramClasses);
		m_initMethodName = initMethodName;
		}


	/**
	 * Adds the object to the pool.
	 * 
	 * @param 	object object to pool. Ignored if it is null.
	 * @exception <code>ClassCastException</code> if the object is not assignable to the pool object type
	 */
	public void putInstance(Object object) throws ClassCastException
		{
		if(object != null)
			{
			// Checked against the Class set by setObjectType, but the message names the m_type
			// string.
			if((m_objectType != null) && (!m_objectType.isAssignableFrom(object.getClass()))){
				throw (new ClassCastException(object + NOTASSIGNABLE + m_type));
			}
			enqueue(object);
			}
		}

	/**
	 * Retrieves a object from the pool. Does not create an instance 
	 * if the pool is empty.
	 * 
	 * @return 	Object of the type Class 'm_objectType' or null if the pool is 
	 * 		   empty.
	 * @throws	<code>Throwable</code>
	 */
	public Object getInstance() throws Throwable
		{
		// Never creates, so it only returns a pooled object or null.
		return(getInstance(null, false));
		}
	
	/**
	 * Retrieves a object from the pool. If the pool is null and param 
	 * create is true, it creates and returns an instance of the Class 
	 * 'm_objectType'.
	 * 
	 * @param	create boolean specifying whether to create an instance
	 * 			if the pool is empty.
	 * @return 	Object of the type Class 'm_objectType' or null if the pool is 
	 * 		   empty and param create = false
	 * @throws	<code>Throwable</code>
	 */
	public Object getInstance(boolean create) throws Throwable
		{
		return(getInstance(null, create));
		}

	/**
	 * Retrieves a object from the pool. If the pool is null and param 
	 * create is true, it creates and returns an instance of the Class 
	 * 'm_objectType'.
	 * 
	 * @param	params array of parameters used to call the factory method for 
	 * 			creating this object.
	 * @param	create boolean specifying whether to create an instance
	 * 			if the pool is empty.
	 * @return 	Object of the type Class 'm_objectType' or null if the pool is 
	 * 		   empty and param create = false
	 * @throws	<code>Throwable</code>
	 */
	public Object getInstance(Object[] params, boolean create) throws Throwable
		{
		Object object = dequeue();
		
		if(object == null && create)
			{
			try{
				// Checks m_type, yet creation below uses m_objectType, which must have been set by
				// setObjectType.
				if(m_type == null)
					{
					throw (new Exception(CREATIONTARGETUNSPECIFIED + REMEDY));
					}
				else
					{
					// Goes through the reflective create with the class name, the factory method
					// (null means a constructor) and params.
					object = m_factory.create(m_objectType.getName(), m_factoryMethod, params);
					
					// The init method runs only when init params are set; a null m_initMethodName
					// would fail in getMethod.
					if(m_initParams != null)
					{
					    Method init = null;
						// getMethod only finds public methods whose parameter types exactly match
						// m_paramClasses.
						init = m_objectType.getMethod(m_initMethodName, m_paramClasses);
						
						// getMethod throws rather than returning null, so this check is only defensive
						if (init != null)
							init.invoke(object, m_initParams);
					}
				}
			}  catch(Throwable throwable)
				{
				// Every failure, including init failures, reaches the caller unchanged; created
				// objects are not enqueued.
				throw throwable;
				}			
			}

		return(object);
		}
	}
