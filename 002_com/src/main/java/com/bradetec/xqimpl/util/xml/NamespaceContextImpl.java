package com.bradetec.xqimpl.util.xml;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.xml.namespace.NamespaceContext;

import net.sf.saxon.om.NamespaceResolver;

/**
 * NamespaceContextImpl class is a class that allows us to evaluate XPath
 * expressions that has namespaces in them.
 *
 */
public class NamespaceContextImpl implements NamespaceContext, NamespaceResolver {

	/**
	 * Default Constructor
	 */
	public NamespaceContextImpl() {
		// The backing Hashtable is already created by its field initializer before this body runs,
		// so clearNamespaces() can use it.
		super();
		clearNamespaces();
	}
	
	/**
	 * Clears the list of namespaces and all mappings from the
	 * system, then re-declares the default namespaces.  Safe to call
	 * even if the list is empty.
	 */
	public final void clearNamespaces() {
		// Removes every mapping, including user declarations. The five defaults below are then
		// re-added, so the map is never empty after this call.
		namespacesByPrefix_.clear();		
		declareNamespace("xml", "http://www.w3.org/XML/1998/namespace");
		declareNamespace("xsl", "http://www.w3.org/1999/XSL/Transform");
		declareNamespace("saxon", "http://saxon.sf.net/");
		declareNamespace("xs", "http://www.w3.org/2001/XMLSchema");
		// Maps the empty prefix to the empty URI, so unprefixed names resolve to no namespace.
		declareNamespace("", "");
	}
	
	/**
	 * Declares a namespace.
	 * @param prefix The prefix to use for the namespace.
	 * @param uri The namespace uri.
	 */
	public void declareNamespace(String prefix, String uri)
		throws IllegalArgumentException {
		// Hashtable rejects null keys and values, so nulls are refused here with a clearer
		// message. A repeated prefix replaces its earlier URI.
		if (prefix != null && uri != null)
			namespacesByPrefix_.put(prefix, uri);
		else
			throw new IllegalArgumentException("Namespace prefix or uri is null");
	}
	
	/**
	 * Gets the namespace for a given prefix.
	 * @param prefix The prefix to get the namespace for 
	 * @return The namespace or null if the namespace is not defined.
	 */
	public String getNamespaceURI(String prefix) {
		// Returns null for an unknown prefix. A null prefix makes the Hashtable throw
		// NullPointerException.
		return (String)namespacesByPrefix_.get(prefix);
	}
	
	
	public String getPrefix(String uri) {
		if(uri != null) {
			// Linear scan over all mappings. When several prefixes share the URI, the one returned
			// depends on Hashtable ordering. A null uri returns null.
			Enumeration prefixes = namespacesByPrefix_.keys();
			while(prefixes.hasMoreElements()) {
				String prefix = (String)prefixes.nextElement();
				String uriForPrefix = (String)namespacesByPrefix_.get(prefix);
				if(uriForPrefix.equals(uri)) {
					return prefix;
				}
			}
		}
		return null;
	}
	
	public Iterator getPrefixes(String uri) {
		// A snapshot list, so later declarations do not affect the returned iterator. It is empty
		// for a null or unmatched uri.
		List prefixList = new ArrayList();
		if(uri != null) {
			Enumeration prefixes = namespacesByPrefix_.keys();
			while(prefixes.hasMoreElements()) {
				String prefix = (String)prefixes.nextElement();
				String uriForPrefix = (String)namespacesByPrefix_.get(prefix);
				if(uriForPrefix.equals(uri)) {
					prefixList.add(prefix);
				}
			}
			
		}
		return prefixList.iterator();
	}
	
	public Iterator iteratePrefixes() {
		List prefixList = new ArrayList();
		Enumeration prefixes = namespacesByPrefix_.keys();
		while(prefixes.hasMoreElements()) {
			String prefix = (String)prefixes.nextElement();
			prefixList.add(prefix);
		}
		return prefixList.iterator();
	}
	
	public String getURIForPrefix(String prefix, boolean useDefaultNamespace) {
		// With useDefaultNamespace false, the empty prefix always yields "" whatever is declared
		// for it. Other prefixes come from the map, which may return null.
		if((prefix.length() == 0) && (!useDefaultNamespace)){
			return "";
		} else {
			return (String)namespacesByPrefix_.get(prefix);
		}
	}

	private Hashtable namespacesByPrefix_ = new Hashtable();
}
