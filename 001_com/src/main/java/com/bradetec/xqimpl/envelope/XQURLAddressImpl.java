package com.bradetec.xqimpl.envelope;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mx.jndi.ObjHelper;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.endpoint.container.RefCountableEndpoint;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;

import progress.message.jclient.AdministeredObjectFactory;
import progress.message.jclient.DestinationFactory;

public class XQURLAddressImpl implements XQAddress, IXQAddressImpl
{
    /**
     * The index is the address type: 0 endpoint, 1 service, 2 process. createAddress indexes it
     * with the parsed type, and parseUrl indexes it with fixed numbers, so the order must not
     * change.
     */
    private static String[] s_addrTypeNames = {"endpoint", "service", "process" };
    public static final String SONIC_URL_LOCAL_PREFIX = "sonic:///local?";
    
    /**
     * Set by initXQURLAddress or parseUrl; it stays null after the URL-only constructor until
     * parseUrl succeeds.
     */
    private IXQAddressImpl m_wrappedAddress;
    private String m_url;
    /**
     * Set only by the JMS-destination branch of parseUrl, to the endpoint obtained from
     * EndpointManager for the given endpoint name.
     */
    private RefCountableEndpoint m_endpoint;
    
    /* pattern: jndi:/SonicESB/<node>/<name>/<EntryEndpoint> - new JNDI 
     * pattern: jndi:/SonicESB/<node>/<name>                 - new JNDI (when name matches entry endpoint)
     */
    private static Pattern jndiEsbPattern = Pattern.compile("^jndi:/SonicESB/(.+?)/(.+?)(?:/(.+?))?$");
    /**
     * Group numbers for jndiEsbPattern. For "jndi:/SonicESB/n1/svc/ep" the lazy groups give node
     * "n1", name "svc", entry "ep"; without the last segment, entry is null. parseUrl reads only
     * the name.
     */
    private static final int JNDIESB_PATTERN_NODE = 1;
    private static final int JNDIESB_PATTERN_NAME = 2;
    private static final int JNDIESB_PATTERN_ENTRY = 3;
    
    
    /* pattern: jndi:/<name>/<name>  - old JNDI */
    private static Pattern jndiPattern = Pattern.compile("^jndi:/(.+?)$");
    /**
     * The pattern matches any jndi:/ URL with at least one character after it. This includes
     * SonicESB ones, so parseUrl must test jndiEsbPattern before this one.
     */
    private static final int JNDI_PATTERN_NAME = 1;
    
    /* pattern: sonic:///<node>/<name>?jndi=<entry endpoint> */
    private static Pattern sonicUrlPattern = Pattern.compile("^sonic:///(.*)?/(.*?)(?:\\?(.*))?$");
    private static final int SONIC_PATTERN_NODE = 1;
    private static final int SONIC_PATTERN_NAME = 2;
    private static final int SONIC_PATTERN_ENTRY = 3;
    
    /* pattern: http://somehost.example/somepath */
    private static Pattern httpUrlPattern = Pattern.compile("^(?:(.*)::)?(https?:(?:[0-9]+)?//.*)");
    private static final int HTTP_PATTERN_NODE = 1;
    private static final int HTTP_PATTERN_URL = 2;
    
    /**
     * To be able to distinguish URL type when setting back as string
     */
    public static final String ADDRESS_STRING_URL = "ADDRESS_STRING_URL";
    
    public XQURLAddressImpl(String url, XQEndpointConfig source, XQAddressFactoryImpl factory, 
                           XQConnectionConfig connectionConfig, Hashtable props) throws XQAddressNotFoundException  
    {
        initXQURLAddress(url, source, factory, connectionConfig, props);
    }
    
    public XQURLAddressImpl(String url, String source, XQAddressFactoryImpl factory) throws XQAddressNotFoundException
    {
        try
        {
            // Looks up the source endpoint by name and reuses its configuration. Creation failures
            // are rewrapped, so callers see only XQAddressNotFoundException.
            XQEndpointConfig endpointSource = ((JMSEndpoint)EndpointManager.getInstance().getEndpoint(source)).getConfig();
            // A null connection config and null properties are passed, so config lookups go
            // through XQConfigManager.getInstance(null).
            initXQURLAddress(url, endpointSource, factory, null, null);
        }
        catch(XQEndpointCreationException ex)
        {
            throw new XQAddressNotFoundException(ex.getMessage(), ex);
        }
    }
    
    public XQURLAddressImpl(String url)
    {
        // No resolution happens here; parseUrl must be called before any delegating method.
        m_url = url;
    }
    
    public void parseUrl(String epName,
            XQAddressFactory factory, 
            XQEndpointConfig endpointConfig, 
            XQConnectionConfig xqConnectionConfig, 
            Hashtable dsConnProps) throws XQAddressNotFoundException
    {
        String lookupStr = null;
        boolean jmsDestination = false; // indicates if a JMS destination is needed
        Destination destination = null;
        Matcher sonicMatcher = sonicUrlPattern.matcher(m_url);
        Matcher jndiEsbMatcher = jndiEsbPattern.matcher(m_url);
        Matcher jndiMatcher = jndiPattern.matcher(m_url);
        Matcher httpMatcher = httpUrlPattern.matcher(m_url);
        // The order of the tests decides the outcome for URLs that fit several patterns. sonic and
        // jndi:/SonicESB URLs name an ESB artifact; plain jndi and http URLs need a JMS
        // destination.
        if (sonicMatcher.matches())
        {
            lookupStr = sonicMatcher.group(SONIC_PATTERN_NAME);
        }
        else if (jndiEsbMatcher.matches())
        {
            lookupStr = jndiEsbMatcher.group(JNDIESB_PATTERN_NAME);
        }
        else if (jndiMatcher.matches())
        {
            lookupStr = jndiMatcher.group(JNDI_PATTERN_NAME);
            jmsDestination = true;
        }
        else if (httpMatcher.matches())
        {
            jmsDestination = true;
            // An http URL becomes a queue destination directly, so the lookup below is skipped
            // because destination is already set.
            destination = getJMSDestination(m_url); 
        }
        else
        {
            throw new XQAddressNotFoundException("invalid url:"+m_url);
        }
        if (!jmsDestination) // lookup ESB name regardless of type)
        {
            // The process is tried before the service, so a name configured as both resolves to a
            // process address. Lookup errors are swallowed into null, so a failed lookup is
            // reported as "doesn't point to either process or service".
            XQConfiguration lookupObj = lookupConfigObject(lookupStr, s_addrTypeNames[2], dsConnProps);
            if (lookupObj != null)
            {
                m_wrappedAddress = (IXQAddressImpl)factory.createProcessAddress(lookupStr);
            }
            else
            {
                lookupObj = lookupConfigObject(lookupStr, s_addrTypeNames[1], dsConnProps);
                if (lookupObj != null)
                {
                    m_wrappedAddress = (IXQAddressImpl)factory.createServiceAddress(lookupStr);
                }
                else
                {
                    throw new XQAddressNotFoundException(m_url+" doesn't point to either process or service");
                }
            }
        }
        else
        {
          // a JMS destination is needed, but if the destination was already resolved
          // (e.g. http url), then skip this
            if (destination == null)
            {
                // first check wether this is running on the server
                IComponentContext cc = XQConfigManager.getInstance(null).getComponentContext();
                if (cc != null)
                {
                    // On the server, the destination comes from the component context's JNDI
                    // lookup; otherwise it comes from the directory service element under
                    // /_MFContext/.
                    destination = getJMSDestination(lookupStr, cc);
                }
                else
                {
                    try {
                    IDirectoryAdminService proxy = XQConfigManager.getInstance(dsConnProps).getDirectoryService();
                    IElement e = proxy.getElement("/_MFContext/"+lookupStr, false);
                    // Dispatch to a separate method that can handle both JNDI and SWSJMS configured objects
                    destination = getJMSDestination(lookupStr, e);
                    }
                    catch (DirectoryServiceException e) {
                        throw new XQAddressNotFoundException("unable to get destination for url:"+m_url, e);
                    }
                }
            }
            Exception thrown = null;
            try
            {
                EndpointManager mgr = EndpointManager.getInstance();
                // The endpoint config is named after epName and bound to the resolved destination.
                // getRefEndpoint then returns the ref-counted endpoint kept in m_endpoint, and the
                // wrapped address refers to it by the same name.
                XQEndpointConfig config = mgr.createNamedEndpointConfig(epName, endpointConfig, destination);
                m_endpoint = mgr.getRefEndpoint(epName, config, xqConnectionConfig, dsConnProps);
                m_wrappedAddress = new XQAddressImpl(epName, 0);
            }
            catch (JMSException e)
            {
                thrown = e;
            }
            catch (XQEndpointCreationException e)
            {
                thrown = e;
            }
            // Both failure kinds are collected into one variable, so callers see a single
            // XQAddressNotFoundException carrying the original cause.
            if(thrown != null)
            {
               throw new XQAddressNotFoundException("failed to create endpoint for:"+m_url, thrown);
            }
        } 
    }
        
        
    private static IXQAddressImpl computeWrappedAddress(String addressStr, XQAddressFactoryImpl factory,
            Hashtable dsConnProps)
            throws XQAddressNotFoundException
    {
        IXQAddressImpl returnAddress = null;
        // For "Process=OrderFlow" the parts are "Process" and "OrderFlow". "Process=" splits to
        // one part, because split drops trailing empty strings, so it is rejected. In "a=b=c" only
        // "b" is used as the name.
        String[] parts = addressStr.split("=");
        if (parts.length < 2)
        {
            // throwException always throws, so execution never continues past this with too few
            // parts.
            throwException(addressStr);
        }
        
        int addressType = -1;
        
        try
        {
            // Any failure to map the type name leaves -1, which the range check below rejects. The
            // check keeps the value a valid index into s_addrTypeNames.
            addressType = XQAbstractAddressImpl.getTypeAsInt(parts[0].toUpperCase());
        } 
        catch (Throwable e) {}
        
        if ((addressType < 0) || (addressType > 2))
        {
            throwException(addressStr);
        }
        
        String address = parts[1];
        
        // createAddress returns null when no config of that type exists; the null is turned into
        // the error below.
        returnAddress = createAddress(factory, address, addressType, dsConnProps);
        
        if (returnAddress == null)
        {
            throw new XQAddressNotFoundException(SONIC_URL_LOCAL_PREFIX + addressStr + 
                    " doesn't point to a valid process, service or endpoint");
        }
        
        return returnAddress;
    }

    private static void throwException(String addressStr)
    {
        // The exception is unchecked and is not declared by the callers, unlike the
        // XQAddressNotFoundException used elsewhere.
        throw new IllegalArgumentException(SONIC_URL_LOCAL_PREFIX + addressStr + " is invalid. The right format is " + 
                SONIC_URL_LOCAL_PREFIX + "<Type>=<ArtifactName>. <Type> takes one " +
                "of the following values - Endpoint, Service, Process. <ArtifactName> is " + 
                "the name of the endpoint, service or process.");
    }

    private static String getEntryEndpointName(String addressStr, XQConfiguration config)
    {
        String entryEPName = null;

        try
        {
            // A process or service gives its configured entry endpoint; any other config is
            // treated as an endpoint and gives its own name.
            if (config instanceof XQProcessConfig)
            {
                entryEPName = ((XQProcessConfig) config).getEntryEndpoint();
            }
            else if (config instanceof XQServiceConfig)
            {
                entryEPName = ((XQServiceConfig) config).getEntryEndpoint();
            }
            else
            {
                entryEPName = config.getName();
            }
        }
        catch (Throwable e)
        {
            // Any failure while reading the entry endpoint, checked or not, becomes an
            // IllegalStateException with only this message.
            throw new IllegalStateException("Error while getting entry endpoint name for: " + addressStr);
        }
        
        if (entryEPName == null)
        {
            throw new IllegalStateException("Entry endpoint not defined for: " + addressStr);
        }
        
        return entryEPName;
    }
    
    /**
     * Given an (Artifact/Endpoint) name, convert it into an appropriate XQAddressImpl 
     * @param factory AddressFactory reference
     * @param addressStr AddressName
     * @param addressType AddressType
     * @param dsConnProps Dictionary connection properties
     * @return Address object
     * @throws XQAddressNotFoundException in case of lookup failures
     */
    private static IXQAddressImpl createAddress(XQAddressFactoryImpl factory, String addressStr,
            int addressType, Hashtable dsConnProps) throws XQAddressNotFoundException
    {
        IXQAddressImpl addr = null;
        //look up for an entry with addressStr that is of addressType if found we are done
        XQConfiguration lookupObj = lookupConfigObject(addressStr, s_addrTypeNames[addressType], dsConnProps);
        if (lookupObj != null)
        {
            String endpointName = null;
            
            // Type 0 is "endpoint" in s_addrTypeNames, so the name is already the endpoint name.
            // Services and processes are redirected to their entry endpoint.
            if (addressType == 0)
            {
                endpointName = addressStr;
            }
            else // we have to figure out the Entry Endpoint name
            {
                endpointName = getEntryEndpointName(addressStr, lookupObj);
                
                //look up for an entry with entryEndpointName that is of addressType that is "endpoint"
                lookupObj = lookupConfigObject(endpointName, s_addrTypeNames[0], dsConnProps);
            }
            // The artifact is always wrapped as an ENDPOINT address, even when the URL named a
            // service or process.
            addr = (IXQAddressImpl)factory.createAddress(endpointName, "ENDPOINT", lookupObj);
        }
        return addr;
    }

    private static XQConfiguration lookupConfigObject(String name, String typeStr, Hashtable dsConnProps)
    {
        XQConfiguration ret = null;
        try
        {
            XQConfigManager configManager = XQConfigManager.getInstance(dsConnProps);
            // Every exception, including a ClassCastException from the cast, yields null, so
            // callers cannot tell "not found" from a lookup error.
            ret = (XQConfiguration) configManager.lookup(name, typeStr);
        }
        catch (Exception e)
        {
            //do nothing
        }
        return ret;
    }

    private void initXQURLAddress(String url, XQEndpointConfig source, XQAddressFactoryImpl factory,
            XQConnectionConfig connectionConfig, Hashtable props) throws XQAddressNotFoundException
    {
        m_url = url;      
        IElement e = null;
        IComponentContext context =  XQConfigManager.getInstance(props).getComponentContext();
        Destination destination = null;
        
        String lookupString = null;
        
        if (url.startsWith(SONIC_URL_LOCAL_PREFIX)) // sonic:///local?<type>=<name> pattern
        {
            lookupString = url.substring(SONIC_URL_LOCAL_PREFIX.length());
            m_wrappedAddress = computeWrappedAddress(lookupString, factory, props);
        }
        else
        {
            lookupString = getLookupString(url);
            
            if (context != null)
            {
                // The configuration is checked for existence before the destination lookup, so a
                // missing entry gets its own message.
                e = context.getConfiguration("/_MFContext/"+lookupString, false);
                if (e == null)
                {
                    throw new XQAddressNotFoundException("Unable to locate destination from url: " + url);     
                }
                destination = getJMSDestination(lookupString, context);
                
            }
            else
            {
                IDirectoryAdminService proxy = XQConfigManager.getInstance(props).getDirectoryService();
                try {
                  e = proxy.getElement("/_MFContext/"+lookupString, false);
                  destination = getJMSDestination(lookupString, e);
                }
                catch (DirectoryServiceException exception) {
                    throw new XQAddressNotFoundException("Unable to get destination from url: " + url + " due to " + exception.getMessage(), exception);
                }

            }
            
            if (e == null)
            {
                throw new XQAddressNotFoundException("Unable to lookup destination from url: " + url);     
            }
            
            // A false value is passed as the last factory argument.
            m_wrappedAddress = factory.createAddress(source, destination, connectionConfig, props, false);
        }
        
        
        if (m_wrappedAddress == null)
        {
            throw new XQAddressNotFoundException("Unable to retrieve address for: " + url);              
        }
    }

    private Destination getJMSDestination(String lookupString, IElement elem) throws XQAddressNotFoundException {
        Destination jmsDestination;
        try{
            Object obj = elementToReference(elem);            
            AdministeredObjectFactory fact = new AdministeredObjectFactory();
            // The element is first converted to a reference or deserialized object, then the Sonic
            // AdministeredObjectFactory turns it into a Destination. Name, context and environment
            // are passed as null.
            jmsDestination = (Destination)fact.getObjectInstance(obj, null, null, null);
        }
        catch(Exception ex){
            throw new XQAddressNotFoundException("Unable to lookup url: " + lookupString, ex);
        }
                
        
        if (jmsDestination == null)
        {
            throw new XQAddressNotFoundException("The destination associated with: " + lookupString + " is null");
        }
        return jmsDestination;
    }

    private static Object elementToReference(IElement element) throws NamingException {
        String elmntType = element.getIdentity().getType();

        // Only two element types are handled: SerializedObject reads its bytes from the "data"
        // attribute, and ReferenceObject is converted to a reference. Anything else raises
        // NameNotFoundException, which the caller rewraps.
        if ("SerializedObject".equals(elmntType)) {
            IAttributeSet attrs = element.getAttributes();
            byte[] bytes = (byte[]) (attrs.getAttribute("data"));
            return ObjHelper.deserializeObject(bytes);
        } else if ("ReferenceObject".equals(elmntType)) {
            return ObjHelper.convertElementToRef(element, false);
        } else {

            throw new NameNotFoundException(element.getIdentity().getName() + " is not of a ReferenceObject or a SerializedObject types");
        }
    }

    private Destination getJMSDestination(String lookupString, IComponentContext context)
            throws XQAddressNotFoundException 
    {
        Destination jmsDestination;
        try
        {
            // Uses the server's JNDI initial context, then the same factory conversion as the
            // IElement overload.
            Object obj = context.getInitialContext().lookup(lookupString);
            
            AdministeredObjectFactory fact = new AdministeredObjectFactory();
            jmsDestination = (Destination)fact.getObjectInstance(obj, null, null, null);
        }
        catch(Exception ex){
            throw new XQAddressNotFoundException("Unable to lookup url: " + lookupString, ex);
        }
                
        
        if (jmsDestination == null)
        {
            throw new XQAddressNotFoundException("The destination associated with: " + lookupString + " is null");
        }
        return jmsDestination;
    }

    private String getLookupString(String locationURL) throws XQAddressNotFoundException {
        String lookupString;
        if (locationURL.startsWith("sonic:///"))
        {
            lookupString = "SonicESB/" + locationURL.substring(locationURL.indexOf("sonic:///")+"sonic:///".length());
            if (lookupString.indexOf(":") == -1)
            {
                lookupString = lookupString + "/Entry";
            }
            
        }
        else if (locationURL.startsWith("jndi:/"))
        {
            // The startsWith check makes indexOf return 0, so this strips the six characters of
            // "jndi:/"; "jndi:/queues/q1" gives "queues/q1".
            lookupString = locationURL.substring(locationURL.indexOf("jndi:/")+6);
        }
        else
        {
            throw new XQAddressNotFoundException("Unrecognized port URL syntax " + locationURL);
        }
        return lookupString;
    }

    private Destination getJMSDestination(String url) throws XQAddressNotFoundException
    {
        Destination dest = null;
        try
        {
            // The whole URL string, including any "node::" prefix matched by httpUrlPattern, is
            // used as the queue name.
            dest = DestinationFactory.createQueue(url);
            return dest;
        }
        catch (JMSException e)
        {
            throw new XQAddressNotFoundException("failed to create destination for " + url, e);
        }
    }
    
    public void setName(String name)
    {
        m_wrappedAddress.setName(name);
    }

    public void setTypeAsString(String type)
    {
        m_wrappedAddress.setTypeAsString(type);
    }

    public void setType(int type)
    {
        m_wrappedAddress.setType(type);
    }

    public String getName()
    {
        return m_wrappedAddress.getName();
    }

    public String getReplyToName()
    {
        // Returns the original URL rather than the wrapped address's name.
        return m_url;
    }

    public int getType()
    {
        return m_wrappedAddress.getType();
    }
    
    public boolean equals(Object obj)
    {
        // A URL address compares equal to any non-URL object that its wrapped address equals; two
        // URL addresses are compared by their wrapped addresses.
        if(obj == null || getClass() != obj.getClass()) {
            return m_wrappedAddress.equals(obj);
        }
        return m_wrappedAddress.equals(((XQURLAddressImpl)obj).m_wrappedAddress);
    }
    
    public int hashCode() 
    {
        // Unlike toString, this needs the wrapped address to be set.
        return m_wrappedAddress.toString().hashCode();
    }
    
    public String toString()
    {
        // Falls back to the URL, so the address can be printed before parseUrl has run.
        return m_wrappedAddress != null ? m_wrappedAddress.toString() : " Address for:" + m_url;
    }

	public String getTypeAsString()
	{
		// Always returns the marker, whatever the wrapped address's type is.
		return ADDRESS_STRING_URL;
	}

    public boolean isHttp() {
        return httpUrlPattern.matcher(m_url).matches();
    } 
    
    public boolean isJNDI() {
        // Also returns true for jndi:/SonicESB URLs, since this pattern accepts any jndi:/ URL.
        return jndiPattern.matcher(m_url).matches();
    }

    public XQConfiguration getConfig() {
        return null;
    }

    public XQAddress getWrappedAddress() {
        // The result is null for a URL-only instance before parseUrl succeeds.
        return m_wrappedAddress;
    }
  
}
