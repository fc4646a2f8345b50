package com.bradetec.xqimpl.jndi.spi;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

/**
 * Provides Tree Name Space(XQ Directories) functionality in accordance with the JNDI SPI Convention, For
 * each XQ Instance a new Context is created and Reference of the Context are held in-order to return
 * Reference to the same Context.
 */
public final class XQTNSContextFactory implements InitialContextFactory {

	/**
	 * The map of root contexts is static, so every factory instance in the JVM shares it. Access
	 * is synchronized on the map itself.
	 */
	private static HashMap contextMap = new HashMap();

	/**
	 * Public constructor. Default Constructor for the class
	 */
	public XQTNSContextFactory() {
	}

	/**
	 * Creates a New Context for the XQ Instance. The Context is maintained as <domain_name>.<instance_name> for
	 * multiple the instance of the same directory
	 * 
	 * @param env -
	 *            Hashtable containing Properties or <code>null</code>
	 * 
	 * @return Context for a given XQ Instance
	 */
	public Context getInitialContext(Hashtable env) throws NamingException {
		String url = (String) env.get("java.naming.provider.url");
		String domain = (String) env.get("DOMAIN_NAME");
		// Any non-null "runtime" entry overrides the given URL and domain, so all runtime callers
		// share the single "defaultDomain.defaultRoot" context.
		Object object = env.get("runtime");
		if (object != null) {
			url = "defaultRoot";
			domain = "defaultDomain";
		}
		if (url == null && domain == null && object == null) {
			url = "defaultRoot";
			domain = "defaultDomain";
		}
		// A missing URL or domain alone still forms a key, such as "null.myroot", because string
		// concatenation turns null into "null".
		String key = domain + "." + url;
		synchronized (contextMap) {
			Context root = (Context) contextMap.get(key);
			// The env is used only when the context for this key is first built. Later calls with the
			// same key get the cached context and their env is ignored.
			if (root == null) {
				root = new XQTNSRootContextImpl(env);
				contextMap.put(key, root);
			}
			return root;
		}
	}

	/**
	 * Removes an entry in the cache of the directories
	 * 
	 * @param context -
	 *            The Context to be removed from the cache
	 */
	protected static void removeInitialContext(XQTNSContextImpl context) {
		// Matching is by reference identity, and at most one entry is removed.
		synchronized (contextMap) {
			Iterator iter = contextMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry entry = (Map.Entry) iter.next();
				if (entry.getValue() == context) {
					// The loop breaks right after removing through the map, so the iterator is never
					// advanced again. Iterating further would risk a ConcurrentModificationException.
					contextMap.remove(entry.getKey());
					break;
				}
			}
		}
	}
}
