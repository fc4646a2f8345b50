/*
 * Stores a message header as a map from string keys to string values, where setting a null value
 * removes the key instead of storing it. Cloning gives the copy its own map, so later changes on
 * either side stay separate, and equality and hash code depend only on the map's contents.
 */
package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQHeader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * class XQHeaderImpl:
 * implementation of XQHeader
 */
public class XQHeaderImpl implements XQHeader {

	private static final long serialVersionUID = 877443578226074064L;
	
	/**
	 * The only state. No key is ever mapped to null here, because setValue removes the key on a
	 * null value and setValues skips null entries.
	 */
	private HashMap<String, String> m_headerProps = new HashMap<String, String>();
	
	@Override
	public Object clone() {
		try {
			XQHeaderImpl clone = (XQHeaderImpl) super.clone();
			// The copied map shares its String keys and values with the original, which is
			// harmless because strings are immutable.
			clone.m_headerProps = (HashMap<String, String>)m_headerProps.clone();
			return clone;
		} catch (CloneNotSupportedException cnse) {
			throw new InternalError(); // this should never happen since we are implementing Cloneable
		}
	}

	/**
	 * @see com.bradetec.xq.XQHeader#setValue(String, String)
	 */
	@Override
	public String setValue(String key, String value){
		// Both branches return the previous value, e.g. setValue("a", null) after setValue("a",
		// "x") returns "x" and leaves "a" absent.
		if(value == null) {
			return m_headerProps.remove(key);
		}
		else {		
			return m_headerProps.put(key, value);
		}
	}
	
	
	/**
	 * @see com.bradetec.xq.XQHeader#getValue(java.lang.String)
	 */
	@Override
	public String getValue(String key) {
		return m_headerProps.get(key);
	}
	
	@Override
	public String remove(String key){
		return m_headerProps.remove(key);
	}

	/**
	 * @see com.bradetec.xq.XQHeader#valueExists(java.lang.String)
	 */
	@Override
	public boolean valueExists(String key) {
		return m_headerProps.containsKey(key);
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xq.XQHeader#getKeys()
	 */
	@Override
	public Iterator<String> getKeys() {
		// The iterator runs over the live key set, so changing the header while iterating makes
		// the HashMap iterator fail with ConcurrentModificationException.
		return m_headerProps.keySet().iterator();
	}

	@Override
	public void removeAll() {
		m_headerProps.clear();		
	}
	
	/* (non-Javadoc)
	 * @see com.bradetec.xq.XQHeader#setValues(java.util.Map)
	 */
	@Override
	public void setValues(Map<String, String> map) {
		Set<Map.Entry<String, String>> entries = map.entrySet();
		
		for(Iterator i = entries.iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry)i.next();
			Object key = entry.getKey();
			Object value = entry.getValue();
			// Entries whose key or value is not a String are skipped, nulls included, so this
			// method never removes keys; matching keys are overwritten and all other keys are
			// kept.
			if(key instanceof String && value instanceof String) {
				m_headerProps.put((String)key, (String)value);
			}
		}	
	}
	
	@Override
	public String toString()
	{
		return "XQHeader " + m_headerProps.toString();
	}

	@Override
	public int hashCode() {
		return m_headerProps.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match is required, so an instance of a subclass never equals an
		// XQHeaderImpl.
		if (getClass() != obj.getClass())
			return false;
		XQHeaderImpl other = (XQHeaderImpl) obj;
		if (!m_headerProps.equals(other.m_headerProps))
			return false;
		return true;
	}

}
