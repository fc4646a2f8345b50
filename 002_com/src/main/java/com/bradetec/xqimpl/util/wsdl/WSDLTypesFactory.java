/*
 * Provides one shared factory that resolves types elements by name. Four built-in elements, for
 * three XML Schema versions and SOAP encoding 1.1, are built once into a read-only map keyed by
 * display name. lookupTypesElement checks that map first and only falls back to a naming context
 * for other names. Each built-in element is an inner-class object with fixed flags and read-only
 * lists.
 */
package com.bradetec.xqimpl.util.wsdl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Factory that retrieves types information. Includes methods for getting
 * predefined type information, and looking up other types through a naming
 * context.
 * 
 */
public class WSDLTypesFactory
{
	/**
	 * Created eagerly when the class is initialised; the constructor is protected, so subclasses
	 * can override createPredefinedTypesMap, which the constructor calls.
	 */
	protected static final WSDLTypesFactory instance = new WSDLTypesFactory();
	protected Map m_predefinedTypes;
	
	protected WSDLTypesFactory()
	{		
		Map predefinedTypes = createPredefinedTypesMap();
		// Wrapped read-only so callers of getPredefinedTypes cannot add or remove entries.
		m_predefinedTypes = Collections.unmodifiableMap(predefinedTypes);
	}
	
	public static WSDLTypesFactory getInstance()
	{
		return instance;
	}
	
	public WSDLTypesElement lookupTypesElement(Context context, String elementName)
	throws NamingException
	{
		// Keys are display names such as "XML Schema 2001", so a built-in name is answered here
		// and never reaches the context.
		WSDLTypesElement element = (WSDLTypesElement)m_predefinedTypes.get(elementName);
		if (element != null)
			return element;

		final String WSDLTYPE  = "wsdlType";
		final String FORWARD_SLASH = "/";
		// For any other name, e.g. "MyTypes", the context is asked for "wsdlType/MyTypes"; a
		// missing binding surfaces as the NamingException from lookup, and an object of another
		// type bound there fails the cast with ClassCastException.
		StringBuffer lookupKey = new StringBuffer(WSDLTYPE);
		lookupKey.append(FORWARD_SLASH);
		lookupKey.append(elementName);
		return (WSDLTypesElement)context.lookup(lookupKey.toString());
	}
	
	public Map getPredefinedTypes()
	{
		return m_predefinedTypes;
	}
	
	protected Map createPredefinedTypesMap()
	{
		HashMap predefinedTypes = new HashMap();
		WSDLTypesElement predefinedType;
		
		// Each entry's key equals the name passed to its constructor, so getName and toString
		// return the same string that finds it in the map.
		predefinedType = new PredefinedTypesElement(
			"http://www.w3.org/2001/XMLSchema", "XML Schema 2001",
			Constants.SCHEMA_2001_SIMPLE_TYPES, Constants.SCHEMA_2001_COMPLEX_TYPES, Constants.SCHEMA_2001_ELEMENTS,
			"http://www.w3.org/2001/XMLSchema.xsd");
		predefinedTypes.put("XML Schema 2001", predefinedType);	
		
		predefinedType = new PredefinedTypesElement(
			"http://www.w3.org/2000/10/XMLSchema", "XML Schema 2000",
			Constants.SCHEMA_2000_SIMPLE_TYPES, Constants.SCHEMA_2000_COMPLEX_TYPES, Constants.SCHEMA_2000_ELEMENTS,
			"http://www.w3.org/2000/10/XMLSchema.xsd");
		predefinedTypes.put("XML Schema 2000", predefinedType);	

		predefinedType = new PredefinedTypesElement(
			"http://www.w3.org/1999/XMLSchema", "XML Schema 1999",
			Constants.SCHEMA_1999_SIMPLE_TYPES, Constants.SCHEMA_1999_COMPLEX_TYPES, Constants.SCHEMA_1999_ELEMENTS,
			"http://www.w3.org/1999/XMLSchema.xsd");
		predefinedTypes.put("XML Schema 1999", predefinedType);	

		predefinedType = new PredefinedTypesElement(
			"http://schemas.xmlsoap.org/soap/encoding/", "SOAP Encoding 1.1",
			Constants.SOAP_1_1_SIMPLE_TYPES, Constants.SOAP_1_1_COMPLEX_TYPES, Constants.SOAP_1_1_ELEMENTS,
			"http://schemas.xmlsoap.org/soap/encoding");
		predefinedTypes.put("SOAP Encoding 1.1", predefinedType);	
		
		return predefinedTypes;
	}

	/**
	 * Non-static inner class, so each instance holds a reference to the factory that built it.
	 */
	protected class PredefinedTypesElement implements WSDLTypesElement
	{
		private String m_targetNamespace;
		private String m_name;
		private List   m_simpleTypes;
		private List   m_complexTypes;
		private List   m_elements;
		private String m_locationURI;
		
		public PredefinedTypesElement(String targetNamespace, String name, String[] simpleTypes, String[] complexTypes, String[] elements, String locationURI)
		{
			m_targetNamespace = targetNamespace;
			m_name = name;
			// Read-only views over lists backed by the given arrays; a null array makes
			// Arrays.asList throw NullPointerException.
			m_simpleTypes = Collections.unmodifiableList(Arrays.asList(simpleTypes));
			m_complexTypes = Collections.unmodifiableList(Arrays.asList(complexTypes));
			m_elements = Collections.unmodifiableList(Arrays.asList(elements));
			m_locationURI = locationURI;
		}
		
		public String getTargetNamespace()
		{
			return m_targetNamespace;
		}
		
		public List getSimpleTypes()
		{
			return m_simpleTypes;
		}
		
		public List getComplexTypes()
		{
			return m_complexTypes;
		}
		
		public List getElements()
		{
			return m_elements;
		}
		
		public String getLocationURI()
		{
			return m_locationURI;
		}

		/**
		 * Built-in elements always report the same flags: not transient, predefined, and not an
		 * import.
		 */
		public boolean isTransient()
		{
			return false;
		}
		
		public boolean isPredefined()
		{
			return true;
		}
		
		public boolean isImport()
		{
			return false;
		}
		
		public String getName()
		{
			return m_name;
		}		
		
		public String getDescription()
		{
			return "no description";
		}
		
		public String toString()
		{
			return m_name;
		}
	}
}
