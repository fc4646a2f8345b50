package com.bradetec.xqimpl.util;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * <b>
 *  A custom classloader implementaion for loading classes/resources preferring self over parent
 * </b> 
 * 
 */
public class SelfFirstClassLoader extends EsbClassLoader {

    /**
     * Kept separately because it is used to delegate loads and lookups after self-first lookup
     * fails.
     */
    private ClassLoader m_parent;
    private List m_loadedClasses = new ArrayList();
    private String[] m_exclusion;

    public SelfFirstClassLoader(String name, ClassLoader parent) {
        super(name, parent);
        m_parent = parent;
    }
	
	public SelfFirstClassLoader(String name, String[] exclusionList, ClassLoader parent)
	{
		super(name, parent);
		m_parent = parent;
		// Copied so the caller cannot change the exclusion list afterwards.
		m_exclusion = ClassUtils.arrayCopy(exclusionList);
	}

	/** Adds a new set of exclusions that are prefixes of packages
	  * 
	  * @param exclusions - array of packages to exclude
	  * 
	  */
	public void appendExclusionList(String[] exclusions)
	{
		// this array cannot be modified, need to copy and make a new array
		if (exclusions != null && exclusions.length > 0)
		{
			// A null list is treated as empty, so appending always gives a fresh array with old
			// entries first.
			if (m_exclusion == null)
			{
				// make a dummy 0 length array
				m_exclusion = new String[0];
			}
			// make an array of the new size and alos add the old list
			int existingExCount = m_exclusion.length;
			String[] newExclusionList = new String[existingExCount+exclusions.length];
			System.arraycopy(m_exclusion,0,newExclusionList,0,existingExCount);
			System.arraycopy(exclusions,0,newExclusionList,existingExCount,exclusions.length);
			// The array is replaced, not modified in place; readers keep seeing a complete array.
			m_exclusion = newExclusionList;
		}
	}
	
    /**
     * Self-first order: already loaded, then this loader unless the name is reserved, then the
     * parent.
     */
    protected synchronized Class loadClass(String name, boolean resolve)	throws ClassNotFoundException 
	{
        Class result = findLoadedClass(name);
        if (result == null && !isReserved(name)) {
            try {
                result = findClass(name);
				// Only names this loader defined itself are recorded, for getLoadedClassNames.
				m_loadedClasses.add(name);
            } catch (ClassNotFoundException excp) { }
        }
        if (result == null) {
            // The parent either returns a class or throws ClassNotFoundException, so the null
            // check below does not trigger for it.
            result = m_parent.loadClass(name);
		}
        if (result == null)
            throw new ClassNotFoundException(name);
        if (resolve)
            resolveClass(result);
        return result;
	}

    /**
     * Looks for the resource in this loader first and falls back
     * to the parent loader if it is not found.
     * @param  name Name of the resource to return a URL for
     * @return URL for the given resource
     */
    public URL getResource(String name) {
        // Resources also prefer this loader; the parent is asked only when nothing is found
        // locally.
        URL result = findResource(name);
        if(result == null) {
            result = m_parent.getResource(name);
        }

        return result;
    }

	public Enumeration getResources_(String name) throws IOException {
		Enumeration[] tmp = new Enumeration[2];
		ClassLoader parent = getParent();

		if (parent != null) {
			tmp[1] = parent.getResources(name);
			// Local results are placed first, so enumeration matches the self-first order.
			tmp[0] = findResources(name);
			return new CompoundEnumeration(tmp);
		}

		throw new IllegalArgumentException("Parent is null in getResources");
	}

	/**
	 * Determine if the given class name starts with any of the prefixes in the list
	 * 
	 * @param name - Name of the class to process
	 */
	protected boolean isReserved(String name)
	{
		// Make sure any classes part of core java are loaded by the main loader
		if(name.startsWith("java.")) {
			// Core java classes are always delegated, so they are never defined by this loader.
			return true;
		}

		if(m_exclusion != null)
		{
			// loop thru and compare each starting string
			// if one matches then return true else false
			for(int i=0;i<m_exclusion.length;i++)
			{
				if(name.startsWith(m_exclusion[i]))
				{
					return true;
				}
			}
		}
		// not reserved - this loader may load it itself
		return false;
	}

    public List getLoadedClassNames() {
        // Returns the live list, not a copy.
        return m_loadedClasses;
    }

    public String toString() {
        return "Self First ESB ClassLoader[" +  m_name + "]";
    }

	/**
	 * Chains enumerations in array order, skipping null or exhausted entries.
	 */
	class CompoundEnumeration implements Enumeration
	{
		protected Enumeration [] components;
		int current;

		public CompoundEnumeration(Enumeration [] tmp) {
			components = ClassUtils.arrayCopy(tmp);
			current = 0;
		}

		public boolean hasMoreElements() {
			boolean ret = false;

			// move on to the next component when the current one is missing or exhausted
			while (!ret && current < components.length) {
				Enumeration currentComp = components[current];

				if (currentComp != null) {
					ret = currentComp.hasMoreElements();
				}
				if (!ret)
					current++;
			}

			return ret;
		}

		public Object nextElement() {
			Object ret = null;

			if (hasMoreElements()) {
				// Returns null, rather than throwing, once every component is exhausted.
				ret = components[current].nextElement();
			}

			return ret;
		}
	}
}
