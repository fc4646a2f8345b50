package com.bradetec.xqimpl.jndi.spi;

import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.ContextNotEmptyException;
import javax.naming.InvalidNameException;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;

/**
 * Context is Created, referring to the Lookup direction as a convention
 * Sub Context is and Object that is Binded to a Context. This is used to 
 * define Tree like Structures
 */

public abstract class XQTNSContextImpl implements IXQTNSContext
{
    private XQTNSNamingParser m_parser = XQTNSNamingParser.getInstance();
	/**
	 * Environment of the context
	 */
	private Map m_env;
	//Name of this context, used as the last segment of its path
	private String m_type;

	/**
	 * Object Bindings for the Current Context
	 */
	private Map m_bindings = null;
	/**
	 * SubContext objects for the Context.
	 * The SubContext are also maintained as Bindings with respect to Context
	 * So each Context has a separate Binding table for each of its sub context
	 * Recursively if the name is not found it is searched inside the subcontext Binding
	 */
	private Map m_contextbinding = null;

    /**
     * The parent of the context or null if it is a root context
     */
    private XQTNSContextImpl m_parent;

    /**
     * Flag indicating whether caching is enabled
     */
    private boolean m_enableCaching = true;

    /**
     * Flag indicating whether bound elements in this context need to be refreshed
     * each time there is a lookup.
     */
    private boolean m_refreshCachedElements = false;
    /**
	 * Context Constructor
	 */
	public XQTNSContextImpl()
	{
		this(null);
	}
	/**
	 * Context Constructor
	 */
	public XQTNSContextImpl(Map  env)
	{
		this.m_env = env;
        
		this.m_bindings = new HashMap();
		this.m_contextbinding = new HashMap();

        // A String value goes through Boolean.valueOf, so only "true" in any letter case disables
        // caching and any other text enables it. A value of another type leaves the default in
        // place.
        Object disable = this.m_env != null ? this.m_env.get("DISABLE_MF_CACHE") : null;
        Boolean booleanResult = getBooleanValue(disable);
        if (booleanResult != null) {
            this.m_enableCaching = !booleanResult.booleanValue();
        }
        
        Object refresh = this.m_env != null ? this.m_env.get("REFRESH_CACHED_OBJECTS") : null;
        booleanResult = getBooleanValue(refresh);
        if (booleanResult != null) {
            this.m_refreshCachedElements = booleanResult.booleanValue();
        }
	}

    /**
     * Returns null for anything that is neither a Boolean nor a String, so that the caller can
     * keep its default instead of forcing false.
     */
    private Boolean getBooleanValue(Object value) {
        if (value instanceof Boolean) {
            return (Boolean)value;
        }
        else if (value instanceof String) {
            return Boolean.valueOf((String)value);
        }

        return null;
    }
	public Map getObjectTable()
	{
		return this.m_bindings;
	}

	public Map getContextTable()
	{
		return this.m_contextbinding;
	}
	
	/**
	 * Set Objects cannot be made null. If null is set then it assigns it as 
	 * Empty HashMap. This is to take care of different scenarios where Valid 
	 * Object Table is required.
	 */
	public void setObjectTable(Map map)
	{
		// close() relies on this to reset the table. Callers of getObjectTable() may therefore
		// assume it is never null.
		if(map == null) this.m_bindings = new HashMap();
        else            this.m_bindings = map;
	}

	/**
	 * Sets the Context Table. If null is set then it assigns it as Empty HashMap.
	 */
	public void setContextTable(Map map)
	{
		if(map == null) this.m_contextbinding = new HashMap();
		else            this.m_contextbinding = map;
	}


	/**
	 * Performs the Actual Name Traversal. It will return a SubContext Object. This 
	 * Method will definitely throw a NameNotFoundException, if a Part of Absolute Name 
	 * cannot be found. 
	 */
	private IXQTNSContext nameTraversal(Name name)
		throws NameNotFoundException, NamingException
	{
        return nameTraversal(name, false);
	}
	
	/**
	 * Performs the Actual Name Traversal. It will return a SubContext Object. Missing
	 * contexts are created only if create is set and the name lies below license/sonicxq;
	 * otherwise a NameNotFoundException is thrown if a Part of Absolute Name cannot be found. 
	 */
	private IXQTNSContext nameTraversal(Name name, boolean create)
		throws NameNotFoundException, NamingException
	{
		IXQTNSContext context = this;
        IXQTNSContext subcontext = this;
		int size = name.size();
        // Auto-creation is limited to two shapes: license/sonicxq/X (exactly three parts) and
        // license/sonicxq/container/... (four or more). For example, license/sonicxq/a creates
        // missing contexts, but license/other/a or license/sonicxq alone throws
        // NameNotFoundException. These prefix checks are case-sensitive.
        if (create && size > 0) {
            create =  false;
            if (name.size() == 3 && name.get(0).equals("license") 
                    && "sonicxq".equals(name.get(1))) {
                
                    create =  true;
            }
            else if (name.size() >= 4 && name.get(0).equals("license") 
                    && "sonicxq".equals(name.get(1))
                    && "container".equals(name.get(2))) {
                
                    create =  true;
            }
        }
        else {
            create =  false;
        }

		while(size > 0)
		{
			// Context table keys are stored lower-cased by createSubcontext, so each path segment
			// is matched regardless of case.
			String entry = (name.get(0)).toLowerCase();
			subcontext = (IXQTNSContext)context.getContextTable().get(entry);
			
			if(subcontext == null) {
                if (!create) {
					throw new NameNotFoundException("Context not found "+entry);
                }
                else {
                    subcontext = (IXQTNSContext)context.createSubcontext(entry);
                }
            }
			context = subcontext;

            try
			{
				// This consumes the caller's Name in place, which is how callers that pass a
				// truncated name are affected. remove(0) cannot fail here because size > 0, so the
				// exception is ignored.
				name.remove(0);
			}
            catch (InvalidNameException ignore)
			{
			}
			size = name.size();
		}
		// For an empty name the loop never runs and this context itself is returned.
		return subcontext;
	}

    /**
     * Sets the Read Lock on this context. This will lock all Subcontext as well which cannot
     * be unlocked until this lock is explicitly removed. If the SubContext Table is not empty
     * then there are multiple contexts are present and we need to enable the Lock on all the
     * sub contexts.
     */
    public final void setReadLock()throws OperationNotSupportedException
	{
		//Check if Context is already Read Locked.

        if (this.m_readLock)
		{	
			// A second lock on the same context is refused. Re-locking a child that is already
			// locked is tolerated in the loop below.
			throw new OperationNotSupportedException("Context is already read locked");
        }
        if (getContextTable().isEmpty()) {
            this.m_readLock = true;     
        }
        else
		{
            // The flag is set before recursing, so this context is locked even if a child rejects
            // the call. A child that is already locked is skipped silently, and the remaining
            // children are still locked.
            this.m_readLock = true;
			Iterator iterator = getContextTable().values().iterator();
            while(iterator.hasNext())
			{
                IXQTNSContext context = (IXQTNSContext)iterator.next();
				try
				{
					context.setReadLock();
				}
                catch (OperationNotSupportedException ex)
				{
				}
			}
		}
	}

    /**
     * Sets the Write Lock on this context. This will lock all Subcontext as well which cannot
     * be unlocked until this lock is explicitly removed. If the SubContext Table is not empty
     * then there are multiple contexts are present and we need to enable the Lock on all the
     * sub contexts.
     */
    public final void setWriteLock() throws OperationNotSupportedException
	{
        //Check if Context is already Write Locked.
        if (this.m_writeLock)
		{	
			throw new OperationNotSupportedException("Context is already write locked");
        }
        if (getContextTable().isEmpty()) {
            this.m_writeLock = true;     
        }
        else
		{
            // Same ordering as setReadLock: this context is locked first, and children that are
            // already write-locked are ignored.
            this.m_writeLock = true;
			Iterator iterator = getContextTable().values().iterator();
            while(iterator.hasNext())
			{
                IXQTNSContext context = (IXQTNSContext)iterator.next();
				try
				{
					context.setWriteLock();
				}
                catch (OperationNotSupportedException ex)
				{
				}
			}
		}
	}

    public final boolean getReadLock() {
        return m_readLock;
    }

    public final boolean getWriteLock() {
        return m_writeLock;
    }

    /**
     * Release Read Lock this Context
     */
    public final void releaseReadLock()
	{
		// Release cascades to every descendant without a check. A release therefore also clears
		// locks that a child set on its own.
		if(getContextTable().isEmpty())
		{
			this.m_readLock = false;
		}
		else
		{
            this.m_readLock = false;
			Iterator iterator = getContextTable().values().iterator();
            while(iterator.hasNext())
			{
				IXQTNSContext context = (IXQTNSContext)iterator.next();	
				context.releaseReadLock();
			}
		}
	}

    /**
     * Release Write Lock this Context
     */
    public final void releaseWriteLock()
	{
		if(getContextTable().isEmpty())
		{
			this.m_writeLock= false;
		}
		else
		{
            this.m_writeLock= false;
            Collection ctxobjects = getContextTable().values();
			Iterator iterator = ctxobjects.iterator();
            while(iterator.hasNext())
			{
				IXQTNSContext context = (IXQTNSContext)iterator.next();	
				context.releaseWriteLock();
			}
		}
	}

	/**
	 * Lookup a Name object from the leaf Context. 
	 */
    public final Object lookup(String name) throws NamingException
	{	
		// The lock check comes before the null and empty checks. A read-locked context therefore
		// rejects even lookup(null).
		if(m_readLock)
		{
            throw new OperationNotSupportedException("The Context is read locked");
		}
		if(name == null) return null;

		if(name.length() != 0) 
			return lookup(this.m_parser.parse(name));
		// An empty string names this context itself, matching the empty-Name case in lookup(Name).
		return this;
	}
	
	/**
	 * Lookup a Name object form the leaf Context
	 * 
	 * Case 1: a name with several components is resolved by traversing to the context of all but the last component, where the last component is looked up.
	 * Case 2: a single component is searched in the object table, then in the context table, and finally loaded from the configuration manager.
	 * 
	 */
    public final Object lookup(Name name)
        throws NamingException, OperationNotSupportedException
	{
		Object object = null;
		
		int size = name.size();

		if(this.getReadLock())
		{
            throw new OperationNotSupportedException("Context cannot be Lookup ");
		}

		if(size == 0)
		{
			return this;
		}
		if(size > 1 )
		{
			//Traverse the Name and Return the last Object Index
			String leaf = name.get(size-1);
			// The caller's Name is shortened in place. The remaining prefix is resolved with
			// create=true, so looking up license/sonicxq/x/y can create the x context on the way.
			name.remove(size-1);
			return nameTraversal(name,true).lookup(leaf);
		}
		else if(size == 1)
		{	
			// The string form of a one-component name is used as the key. Object table keys keep
			// their case, while context table keys are lower-cased.
			String nametostring = name+"";
			object = this.getObjectTable().get(nametostring);

            // A cached object is returned as is unless refreshing is enabled and it is an
            // IConfiguration. In that case it may be refreshed first.
            if(object != null) {
                Object refreshedObject = refreshConfig(object, nametostring);
                if (refreshedObject != null) {
                    return refreshedObject;
                }

                return object;
            } else if(object == null)
			{
				object = this.getContextTable().get(nametostring.toLowerCase());
			}


			if(object != null)
				return object;
			
			try {
                Map map = getObjectTable();
                // The table is read again under its lock because another thread may have loaded
                // the same name since the first get. This avoids a second lookup from the store
                // and keeps a single cached instance.
                synchronized(map) {
                    object = map.get(nametostring);

                    // Do the actual lookup for the configuration component
                    if (object == null)
                    {
                        // The caching flag from DISABLE_MF_CACHE is passed through. The result is
                        // stored in the object table, so later lookups of this name do not go back
                        // to the store.
                        IConfiguration config = this.getConfigManager().lookup(nametostring, getPath(), m_enableCaching);
                        object = config;
                        map.put(nametostring, config);
                    } 
                    else {
                        Object refreshedObject = refreshConfig(object, nametostring);
                        if (refreshedObject != null) {
                            return refreshedObject;
                        }
                    }
                
                }
				
			}
			catch (XQConfigurationException ex) {
				// A failure in the configuration store surfaces as NameNotFoundException naming
				// both the entry and this context.
				throw new NameNotFoundException("Failed to find " + nametostring + " in context "
                        + m_type + " - " + ex.getMessage());
            }

		}
		return object;
	}
	/**
     * refresh a configuration if allowed
	 */ 
    private Object refreshConfig(Object object, String nametostring) throws NameNotFoundException {
        // Returns null when refreshing is off or the object is not an IConfiguration, and the
        // caller then uses the cached object. A config that is not safe to refresh is still
        // returned unchanged.
        if (m_refreshCachedElements && object instanceof IConfiguration) {
            try {
                IConfiguration config = (IConfiguration)object;
                if (config.isSafeToRefresh()) {
                    config.refresh();
                }
                return config;
		}
            catch (XQConfigurationException ex) {
                throw new NameNotFoundException("Failed to find " + nametostring + " in context "
                        + m_type + " - " + ex.getMessage());
    }
		}
        	return null;
    }

	/**
	 * Binds a configuration object. The object is written to the configuration store
	 * if the name is not bound yet.
	 */
    public final void bind(Name name, Object obj)
	    throws NamingException, OperationNotSupportedException, NameAlreadyBoundException 
	{
		IXQTNSContext context = this;
		String objectname = null;
		int size = name.size();

		// Names with several parts are split into the leaf and its parent path. The parent path is
		// consumed in place and resolved with auto-creation.
		if((name == null) || (size == 0)) throw new NamingException("Cannot bind an Empty string ");
		
		if(size == 1) objectname = name.get(0);
		else if(size > 1)
		{
			objectname = name.get(size-1);
			name.remove(size-1);
			context = nameTraversal(name, true);
		}
		
		if(context.getWriteLock())
			throw new OperationNotSupportedException("Cannot bind Object "+name);

		// Only names absent from the object table are checked against the store. A name already in
		// the table is rejected at once.
		if(context.getObjectTable().get(objectname) == null){
			
            // If the name is not bound in the ObjectTable then try a lookup in the configuration DS 
            String type = ((XQTNSContextImpl)context).getPath();
			
            try {
				// The store reports a missing name by throwing XQConfigurationException, so the
				// write path below runs only inside that catch. A non-null result means the name
				// already exists.
				IConfiguration config = getConfigManager().lookup(objectname, type, m_enableCaching);
                if (config != null) {
                    throw new NameAlreadyBoundException("Name is already bound " + objectname);
                }
			}
            catch (XQConfigurationException exception) {
                try {
                    // obj must be an IConfiguration. It is written to the store itself before
                    // being registered under this name and context path.
                    IConfiguration configObj = (IConfiguration)obj;
                    configObj.writeToDS();

                    // Pass the name and type which are also known by the config
                    getConfigManager().writeComponentToDS(configObj, objectname, type);
                    String superName = configObj.getClass().getSuperclass().getName();

                    Map map = context.getObjectTable();
                    // Objects whose superclass lies in a java.* package are not kept in the table.
                    // Any stale entry is removed, so the next lookup reloads them from the store.
                    if (! superName.startsWith("java")) {
					    synchronized(map) {
						    map.put(objectname,obj);
                        }

                    }
                    else {
                        synchronized(map) {
                            map.remove(objectname);
                        }
                    }
                }
                catch (XQConfigurationException cfex) {
                    throw new NamingException(cfex.getMessage());
                }                    
				
			}
		}
		else {
			throw new NameAlreadyBoundException("Name is already bound "+objectname);
		}

	}

	/**
	 * Binds the Name to the Current Context Object. 
	 * We use a HashMap to Bind the Name and the Object
	 */		
    public final void bind(String name, Object obj) throws NamingException
	{
		if(name.length() == 0)
			throw new InvalidNameException("Cannot bind empty name");	

		bind(m_parser.parse(name), obj);
	}

	/**
	 * Removes any Previous Bound Object and Binds the Current Object
	 */
	public final void rebind(String name, Object obj) throws NamingException,
            OperationNotSupportedException
 	{
		if(name.length() == 0)
			throw new NamingException("Cannot bind empty name");	
		rebind(m_parser.parse(name), obj);
	}

	/**
	 * rebind() First To find out if any object is Previously Bound to it with the SubContext Binds. If it can find one, then it will replace it. 
	 */
	public final void rebind(Name name, Object obj)
		throws NamingException, OperationNotSupportedException
	{
		IXQTNSContext context = this;
		String objectname = null;
		int size = name.size();
		if((name == null) || (size == 0)) throw new NamingException("Cannot rebind an empty name");
		
		if(size == 1) objectname = name.get(0);
		else if(size > 1)
		{
			objectname = name.get(size-1);
			name.remove(size-1);
			context = nameTraversal(name, true);
		}
		
		if(context.getWriteLock())
			throw new OperationNotSupportedException("Cannot rebind object "+name);

		Map map = context.getObjectTable();
        String type = ((XQTNSContextImpl)context).getPath();
				
		// A rebind needs an existing binding, either cached in the table or present in the store.
		// Both "not found" and store errors are reported as "Name is not bound".
		if(map.get(objectname) == null) {
            // check if it exists in configuration manager
		    try {
		        IConfiguration config = getConfigManager().lookup(objectname, type, m_enableCaching);
                if (config == null) {
                    throw new NamingException("Name is not bound " + name);
			    }
		    }
		    catch (XQConfigurationException exception) {
                throw new NamingException("Name is not bound " + name) ;
		    }
        }
        try {
                IConfiguration configObj = (IConfiguration)obj;
                // Only new elements are written as a whole. Existing elements are registered again
                // through writeComponentToDS below.
                if(configObj.isNewElement()){
                    configObj.writeToDS();

                }
                // Pass the name and type which are also known by the config
                getConfigManager().writeComponentToDS(configObj, objectname, type);
                String superName = configObj.getClass().getSuperclass().getName();

                // Same caching rule as bind: objects with a java.* superclass are removed from the
                // table rather than cached.
                if (! superName.startsWith("java")){
						synchronized(map) {
							map.put(objectname,obj);
                    }

                }
                else {
                    synchronized(map) {
                        map.remove(objectname);
                    }
                }
            }
            catch (XQConfigurationException cfex) {
                    throw new NamingException("Failed to rebind object "+name + " " +cfex.getMessage());
            }                    
			

	}

	/**
	 * Deletes the Named Object from the configuration store and removes it from the
	 * Binding Table. Once the Object is removed it is no more available with respect
	 * to this context.
	 */
	public final void unbind(String name) throws NamingException
	{	
		if((name == null) || (name.length() == 0)) throw new NamingException("Cannot unbind empty name");
		unbind(m_parser.parse(name));
	}
	
	public final void unbind(Name name) throws NamingException
	{	
		IXQTNSContext context = this;
		String objectname = null;
		int size = name.size();
		
		if(size == 0) throw new NamingException("Cannot bind an empty name");
		if(size > 1)
		{
			objectname = name.get(size-1);
			name.remove(size-1);
			// Unlike bind, the path is not auto-created, so a missing parent context raises
			// NameNotFoundException.
			context = nameTraversal(name);
		}
		
		if(size == 1) 
		{
			objectname = name.get(0);
		}
		
		if(context.getWriteLock()) throw new OperationNotSupportedException("Cannot bind Object "+name);
		Map map = context.getObjectTable();
		
        try {
            // The store is deleted first. If that fails, the table entry stays, so the cache and
            // the store keep agreeing.
            getConfigManager().deleteElement(objectname, ((XQTNSContextImpl)context).getPath());
        }
        catch (XQConfigurationException ce) {
            throw new NamingException(ce.getMessage());
        }
		synchronized(map) { map.remove(objectname);	}			
	}

	/**
	 * Re Naming Not Supported
	 */

	public final void rename(String oldname, String newname) throws NamingException
	{	
		if((oldname.length() == 0) || newname.length() == 0)
			throw new InvalidNameException("Cannot rename empty name");
		rename(m_parser.parse(oldname), m_parser.parse(newname));
	}
	
	public final void rename(Name oldname, Name newname) throws NamingException, OperationNotSupportedException
	{
		// Every rename is refused, including through the String overload, which only checks for
		// empty names.
		throw new NamingException("Rename operation not supported");
	}


	/**
	 * List the Leaf Context
	 */
	public final NamingEnumeration list(String name) throws NamingException
	{
		if(name.length() != 0)
		{
			// A non-empty name is resolved and listed from the target. Only contexts can be
			// listed.
			Object target = lookup(name);
			if(target instanceof IXQTNSContext)
			{
				return ((IXQTNSContext)target).list("");
			}
			else
			{
				throw new NotContextException(name+" cannot be listed");
			}
		}

        try {
                // The listing comes from the store, not from the object table. The returned map is
                // extended below with subcontext names.
                Map map = getConfigManager().listElementsName(getPath());
                

                // get a list of the subdirectories and create a context for each,
                // the contexts will be added to the context table
                Map subDirs = getConfigManager().listSubdirectories(getPath());
                Map subContexts = getContextTable();

                Iterator iter = subDirs.keySet().iterator();
                while (iter != null && iter.hasNext()) {
                    String dirName = (String)iter.next();
                    if (!subContexts.containsKey(dirName.toLowerCase())) {
                        // Every store subdirectory becomes a subcontext, so listing also fills the
                        // context table.
                        createSubcontext(dirName);
                    }
                }

                // get the context table again and add the subcontexts found
                iter = getContextTable().keySet().iterator();
                while (iter != null && iter.hasNext()) {
                    // Subcontexts get an empty class name. Their NameClassPair entries therefore
                    // report "" rather than a class.
                    map.put(iter.next(), "");
                }
                return new EnumerateNames(map);
        }
        catch (XQConfigurationException ce) {
            throw new NamingException(ce.getMessage());
		}

	}

	/**
	 * List the Leaf Context
	 */
	public final NamingEnumeration list(Name name) throws NamingException
	{
		return list(name.toString());
	}

	final class EnumerateNames implements NamingEnumeration
	{
		/**
		 * The key set is copied at construction time. Names added to the map later are not
		 * enumerated, but class names are read from the map on each nextElement().
		 */
		Set names = new HashSet();
		Iterator m_iterator;
		Map m_map;

		EnumerateNames(Map map)
		{
			m_map = map;
			Iterator it = map.keySet().iterator();
			if(it != null) {
				while(it.hasNext()) {
					names.add(it.next());
				}
			}
			m_iterator = names.iterator();
		}
	
		public boolean hasMore() throws NamingException
		{
			return hasMoreElements();
		}

		public boolean hasMoreElements()
		{
			return m_iterator.hasNext();
		}

		public Object nextElement()
		{
			String name = (String)m_iterator.next();
			String className = (String)m_map.get(name);
			return new NameClassPair(name, className);
		}
		
		public Object next() throws NamingException
		{
			return nextElement();
		}
		
		public void close(){}
	}

	final class EnumerateBindings implements NamingEnumeration 
	{
		/**
		 * The union of both key sets. A name present in both tables appears once.
		 */
		Set names = new HashSet();
		Iterator iterator;
		
		EnumerateBindings(Set Onames, Set Cnames)
		{
			Iterator it = Onames.iterator();
			if(it != null) {
				while(it.hasNext())
				{
					names.add(it.next());
				}	
			}
			it = Cnames.iterator();
			if(it != null) {
				while(it.hasNext())
				{
					names.add(it.next());
				}	
			}
			iterator = names.iterator();
		}

		/**
		 * Get the Current Object Table
		 */
		public Map getOTable()
		{
			return XQTNSContextImpl.this.getObjectTable();
		}
	
		/**
		 * Get the current Context Table
		 */
		private Map getCTable()
		{
			return XQTNSContextImpl.this.getContextTable();
		}
	
		public boolean hasMore() throws NamingException
		{
			return this.iterator.hasNext();
		}
		
		public boolean hasMoreElements()
		{
			return this.iterator.hasNext();
		}

		public Object nextElement()
		{
			String name = (String)iterator.next();

			// The object table wins over the context table. The tables are read live, so a name
			// removed since construction yields a Binding to null.
			if(getOTable().get(name) != null)
				return new Binding(name, getOTable().get(name));
			else
				return new Binding(name, getCTable().get(name));
		}
		
		public Object next() throws NamingException
		{	
			return nextElement();
		}
		
		public void close(){}
	}

	/**
	 * List the Leaf Bindings
	 * If the Name is not a Leaf Context, then a Lookup is done for that Context Object and Binding
	 * environment is created for this context.
	 * Exception Cases
	 * NotContextException if the name is not Leaf Context.
	 */
	public final NamingEnumeration listBindings(String name) throws NamingException,
            OperationNotSupportedException
	{
		return listBindings(m_parser.parse(name));
	}

	/**
	 * listBindings methods supports both Leaf and Object Bindings through lookup options
	 * which is in effect an internal Lookup.
	 */
	public final NamingEnumeration listBindings(Name name) throws NamingException,
                OperationNotSupportedException
	{
		// An empty name lists only this context's in-memory tables, without consulting the store
		// as list() does.
		if(name.size() == 0)
			return  (NamingEnumeration)new EnumerateBindings(this.getObjectTable().keySet(), getContextTable().keySet());

		Object target = lookup(name);
		
		if(target instanceof Context)
		{
			return ((Context)target).listBindings("");
		}
		else
		{
			throw new NotContextException(name+" cannot be listed");
		}
	}
	/**
	 * Checks whether the subcontext may be destroyed; nothing is removed.
	 */

	public final void destroySubcontext(String name) throws NamingException, OperationNotSupportedException
	{
		destroySubcontext(m_parser.parse(name));
	}

	public final void destroySubcontext(Name name) throws NamingException,
            OperationNotSupportedException
	{
		int size = name.size();
		// Only validates the target: a write lock or a non-empty context raises an exception, and
		// nothing is ever removed.
		if(name.size() == 0) 
			throw new NotContextException("Context not found ");
		IXQTNSContext context = null;

		if(size == 1) context = (IXQTNSContext)lookup(name);
		else if(size > 1) context = nameTraversal(name);

		if(context != null)
		{
			if(context.getWriteLock())
				throw new OperationNotSupportedException("Operation not supported on the Context");

			if(!context.getObjectTable().isEmpty() || !context.getContextTable().isEmpty())
				throw new ContextNotEmptyException("Context is not empty, Cannot be deleted");
		}
		context = null;
	}

	/**
	 * Sub Context Creation
	 */
	public final Context createSubcontext(Name name) throws NamingException
	{
		IXQTNSContext context = null;
		String contextName = null;
        XQTNSContextImpl subcontext = null;
		int size = name.size();

		if(size == 0)
			throw new NamingException("Cannot create a Context with an empty name");
		
		/**
		 * Case 1: a name with several components creates the SubContext in the parent context.
		 * Case 2: a single component creates the SubContext in this context.
		 */
		if(size > 1)
		{
			contextName = name.get(size-1);
			name.remove(size-1);
			try
			{	
				// The parent path is consumed in place. A parent that cannot be found or
				// auto-created is reported as a plain NamingException.
				context = nameTraversal(name, true);
			}
			catch (NameNotFoundException ex)
			{
				throw new NamingException("First create the parent context "+ex.getMessage());  
			}
		}
		else if(size == 1)
		{
			context = this;
			contextName = name.get(0);
		}
		if(context != null)
		{
			// Besides subcontexts, an object bound under the same name also blocks creation.
			if(context.getContextTable().get(contextName.toLowerCase()) != null ||
               context.getObjectTable().get(contextName) != null)
				throw new NameAlreadyBoundException("Name is already bound");	
			
			if(context.getWriteLock())
				throw new OperationNotSupportedException("Context is write protected, Cannot create subcontext");

			Map contexttable = context.getContextTable();
			// The new subcontext receives the environment Hashtable returned by getEnvironment().
			// An unset environment gives it an empty table of its own.
			subcontext = new XQTNSSubContextImpl(context.getEnvironment());
            subcontext.setParent((XQTNSContextImpl)context);
            subcontext.setName(contextName);

			synchronized(contexttable) {
				// Lower-case keys let nameTraversal and lookup find the subcontext regardless of
				// case.
				contexttable.put(contextName.toLowerCase(), subcontext);	
			}
			
		}
		return subcontext;
	}

	public final Context createSubcontext(String name) throws NamingException
	{
		return createSubcontext(m_parser.parse(name));
	}

	/**
	 * Same as Lookup
	 */
	public final Object lookupLink(String name) throws NamingException
	{
		return lookup(name);
	}
	public final Object lookupLink(Name name) throws NamingException
	{
		return lookup(name);
	}

	public final NameParser getNameParser(String name) throws NamingException
	{
		return m_parser;
	}

	public final NameParser getNameParser(Name name) throws NamingException
	{
		return m_parser;
	}

	public final String composeName(String name, String prefix) throws NamingException
	{
		return composeName(new CompositeName(name),new CompositeName(prefix)).toString();
	}

	public final Name composeName(Name name, Name prefix) throws NamingException
	{
        // The prefix is cloned so that the caller's Name is not changed. For example, prefix a/b
        // plus name c gives a/b/c.
        Name result = (Name) prefix.clone();
		result.addAll(name);
		return result;
	}

	public final Object addToEnvironment(String propName, Object propVal)
		throws NamingException
	{
		// The environment is created lazily as a Hashtable, because getEnvironment() casts it to
		// that type. A Map passed to the constructor must also be a Hashtable.
		if(m_env == null)
			this.m_env = new Hashtable(5, 0.75f);
		
		return this.m_env.put(propName, propVal);
	}

	public final Object removeFromEnvironment(String propName)
		throws NamingException
	{
		if(m_env == null) throw new NamingException("Environment not specified for the context");
		return this.m_env.remove(propName);
	}

	public final Hashtable getEnvironment() throws NamingException
	{
		// The empty table returned here is not kept, so changes made to it do not reach this
		// context.
		if(m_env == null)
			return new Hashtable();
			
		return (Hashtable)m_env;
	}

	public String getNameInNamespace() throws NamingException
	{
		return "";
	}

	public void close() throws NamingException
	{	
		// Children are closed first, then both tables are reset to empty maps. Later lookups go
		// back to the store.
		Iterator iterator = getContextTable().values().iterator();
		while(iterator.hasNext())
		{
			IXQTNSContext context = (IXQTNSContext)iterator.next();	
			context.close();
		}
		setObjectTable(null);
		setContextTable(null);
	}
    protected void setName(String name) {
        this.m_type = name;
    }
    protected void setParent(XQTNSContextImpl parent) {
        this.m_parent = parent;
    }
    protected String getPath() {

        // The path is the chain of names joined by "/". For example, a parent with path
        // license/sonicxq and the name container give license/sonicxq/container. A parent with a
        // null path contributes nothing.
        String ret = this.m_type;
        if (this.m_parent != null) { 
            String parentStr = this.m_parent.getPath();
            if (parentStr != null) {
                ret = parentStr + "/" + this.m_type;
            }
        }
        return ret;
    }
    
    protected XQConfigManager getConfigManager() {
        
        // Resolution climbs to the root. The root returns null here unless a subclass overrides
        // this method.
        if (this.m_parent != null) {
            return this.m_parent.getConfigManager();
        }
        else {
            return null;
        }
    }
	/** 
     * The Read Lock Variable
     */
    private boolean m_readLock = false;

    /**
     * The Write Lock Variable
     */
    private boolean m_writeLock = false;

    
}
