package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSException;
import com.bradetec.esb.ws.invocation.ESBWSGenerator;
import com.bradetec.esb.ws.invocation.ESBWSService;
import com.bradetec.esb.ws.invocation.ESBWSTypeLibrary;
import com.bradetec.xqimpl.script.XMLTypeUtils;

import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Service;
import javax.wsdl.WSDLException;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.apache.wsif.util.WSIFUtils;
import org.xml.sax.InputSource;

/**
 * Implementation of ESBWSGenerator interface representing a generator
 * based on a WSDL document. The WSDL is read using WSIF.
 * 
 */
public class WSDLHelper implements ESBWSGenerator
{
    /**
     * Key used in the service map when the WSDL declares no services, and the lookup fallback when
     * getService gets a null uri or localName.
     */
    public static final String   DEFAULT_SERVICE_URI       = "http://www.sonicxq.com";
    public static final String   DEFAULT_SERVICE_LOCALNAME = "ESB-Default";
    public static final QName    DEFAULT_SERVICE_QNAME     = new QName(DEFAULT_SERVICE_URI, DEFAULT_SERVICE_LOCALNAME);
    
	protected Definition       m_def          = null;
    private HashMap            m_serviceMap   = null;
    protected String           m_wsdlLocation = null;
    private TypeHelper         m_typeHelper   = null;
    private boolean            m_bUsingPolicy  = false; // default to false
    
    private HashMap            m_prefixToURIMap = null;
    private HashMap            m_URItoPrefixMap = null;
    
    /**
     * Creates a WSDL generator from a wsdl URL.
     * 
     * @param wsdlURL the URL of the wsdl.
     * @return a new wsdl generator.
     * @throws WSDLHelperException in case of an http error.
     */
    public static ESBWSGenerator createInstance( String wsdlURL )
        throws WSDLHelperException
    {
        return new WSDLHelper( wsdlURL );
    }
    
    /**
     * Creates a WSDL generator from a wsdl URL.
     * 
     * @param wsdlURL the URL of the wsdl.
     * @return a new wsdl generator.
     * @throws WSDLHelperException in case of an http error.
     */
    public static ESBWSGenerator createInstance(URL wsdlURL) throws WSDLHelperException
    {
        // The URL is read through its string form, so the result matches the String overload.
        return new WSDLHelper( wsdlURL.toString () );
    }
    
    /**
     * Creates a WSDL generator from a wsdl string.
     * @param locationPath the location path (URI or file) to be used for resolving wsdl relative 
     *        references.
     * @param wsdl the wsdl content. This must be the wsdl content and not a 
     * 			   file or URI path containing the wsdl. 
     * @return a new wsdl generator.
     * @throws WSDLHelperException in case of an creation error.
     */
    public static ESBWSGenerator createInstance( String locationPath, String wsdl ) throws WSDLHelperException
    {
        return new WSDLHelper( locationPath, wsdl );
    }
    
    /**
     * Creates a WSDL generator from a reader.
     * @param locationPath the location path (URI or file) to be used for resolving wsdl relative 
     *        references.
     * @param reader Reads in the wsdl content.  
     * @return a new wsdl generator.
     * @throws WSDLHelperException in case of an creation error.
     */
    public static ESBWSGenerator createInstance( String locationPath, Reader reader ) throws WSDLHelperException
    {
        return new WSDLHelper( locationPath, reader );
    }
    
    /**
     * Protected constructor that actually creates the helper from a wsdl URL.
     * 
     * @param wsdlURL the URL of the wsdl.
     * @throws WSDLHelperException in case of an http error.
     */
    protected WSDLHelper( String wsdlURL ) throws WSDLHelperException
    {   
        m_wsdlLocation = wsdlURL;
        
        try
        {            
            // A null context makes wsdlURL resolve on its own; any parse or IO failure surfaces as
            // a WSDLHelperException wrapping the WSDLException.
            m_def = WSIFUtils.readWSDL(null, wsdlURL);
        } catch (WSDLException e)
        {
            throw new WSDLHelperException(e);
        }
        
        // Must run after m_def is set, since TypeHelper and the policy check both read the
        // definition.
        initialize (wsdlURL);
    }
    
    private void initialize(String wsdlLocation) throws WSDLHelperException
    {
    	m_typeHelper = new TypeHelper (m_def);
    	m_typeHelper.initializeFromURL (wsdlLocation);
    	m_bUsingPolicy = getUsingPolicy ();
    }
    
    /**
     * Protected constructor that actually creates the helper from a wsdl string.
     * 
     * @param locationPath the location path used for resolving relative references.
     * @param wsdl the string contents of the wsdl.
     * @throws WSDLHelperException in case of a read error.
     */
    protected WSDLHelper( String locationPath, String wsdl ) throws WSDLHelperException
    {   
        m_wsdlLocation = locationPath;
        readWSDL( locationPath, new StringReader( wsdl ) );
        initialize (locationPath);
    }
    
    /**
     * Protected constructor that creates the helper from a reader.
     * 
     * @param locationPath the location path used for resolving relative references.
     * @param reader for the WSDL contents
     * @throws WSDLHelperException in case of error.
     */
    protected WSDLHelper( String locationPath, Reader reader ) throws WSDLHelperException
    {   
        m_wsdlLocation = locationPath;
        
        try
        {            
            m_def = WSIFUtils.readWSDL(locationPath, reader);
        } catch (WSDLException wex)
        {
            throw new WSDLHelperException(wex);
        }
        
        initialize (locationPath);
    }
    
    
    /**
     * Reads the wsdl to produce the definition.
     * 
     * @param locationPath the location path (URI or file) to be used for resolving wsdl relative. 
     * @param reader the reader that can read the wsdl contents.
     * @throws WSDLHelperException
     */
    protected void readWSDL( String locationPath, Reader reader ) 
            throws WSDLHelperException
    {
        try
        {
            // Reads through the WSIF factory implementation so the definition carries WSIF's
            // extension handling.
            WSDLFactory factory = WSDLFactory.newInstance(
                    "org.apache.wsif.wsdl.WSIFWSDLFactoryImpl");
            
            WSDLReader wsdlReader = factory.newWSDLReader();
            wsdlReader.setFeature("javax.wsdl.verbose", false);
            // Schema parsing is left off here; schema types are resolved by TypeHelper during
            // initialize.
            wsdlReader.setFeature("com.ibm.wsdl.parseXMLSchemas", false);
            
            m_def = wsdlReader.readWSDL(locationPath, new InputSource( reader ) );
        } catch (WSDLException e)
        {
            throw new WSDLHelperException(e);
        }
    }
    
    /**
     * Returns a list of ESBWSService that describe the web service at 
     * the wsdl URL.
     * 
     * @return the list of ESBWSService.
     * @throws ESBWSException in case of an error in generation.
     */
    public List getServices() throws ESBWSException
    {
        // Built once per helper and then reused; later calls only copy the cached values into a
        // new list.
        if ( m_serviceMap == null )
        {
            m_serviceMap = new HashMap();
            
            Map services = m_def.getServices();
            
            // A WSDL without service elements still yields exactly one service, keyed by
            // DEFAULT_SERVICE_QNAME, and a null Service is passed to the service helper.
            if (services.isEmpty())
            {
                // WSDL does not contain service description;
            	// create a default service helper and then
            	// analyze operations for binding/port/address.
                // There may be more than one service, but
            	// we deem a single dummy service for this case.
                // Note: Map is keyed service name -> service
            	
            	WSDLServiceHelper svcHelper = new WSDLServiceHelper (
                        this, m_wsdlLocation, null);
            	
            	// key on WSDL service QName; for this default case,
            	// we use our own dummy name
                m_serviceMap.put(DEFAULT_SERVICE_QNAME, svcHelper);
            	
            } else
            {
                Iterator iter = services.values().iterator();
                
                while(iter.hasNext ())
                {
                    Service svc = (Service)iter.next();
                    
                    WSDLServiceHelper svcHelper = new WSDLServiceHelper (
                            this, m_wsdlLocation, svc);
                    
                    // key on service QName
                    m_serviceMap.put(svc.getQName(), svcHelper);
                }
            }
        }

        // A fresh list each call, so callers may change it without touching the cache; the HashMap
        // makes the order unspecified.
        return new ArrayList( m_serviceMap.values() );
    }
    
    /**
     * Gets the ESBWSService for the given service name and namespace.
     * 
     * @param uri the namespace.
     * @param localName the name of the service.
     * @return ESBWSService 
     * @throws ESBWSException in case of an error in generation.
     */
    public ESBWSService getService (String uri, String localName) 
        throws ESBWSException
    {
        if ( m_serviceMap == null )
        {
            getServices();
        }

        QName target = null;
    
        // If either part is null the default key is used, which only resolves when the WSDL had no
        // services.
        if(uri != null && localName != null)
            target = new QName(uri, localName); 
        else
            target = WSDLHelper.DEFAULT_SERVICE_QNAME;

        WSDLServiceHelper svcHelper = 
        		(WSDLServiceHelper)m_serviceMap.get(target);
        
        if (svcHelper == null)
        {
        	// Raised for an unknown name; with a declared service and a null uri, the default key
        	// is missing too and this is thrown.
        	throw new WSDLHelperException("service-not-found", 
        			new Object[] {target.toString()});
        }
        
        return svcHelper;
    }
    
    
    /**
     * Gets namespaces that are defined for the wsdl.
     * @return Map of <prefix,uri> namepaces that exist in the wsdl xml.
     */
    public java.util.Map getNamespaces()
    {
    	if (m_prefixToURIMap == null)
    	{
    		m_prefixToURIMap = new HashMap();
    		m_URItoPrefixMap = new HashMap();

    		// The prefix-to-URI and URI-to-prefix maps are filled together so getPrefixForURI can
    		// rely on both.
    		Map nspaces = m_def.getNamespaces();
    		
    		if(nspaces.isEmpty())
    			return m_prefixToURIMap;
    		
    		Iterator iter = nspaces.keySet().iterator();
    		
    		while(iter.hasNext())
    		{
    			String prefix = (String)iter.next();
    			String uri = (String)nspaces.get(prefix);
    			m_prefixToURIMap.put(prefix, uri);
    			// When several prefixes share one URI, the last one iterated wins, and the HashMap
    			// makes that choice unspecified.
    			m_URItoPrefixMap.put(uri, prefix);
    		}
    	}
    	
    	return m_prefixToURIMap;
    }
    
    /**
     * Get the prefix used to represent the specified namespace URI.
     */
    public String getPrefixForURI(String uri)
    {
    	if (m_URItoPrefixMap == null)
    	{
    		// Ensures the reverse map exists; an unknown URI then returns null.
    		getNamespaces();
    	}
    	
    	return (String)m_URItoPrefixMap.get(uri);   	
    }
    
    /**
     * Get the base type name for the given schema type.
     * @throws WSDLHelperException
     */
    public String getBaseTypeName(QName qname) throws WSDLHelperException
    {
        return m_typeHelper.getBaseTypeName(qname);
    }
    
    /**
     * Get type is simple for the type
     * @param String prefixedType
     * @return boolean isSimpleType
     * @throws WSDLHelperException
     */
    public boolean isSimpleType(String prefixedType) throws WSDLHelperException
    {
        // get the prefix and localpart
        String prefix = XMLTypeUtils.getTypePrefix(prefixedType);
        // A prefix not declared in the WSDL gives a null namespace for the QName lookup.
        String localName = XMLTypeUtils.getTypeName(prefixedType);
        
        // get the namespace for the prefix
        String namespace = m_def.getNamespace(prefix);
        
        // generate the QName
        QName qname = new QName(namespace,localName);
        
        return m_typeHelper.isSimpleType(qname); 
    }
    
    public String getTargetNamespace()
    {
        return m_def.getTargetNamespace();
    }
    
    public ESBWSTypeLibrary getTypeLibrary ()
    {
        return m_typeHelper;
    }

    /**
     * Returns the underlying definition used by the generator.
     * 
     * @return the underlying definition.
     */
    Definition getDefinition()
    {
        return m_def;
    }

    /**
     * Determines whether this generator is using wsPolicy.
     * 
     * @return true if it is using wsPolicy and false otherwise.
     */
    public boolean isUsingPolicy()
    {
        return m_bUsingPolicy;
    }

    private boolean getUsingPolicy()
    {
        List extElems = m_def.getExtensibilityElements ();
        Iterator iter = extElems.iterator ();
        while (iter.hasNext ())
        {
            ExtensibilityElement elem = (ExtensibilityElement) iter.next ();
            // The flag is computed once in initialize from top-level extensibility elements only;
            // later changes to m_def are not reflected.
            if (elem.getElementType().equals( WSDLConstants.WS_USING_POLICY_QNAME ))
            {
                return true;
            }
        }
        return false;
    }
}
