package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IJMSConnectionConfig;
import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.MFException;
import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.dirconfig.VersionOutofSyncException;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mx.config.ConfigServerUtility;
import com.bradetec.mx.config.util.SonicFSException;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.management.ObjectName;
import javax.naming.Context;
import javax.naming.NamingException;

import org.w3c.dom.Element;

/**
 * Driver class for the configuration object model. Provides methods for lookup
 * and writing operations.
 * <p>
 */
public final class XQConfigManager implements IXQConfigManager
{
    /**
     * Object to connect to the MF admin interface.
     */
    private XQViewHelper m_viewHelper;

    /**
     * Connection to the Directory Service
     */
    private JMSConnectorClient m_connector;

    /**
     * Container Context
     */
    private IComponentContext m_context;

    /**
     * Reference to the Directory Service.
     */
    private IDirectoryAdminService m_ds;

    private String m_url;
    private String m_domain;

    /**
     * Flag that indicates that the connection to the directory service is
     * local.
     */
    private boolean m_direct;

    /**
     * Utility used for local connections based on an XML configuration file.
     */
    private ConfigServerUtility m_csu;

    /**
     * Flag to enable caching of Config elements when looking up elements.
     */
    private boolean m_cacheEnabled;

    /**
     * Common name for the object name used for IDirectoryAdminService.
     */
    private static final String OBJNAME = ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE";

    private static final String DEFAULT_DOMAIN = "Domain1";

    private static final Map<String, XQConfigManager> m_configManagers = new Hashtable<String, XQConfigManager>();

    /**
     * Object to connect to the SonicFS file system
     */
    private SonicFSFileSystem m_fs;

    private boolean m_asDataElements = true;

    private Object m_utilityObject;

    /**
     * Returns one shared manager per domain and provider URL, building and registering a new one
     * on first use. A blank or missing URL or domain falls back to "default", so a null env maps
     * to the key "default.default".
     */
    public static XQConfigManager getInstance(Hashtable<?, ?> env)
    {
        String url = null;
        String domain = null;
        String user = null;
        String password = null;
        // Only when this system property is "true" does a newly built manager connect to the
        // directory service here. Otherwise the caller must connect it or supply a context.
        boolean isExtraContainer = Boolean.getBoolean("com.bradetec.xqimpl.config.isExtraContainer");

        if (env != null)
        {
            url = (String) env.get(Context.PROVIDER_URL);
            domain = (String) env.get("DOMAIN_NAME");
            user = (String) env.get("user");
            password = (String) env.get("password");

        }

        if (url == null || url.trim().length() == 0)
        {
            url = "default";
        }

        if (domain == null || domain.trim().length() == 0)
        {
            domain = "default";
        }

        String key = computeKey(domain, url);

        XQConfigManager manager = m_configManagers.get(key);

        if (manager == null)
        {
            // The private constructor already puts the new manager into m_configManagers, so it is
            // cached even when the connection below fails.
            manager = new XQConfigManager(domain, url);
            
            if ( isExtraContainer )
            {
                // Any connection failure is swallowed. The caller gets back a cached manager whose
                // m_ds is still null, and later lookups then depend on a component context.
                try
                {
                    manager.setDirectoryProxy(url, password, user, domain);
                }
                catch ( Exception e )
                {
                    //do nothing
                }
            }
        }

        return manager;
    }

    /**
     * Builds the cache key as domain + "." + url. For example, domain "default" and url "default"
     * give "default.default". removeInstance repeats this format and must stay in step with it.
     */
    private static String computeKey(String domain, String url)
    {
        return domain + "." + url;
    }

    /**
     * Rebuilds the key from the manager's current domain and URL. If either was changed after
     * registration, nothing is removed.
     */
    private static void removeInstance(XQConfigManager manager)
    {
        String key = manager.getDomain() + "." + manager.getProviderURL();
        m_configManagers.remove(key);
    }

    /**
     * Used only by getInstance. It registers the instance in the shared cache before any
     * connection exists.
     */
    private XQConfigManager(String domain, String url)
    {
        m_url = url;
        m_domain = domain;
        String key = computeKey(domain, url);
        m_configManagers.put(key, this);
    }

    @Deprecated
    public XQConfigManager(IDirectoryAdminService ds)
    {
        this(ds, "XQConfigManagerUser");
    }

    /**
     * Constructor
     * 
     * @param ds
     *        Reference to IDirectoryAdminService.
     * @param user
     *        SonicFS user
     */
    public XQConfigManager(IDirectoryAdminService ds, String user)
    {
        m_ds = ds;
        m_viewHelper = new XQViewHelper(m_ds);

        /*
         * Register the protocol handlers for sonicfs type references. This
         * allows XML Schemas that fetch schema references to use sonicfs: URIs
         * in schemaLocation.
         */
        Handler.registerSonicFSHandler();

        m_fs = new SonicFSFileSystem((IDirectoryFileSystemService) m_ds, user);
    }

    @Deprecated
    public XQConfigManager(IDirectoryAdminService ds, String url, String domainName)
    {
        this(ds, url, domainName, "XQConfigManagerUser");
    }

    /**
     * Constructor
     * 
     * @param ds
     *        Reference to IDirectoryAdminService.
     * @param url
     *        The URL of the service (needed for the key of the instance)
     * @param user
     *        SonicFS user
     * @param domainName
     *        name of domain
     */
    public XQConfigManager(IDirectoryAdminService ds, String url, String domainName, String user)
    {
        this(ds, user);
        m_url = url;
        m_domain = domainName;

        String key = computeKey(domainName, url);

        if (url.endsWith(".xml"))
            m_direct = true;

        m_configManagers.put(key, this);
    }

    public void setComponentContext(IComponentContext context)
    {
        m_context = context;
    }

    /**
     * Get Provider URL
     * 
     * @return String Provider URL
     */
    public String getProviderURL()
    {
        return m_url;
    }

    /**
     * Get the domain
     * 
     * @return String
     */
    public String getDomain()
    {
        return m_domain;
    }

    public boolean isAsDataElements()
    {
        return m_asDataElements;
    }

    public void setAsDataElements(boolean asConfigurations)
    {
        m_asDataElements = asConfigurations;
    }

    /**
     * Retrieve reference to the directory proxy by connecting to the container
     * through jmx.
     * 
     * @param url
     *        URL of the container
     * @param password
     *        Password used to connect to the container
     * @param user
     *        User used to connect to the container
     * @param domainName
     *        name of the domain in which the container is deployed
     */
    public void setDirectoryProxy(String url, String password, String user, String domainName) throws NamingException
    {
        // A null user or password is left out of the connection environment instead of being
        // stored as null, because Hashtable rejects null values.
        Map<String, String> env = new Hashtable<String, String>();
        env.put("ConnectionURLs", url);
        if (user != null)
            env.put("DefaultUser", user);

        if (password != null)
            env.put("DefaultPassword", password);

        try
        {
            if (url.endsWith(".xml"))
            {
                System.out.println("connecting locally");
                // ConfigServerUtilities will be used for local request
                // and it will take in XML configuration file.
                m_csu = new ConfigServerUtility();
                m_csu.connect(domainName, url, user, password, true);
                m_ds = (IDirectoryAdminService) m_csu.getDirectoryService();
                System.out.println("Created directory service");
                m_direct = true;
            }
            else
            {

                JMSConnectorAddress address = new JMSConnectorAddress((Hashtable) env);
                m_connector = new JMSConnectorClient();
                m_connector.connect(address, 10000);
                m_ds = new DirectoryServiceProxy(m_connector, new ObjectName(domainName != null ? domainName + OBJNAME
                        : DEFAULT_DOMAIN + OBJNAME));
            }

            // Calls the service once so that an unreachable or misconfigured service fails here
            // and not on the first lookup.
            m_ds.getDirectoryServiceVersion();

            // The view helper and file system are rebuilt only after the probe succeeds, so a
            // failed connect leaves the previous ones in place.
            m_viewHelper = new XQViewHelper(m_ds);

            /*
             * Register the protocol handlers for sonicfs type references. This
             * allows XML Schemas that fetch schema references to use sonicfs:
             * URIs in schemaLocation.
             */
            Handler.registerSonicFSHandler();

            m_fs = new SonicFSFileSystem((IDirectoryFileSystemService) m_ds, user);

        }
        catch (Exception e)
        {
            // Every failure, including a bad ObjectName or a refused connection, reaches the
            // caller as one NamingException that keeps the cause.
            NamingException ne = new NamingException("Cannot connect to Directory Service");
            ne.initCause(e);
            throw ne;
            }
    }

    /**
     * The default lookup resolves "{INHERIT_BUS_CONNECTION}" to an empty name until
     * setBusConnectionLookup installs a real one.
     */
    private IBusConnectionLookup m_busConnectionLookup = BusConnectionLookup;

    private static IBusConnectionLookup BusConnectionLookup = new
        IBusConnectionLookup ()
    {
        public String getBusConnectionName ()
        {
            return "";
        }
    };

    public void setBusConnectionLookup (IBusConnectionLookup busConnectionLookup)
    {
        m_busConnectionLookup = busConnectionLookup;
    }

    /**
     * Close any connection established by setDirectoryProxy.
     */
    public void close() throws NamingException
    {
        if (m_connector != null)
            m_connector.disconnect();

        if (m_direct)
        {
            try
            {
                if (m_csu != null)
                    m_csu.disconnect();
            }
            catch (Exception e)
            {
                NamingException ne = new NamingException("Cannot disconnect from Directory Service");
                ne.initCause(e);
                throw ne;
            }
        }

        m_ds = null;
        m_fs = null;
        m_connector = null;
        m_viewHelper = null;

        removeInstance(this);
    }

    /**
     * Retrieve reference to the directory proxy if we are connected.
     * 
     * @return DirectoryProxy Reference to the DirectoryProxy
     * @deprecated use getDirectoryService()
     */
    @Deprecated
    public DirectoryServiceProxy getDirectoryProxy()
    {
        // This cast throws ClassCastException when the service was obtained locally or passed in
        // directly.
        return (DirectoryServiceProxy) m_ds;
    }

    /**
     * Retrieve reference to the directory service if we are connected.
     * 
     * @return IDirectoryAdminService
     */
    public IDirectoryAdminService getDirectoryService()
    {
        return m_ds;
    }

    /**
     * Returns true if using xml file for local request.
     * 
     * @return boolean Flag to indicate using file scheme for local request.
     */
    public boolean isDirectConnect()
    {
        return m_direct;
    }

    /**
     * Get Connector Client
     * 
     * @return JMSConnectorClient
     */
    public JMSConnectorClient getConnectorClient()
    {
        return m_connector;
    }

    /**
     * Get Component Context
     * 
     * @return Component Context
     */
    public IComponentContext getComponentContext()
    {
        return m_context;
    }

    /**
     * Resolves a name in this order. First, a name that parses as a URI is read from that URI.
     * Next, in file mode it is turned into the default URI for the type and resolved again.
     * Otherwise it is read from the directory service, or from the container context when no
     * service is set. throwOnNull decides whether a missing element is an exception or null.
     */
    private IElement getElement(String name, String type, boolean useMFCache, boolean throwOnNull)
        throws XQConfigurationException
    {
        if (null != XQConfigHelper.asURI(name))
            return getElementFromURI(name, null, type, throwOnNull);

        if (handleAsFiles(type))
        {
            String uri = XQConfigHelper.createDefaultURI(name, type);

            return getElement(uri, type, useMFCache, throwOnNull);
        }

        String elementName = XQConfigHelper.buildPath(name, type);
        IElement element = null;

        try
        {
            if (m_ds != null)
            {
                // Containers are read through the view helper and not by element path.
                if (type.equals("XQ_CONTAINER"))
                    element = m_viewHelper.getContainer(name);
                else
                    element = m_ds.getElement(elementName, true);

            }
            else
            {
                // Without a directory service, the component context is the only source left.
                if (m_context == null)
                    throw new IllegalStateException("XQConfigManager is not initialized properly."
                            + " Neiter directory service nor container context is available.");

                // If MF should update the cache upon changes of Config elements.
                boolean notifyChanges = type.equals("XQ_CONTAINER") || type.equals("connection");
                // Only containers and connections ask MF to track changes, and the third argument
                // is true when the MF cache is to be bypassed.
                element = m_context.getConfiguration(elementName, notifyChanges, !useMFCache);
            }
        }
        catch (Exception e)
        {
            // Every lookup failure is wrapped, so an unreachable service and a malformed name look
            // the same to the caller.
            throw new XQConfigurationException("Failed to lookup element " + elementName
                    + " in the Directory Service", e);
        }

        if (throwOnNull && element == null)
            throw new XQConfigurationException("There is no element " + elementName + " in the Directory Service");

        return element;
    }

    /**
     * Parses the XML at the URI, or uriContent when given, into a new element. The root element's
     * local name gives the type. A parse failure gives null only when throwOnNull is false, but a
     * type mismatch always throws.
     */
    private IElement getElementFromURI(String uri, InputStream uriContent, String expectedType, boolean throwOnNull)
        throws XQConfigurationException
    {
        setupSonicFSHandlerIfNeeded();

        Element element;
        try
        {
            element = XQConfigHelper.parseURI(uri, uriContent, null);
        }
        catch (XQConfigurationException e)
        {
            if (throwOnNull)
                throw e;

            return null;
        }

        String inferedType = element.getLocalName();
        if (expectedType != null && !inferedType.equals(expectedType))
        {
            throw new XQConfigurationException("The type found in the XML document and the requested type don't match.");
        }

        IElement dirElement = XQConfigHelper.createElement(uri, inferedType);
        XQConfigHelper.createConfigElement(element, dirElement);

        try
        {
            // Records where the element came from so it can be traced back to its URI.
            dirElement.getAttributes().setStringAttribute("source_uri", uri);
        }
        catch (ConfigException e)
        {
            throw new XQConfigurationException(e);
        }
        return dirElement;
    }

    /**
     * Points the sonicfs handler at the current directory service before a sonicfs: URI is parsed.
     * With no service the handler is left unchanged.
     */
    private void setupSonicFSHandlerIfNeeded()
    {
        if (m_ds != null)
            Handler.setDirectoryService((IDirectoryFileSystemService) m_ds);
    }

    /**
     * Lookup method to retrieve XQConfiguration objects from the Directory
     * Service without raising exceptions. If not found returns null.
     * 
     * @param name
     *        Name of the configuration.
     * @param expectedType
     *        Type of the configuration.
     * @return IConfiguration Configuration found in the Directory Service.
     * @throws XQConfigurationException
     *         Exception occurred trying to converted Directory Service
     *         IElement.
     */
    public IConfiguration lookupSafe(String name, String expectedType) throws XQConfigurationException
    {
        // Passes throwOnNull as false, so a missing element gives null. Lookup failures and
        // unknown types still throw.
        IElement element = getElement(name, expectedType, m_cacheEnabled, false);

        if (element != null)
        {
            return createFromElement(element.getIdentity().getType(), element);
        }

        return null;
    }

    /**
     * Lookup method to retrieve XQConfiguration objects from the Directory
     * Service.
     * 
     * @param name
     *        Name of the configuration.
     * @param type
     *        Type of the configuration.
     * @return IConfiguration Configuration found in the Directory Service.
     * @throws XQConfigurationException
     *         Exception occurred trying to converted Directory Service
     *         IElement.
     * @see IXQConfigManager
     */
    public IConfiguration lookup(String name, String type) throws XQConfigurationException
    {
        return lookup(name, type, m_cacheEnabled);
    }

    /**
     * Lookup method to retrieve XQConfiguration objects from the Directory
     * Service. It gives the possibility to force bypassing the MF cache, so
     * that {@link #doesElementExist(String, String)} could work with m_cacheEnabled=false 
     * 
     * @param name
     *        Name of the configuration.
     * @param expectedType
     *        Type of the configuration.
     * @return IConfiguration Configuration found in the Directory Service.
     * @throws XQConfigurationException
     *         Exception occurred trying to converted Directory Service
     *         IElement.
     * @see IXQConfigManager
     */
    public IConfiguration lookup(String name, String expectedType, boolean useMFCache) throws XQConfigurationException
    {
        IElement element = getElement(name, expectedType, useMFCache, true);
        return createFromElement(element.getIdentity().getType(), element);
    }

    /**
     * The type selects the configuration class. A type with no known class throws instead of
     * returning null.
     */
    private IConfiguration createFromElement(String type, IElement element) throws XQConfigurationException
    {
        IConfiguration config = XQConfigHelper.createConfigObject(this, type);

        if (config == null)
            throw new XQConfigurationException("Failed to lookup element. Unknown Type " + type);

        config.initFromDS(element);

        return config;
    }

    /**
     * Lookup the indicated element and empty its contents.
     * 
     * @param name
     *        The name of the element.
     * @param type
     *        The type of the element.
     * @return Element An Element object with its attributes deleted.
     * @throws XQConfigurationException
     *         if the configuration could not be retrieved.
     */
    public IElement getEmptiedElement(String name, String type) throws XQConfigurationException
    {
        return getEmptiedElement(name, type, m_cacheEnabled);
    }

    /**
     * Returns the stored element with every attribute removed, ready to be refilled and written
     * back under the same identity. createBPEService uses this to overwrite an existing service.
     */
    public IElement getEmptiedElement(String name, String type, boolean useMFCache) throws XQConfigurationException
    {
        IElement element = getElement(name, type, useMFCache, true);

        try
        {
            IAttributeSet attributes = element.getAttributes();
            if (attributes == null)
                return element;

            Iterator keys = attributes.getAttributes().keySet().iterator();

            while (keys.hasNext())
            {
                attributes.deleteAttribute((String) keys.next());
            }
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to delete element " + name + " contents.", e);
        }

        return element;
    }

    /**
     * Lookup method to determine if a configuration object exists.
     * 
     * @param name
     *        Name of the configuration.
     * @param type
     *        Type of the configuration.
     */
    public boolean doesElementExist(String name, String type)
    {
        return doesElementExist(name, type, m_cacheEnabled);
    }

    /**
     * Any lookup failure counts as "does not exist", so a connection error also returns false.
     */
    public boolean doesElementExist(String name, String type, boolean useMFCache)
    {
        try
        {
            return (getElement(name, type, useMFCache, false) != null);
        }
        catch (XQConfigurationException xce)
        {
            // Ignores it
        }

        return false;
    }

    /**
     * This call is used to write the component configuration object to the
     * Directory Service.
     * 
     * @param configuration
     *        The configuration object to be written to the Directory Service.
     * @param name
     *        String The name of the component.
     * @param type
     *        String The type of the component.
     * @see IXQConfigManager
     */
    public void writeComponentToDS(IConfiguration configuration, String name, String type)
        throws XQConfigurationException
    {
        URI uri;
        if ((uri = XQConfigHelper.asURI(name)) != null)
        {
            writeToURI(configuration, uri);
            return;
        }

        if (configuration instanceof XQFileConfig)
        {
            // a resource file is written as the SonicFS file of its name
            String path = XQConfigHelper.buildPath(name, type);
            try
            {
                m_fs.updateFile(path, ((XQFileConfig) configuration).getBytes(), true);
                configuration.setParent(this);
                configuration.setElement(m_ds.getElement(path, true));
            }
            catch (Exception e)
            {
                throw new XQConfigurationException("Failed to write file " + path + " to Directory Service", e);
            }
            return;
        }

        if (handleAsFiles(type))
        {
            String defaultUri = XQConfigHelper.createDefaultURI(name, type);
            // Passes a null type. The default URI makes the recursive call take the URI branch.
            writeComponentToDS(configuration, defaultUri, null);

            if (("process").equals(type))
            {
                // After Process is saved create BPE Service
                createBPEService(configuration, name);
            }

            return;
        }

        try
        {
            IElement element = configuration.getElement();

            // In directory mode the BPE service is written before the process itself.
            if (type.equals("process"))
                createBPEService(configuration, name);

            configuration.setParent(this);

            String elementName = XQConfigHelper.buildPath(name, type);

            // Container license types need their directory chain to exist before setElement.
            if (type.startsWith("license/sonicxq/container"))
            {
                // Make sure the directory hierarchy for this type exists.
                String path = XQConfigHelper.buildPath(null, type);
                createDirectoryAndParents(path);
            }

            if (type.equals("XQ_CONTAINER"))
            {
                IAttributeSet containerAttributeset = element.getAttributes();
                // A new container with no ARCHIVE_NAME gets the default archive name before it is
                // stored.
                if (containerAttributeset.getAttribute("ARCHIVE_NAME") == null)
                {
                    containerAttributeset.setStringAttribute("ARCHIVE_NAME",
                            IConfigConstants.CONTAINER_ARCHIVE_NAME);
                }

                m_viewHelper.createContainer(name, ((IDirElement) element).doneUpdate());
                configuration.setElement(m_viewHelper.getContainer(name));
            }
            else
            {
                m_ds.setElement(((IDirElement) element).doneUpdate(), null);
                configuration.setElement(m_ds.getElement(elementName, true));
            }
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to write component to Directory Service", e);
        }
    }

    /**
     * License types always stay as directory elements. Every other type is handled as a SonicFS
     * file only when m_asDataElements is false. A null type counts as a non-license type.
     */
    private boolean handleAsFiles(String type)
    {
        boolean staysAsConfig = (
            type != null && 
            (type.startsWith("license/sonicxq/container") || type.startsWith("license/sonicxq")));
        
        return !m_asDataElements && !staysAsConfig;
    }

    /**
     * Only file and sonicfs URIs are supported, and the content is always encoded as UTF-8. For
     * sonicfs, the parent directories are created first, and a container configuration is also
     * mirrored into an MF component.
     */
    private void writeToURI(IConfiguration configuration, URI uri) throws XQConfigurationException
    {
        String xml = configuration.serializeToXML();
        byte[] content;
        try
        {
            content = xml.getBytes("utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
            throw new XQConfigurationException(e); // should never happen
        }

        String scheme = uri.getScheme();
        String path = uri.getPath();

        if ("file".equals(scheme))
        {
            try
            {
                OutputStream os = new FileOutputStream(path);
                os.write(content);
                os.close();
            }
            catch (FileNotFoundException e)
            {
                throw new XQConfigurationException(e);
            }
            catch (IOException e)
            {
                throw new XQConfigurationException(e);
            }
        }
        else
        {
            if (!("sonicfs".equals(scheme)))
                throw new XQConfigurationException("The scheme " + scheme + " is not supported.");

            int lastSlash = path.lastIndexOf("/");
            // A file directly under the root, with its last slash at index 0, has no parent
            // directory to create.
            if (lastSlash > 0)
            {
                String parentPath = path.substring(0, lastSlash);
                try
                {
                    m_fs.createDirectoryPath(parentPath);
                }
                catch (SonicFSException e)
                {
                    // silently ignore - assume subdirectory already exists
                }
            }

            try
            {
                m_fs.updateFile(path, content, true);
            }
            catch (SonicFSException e)
            {
                throw new XQConfigurationException(e);
            }

            if (configuration instanceof XQContainerConfig)
            {
                XQContainerConfig esbContainer = (XQContainerConfig) configuration;
                createESBContainerMFComponent(esbContainer, uri);
            }
        }
    }

    /**
     * The MF component lives at the file path with the container extension removed. For example,
     * with an extension ".x", "/a/c1.x" maps to "/a/c1". Paths without the extension are rejected.
     */
    private void createESBContainerMFComponent(XQContainerConfig esbContainer, URI uri) throws XQConfigurationException
    {
        String path = uri.getPath();
        String extension = XQConfigHelper.getExtension("XQ_CONTAINER");
        String configPath = path;
        if (path.endsWith(extension))
        {
            configPath = path.substring(0, path.length() - extension.length());

            IDirectoryFileSystemService dsfs = (IDirectoryFileSystemService) m_ds;
            try
            {
                IDirElement element = dsfs.getFSElement(configPath, true);

                // check if we have a new MF component
                boolean newElement = false;
                if (null == element)
                {
                    element = ElementFactory.createElement(configPath, "XQ_CONTAINER", "5.0");
                    newElement = true;
                }

                // hack the esb-config to fit the current configuration
                IElement original = esbContainer.getElement();
                // writeToDS writes into whatever element the configuration currently holds. The
                // element is swapped in for this one call, and the finally block puts the original
                // back even when the write fails.
                try
                {
                    esbContainer.setElement(element);
                    esbContainer.writeToDS();
                }
                finally
                {
                    esbContainer.setElement(original);
                }

                element.getAttributes().setStringAttribute("config_uri", uri.toString());

                // An existing component is updated with a delta. A new one is created whole. Both
                // get the tools meta attributes.
                if (!newElement)
                {
                    dsfs.updateFSElement((IDeltaDirElement) element.doneUpdate());
                    dsfs.setMetaAttributes(configPath, XQViewHelper.buildToolsAttributes());
                }
                else
                {
                    dsfs.createFSElement((IDirElement) element.doneUpdate());
                    dsfs.setMetaAttributes(configPath, XQViewHelper.buildToolsAttributes());
                }
            }
            catch (DirectoryServiceException e)
            {
                throw new XQConfigurationException(e);
            }
            catch (ReadOnlyException e)
            {
                throw new XQConfigurationException(e);
            }
            catch (AttributeSetTypeException e)
            {
                throw new XQConfigurationException(e);
            }
            catch (ConfigException e)
            {
                throw new XQConfigurationException(e);
            }
        }
        else
        {
            throw new XQConfigurationException("Path does not end in " + extension + ": " + path);
        }
    }

    /**
     * Recursive method to ensure that all the directories defined for the given
     * path are created. If a directory already exists then it is not created.
     * If the directory does not exist it will be created.
     * 
     * @param path
     *        Path of directories representing an XQ element
     */
    public void createDirectoryAndParents(String path) throws DirectoryServiceException
    {
        try
        {
            m_ds.listDirectories(path);
        }
        catch (DirectoryServiceException e)
        {
            int pos = path.lastIndexOf("/");

            if (pos > 0)
                createDirectoryAndParents(path.substring(0, pos));

            m_ds.createDirectory(path);
        }
    }

    /**
     * Method used to delete an XQConfiguration element from the Directory
     * Service.
     * 
     * @param name
     *        Name of the configuration.
     * @param type
     *        Type of the configuration.
     * @exception XQConfigurationException
     *            if the configuration could not be removed.
     * @see IXQConfigManager
     */
    public void deleteElement(String name, String type) throws XQConfigurationException
    {
        // A manager running only on a component context has no directory service and cannot
        // delete.
        if (m_ds == null)
            throw new XQConfigurationException("Delete operation not allowed during Runtime.");
        
        URI uri;
        if ((uri = XQConfigHelper.asURI(name)) != null)
        {
            deleteURI(uri);
            return;
        }

        if (handleAsFiles(type))
        {
            String defaultUri = XQConfigHelper.createDefaultURI(name, type);
            deleteElement(defaultUri, null);

            // In file mode, deleting a process also deletes its BPE service, and a failure there
            // is not caught.
            if (("process").equals(type))
                deleteElement(name, "service");

            return;
        }

        String elementName = XQConfigHelper.buildPath(name, type);
        try
        {
            if (type.equals("XQ_CONTAINER"))
                m_viewHelper.deleteContainer(name);
            else
                m_ds.deleteElement(elementName, null);

            // In directory mode, a missing BPE service is only logged, so the process delete still
            // succeeds.
            if (type.equalsIgnoreCase("process"))
            {
                try
                {
                    m_ds.deleteElement(XQConfigHelper.buildPath(name, "service"), null);

                }
                catch (Exception e)
                {
                    // That's okay. The BPE service for the process may be missing.
                    System.out.println("Failed to delete BPE Service for Process " + name);
                }
            }

        }
        catch (Exception e)
        {
            // Only the message of the cause is kept, and the cause itself is not chained.
            throw new XQConfigurationException("Cannot delete Element from Directory Service " + e.getMessage());
        }
    }

    /**
     * A target that is already missing is not an error, for both files and sonicfs entries. For
     * sonicfs, any matching container MF component is removed as well.
     */
    private void deleteURI(URI uri) throws XQConfigurationException
    {
        String scheme = uri.getScheme();
        String path = uri.getPath();

        if ("file".equals(scheme))
        {
            File file = new File(path);
            if (file.exists() && !file.delete())
                throw new XQConfigurationException("Cannot delete file " + path);
        }
        else
        {
            if (!("sonicfs".equals(scheme)))
                throw new XQConfigurationException("The URI scheme " + scheme + " is not supported for deletes.");

            try
            {
                if (m_fs.exists(path))
                {
                    m_fs.deleteFile(path);
                }
            }
            catch (SonicFSException e)
            {
                throw new XQConfigurationException(e);
            }

            deleteESBContainerMFComponent(path);
        }
    }

    private void deleteESBContainerMFComponent(String path) throws XQConfigurationException
    {
        String extension = XQConfigHelper.getExtension("XQ_CONTAINER");
        if (path.endsWith(extension))
        {
            String configPath = path.substring(0, path.length() - extension.length());
            try
            {
                ((IDirectoryFileSystemService) m_ds).deleteFSElement(configPath);
            }
            catch (VersionOutofSyncException e)
            {
                throw new XQConfigurationException("Cannot delete ESB container due to: " + e.getMessage(), e);
            }
            catch (DirectoryServiceException e)
            {
                throw new XQConfigurationException("Cannot delete ESB container due to: " + e.getMessage(), e);
            }
        }
    }

    /**
     * Returns Map of elements with type contained by certain directory
     * 
     * @param type
     *        XQ type for which configuration is looked for.
     * @return Map of String, where the keys are names of elements and values are
     *         classname strings.
     * @throws XQConfigurationException
     *         on failure.
     */
    public Map<String, String> listElementsName(String type) throws XQConfigurationException
    {

        if (handleAsFiles(type))
            return listSonicFSConfigurations(type);

        String classname = XQConfigHelper.getClassname(type);
        if (classname == null)
            throw new XQConfigurationException("Unknown classname for type " + type);

        Map<String, String> configElements = new HashMap<String, String>();
        try
        {
            if (type.equals("XQ_CONTAINER"))
            {
                // Container names come back as full paths, and only the last segment is kept as
                // the key.
                List<String> names = m_viewHelper.listContainers();

                for (int i = 0; i < names.size(); i++)
                {
                    String path = names.get(i);

                    configElements.put(path.substring(path.lastIndexOf('/') + 1), classname);
                }

                return configElements;
            }

            String dirName = "/" + XQConfigHelper.getDirectory(type);

            // A type whose directory is missing gives an empty map and not an error.
            if (!checkDirectoryExists(dirName))
                return configElements;

            if (m_ds != null)
            {
                IElementIdentity[] dirElements = m_ds.listElements(dirName);

                for (int i = 0; i < dirElements.length; i++)
                {
                    String[] namecomponents = dirElements[i].getNameComponents();
                    configElements.put(namecomponents[namecomponents.length - 1], classname);
                }
            }
            else
            {
                IElement[] dirElements = m_context.getConfigurations(dirName, false);

                for (int i = 0; i < dirElements.length; i++)
                {
                    String[] namecomponents = dirElements[i].getIdentity().getNameComponents();
                    configElements.put(namecomponents[namecomponents.length - 1], classname);
                }
            }
        }
        catch (Exception e)
        {
            throw new XQConfigurationException(e.getMessage());
        }

        return configElements;

    }

    /**
     * An entry directly inside the type's own directory is keyed by its bare name. For example,
     * with fsDir "/d/" and extension ".e", "/d/n.e" gives "n". Entries elsewhere are keyed by
     * their full sonicfs URI.
     */
    private Map<String, String> listSonicFSConfigurations(String type) throws XQConfigurationException
    {
        String classname = XQConfigHelper.getClassname(type);
        if (classname == null)
            throw new XQConfigurationException("Unknown classname for type " + type);

        Map<String, String> configElements = new HashMap<String, String>();

        String extension = XQConfigHelper.getExtension(type);
        String fsDir = XQConfigHelper.getFsDirectory(type);
        String rootDir = "/";
        try
        {
            String[] entries = m_fs.list(rootDir, true, false, extension);
            for (String entry : entries)
            {
                String regex = "^" + fsDir + "[^/]*" + extension + "$";
                if (entry.matches(regex))
                {
                    String name = entry.substring(fsDir.length(), entry.length() - extension.length());
                    configElements.put(name, classname);
                }
                else
                {
                    URI uri = new URI("sonicfs", "", entry, null);
                    configElements.put(uri.toString(), classname);
                }
            }

            return configElements;
        }
        catch (SonicFSException e)
        {
            throw new XQConfigurationException(e);
        }
        catch (URISyntaxException e)
        {
            throw new XQConfigurationException(e);
        }
    }

    /**
     * Returns all configurations of certain directory.
     * 
     * @param type
     *        XQ type for which configuration is looked for.
     * @return IConfiguration[] array objects representing the requested
     *         configurations.
     * @throws XQConfigurationException
     *         on failure.
     */
    public IConfiguration[] getAllConfigurations(String type) throws XQConfigurationException
    {
        List<IConfiguration> configElements = new ArrayList<IConfiguration>();
        try
        {
            // Files are read from SonicFS, and the return inside the try means their exceptions
            // are also wrapped by the catches below.
            if (handleAsFiles(type))
                return getAllSonicFSConfigurations(type);

            String dirName = "/" + XQConfigHelper.getDirectory(type);

            if (!checkDirectoryExists(dirName))
                return configElements.toArray(new IConfiguration[0]);

            IElement[] elements;

            if (("XQ_CONTAINER").equals(type))
            {
                elements = m_viewHelper.getAllContainers();
            }
            else
            {
                if (m_ds != null)
                {
                    elements = m_ds.getAllElementsCompressed(dirName, true);
                }
                else
                {
                    elements = m_context.getConfigurations(dirName, false);
                }
            }

            // Every element is built using the requested type and not the element's own type.
            for (IElement element : elements)
                configElements.add(createFromElement(type, element));
        }
        catch (DirectoryServiceException e)
        {
            throw new XQConfigurationException(e.getMessage(), e);
        }
        catch (Exception e)
        {
            throw new XQConfigurationException(e.getMessage(), e);
        }

        return configElements.toArray(new IConfiguration[configElements.size()]);
    }

    /**
     * Fetches all matching files as one zip stream and parses each entry in place. Entries that
     * fail to parse are skipped, because throwOnNull is false. A type mismatch still throws.
     */
    private IConfiguration[] getAllSonicFSConfigurations(String type) throws XQConfigurationException
    {
        List<IConfiguration> configElements = new ArrayList<IConfiguration>();

        String extension = XQConfigHelper.getExtension(type);
        String fsDir = "/";
        try
        {
            InputStream is = m_fs.getFiles(fsDir, true, extension);
            if (null != is)
            {
                ZipInputStream zis = new ZipInputStream(is);
                // The parser may close the stream it is given. The wrapper keeps that from closing
                // the zip, so the loop can move on to the next entry.
                InputStream wrapper = new DontCloseInputStream(zis);

                try
                {
                    ZipEntry zipEntry;
                    while ((zipEntry = zis.getNextEntry()) != null)
                    {
                        if (!zipEntry.isDirectory())
                        {
                            String name = zipEntry.getName();
                            URI uri = new URI("sonicfs", "", name, null);
                            IElement element = getElementFromURI(uri.toString(), wrapper, type, false);
                            if (null != element)
                                configElements.add(createFromElement(element.getIdentity().getType(), element));
                        }
                        zis.closeEntry();
                    }
                }
                catch (IOException e)
                {
                    throw new XQConfigurationException(e);
                }
                catch (URISyntaxException e)
                {
                    throw new XQConfigurationException(e);
                }
                finally
                {
                    try
                    {
                        zis.close();
                    }
                    catch (IOException e)
                    {
                        // ignore
                        }
                    }
            }
        }
        catch (SonicFSException e)
        {
            throw new XQConfigurationException(e);
        }

        return configElements.toArray(new IConfiguration[configElements.size()]);
    }

    /**
     * Passes reads through to the zip stream but ignores close. The owner closes the zip itself.
     */
    private static final class DontCloseInputStream extends InputStream
    {
        private final ZipInputStream m_zipInputStream;

        public DontCloseInputStream(ZipInputStream zipInputStream)
        {
            m_zipInputStream = zipInputStream;
        }

        public int read() throws IOException
        {
            return m_zipInputStream.read();
        }

        public int read(byte[] b) throws IOException
        {
            return m_zipInputStream.read(b);
        }

        public int read(byte[] b, int off, int len) throws IOException
        {
            return m_zipInputStream.read(b, off, len);
        }

        public void close() throws IOException
        {
            // don't do anything
        }
    }

    /**
     * Returns all configurations names of the subdirectories of certain type.
     * 
     * @param type
     *        XQ type for which subdirectories are checked.
     * @return Map of String, where the keys are names of subdirs and values are
     *         empty strings.
     * @throws XQConfigurationException
     *         on failure.
     */
    public Map<String, String> listSubdirectories(String type) throws XQConfigurationException
    {
        Map<String, String> subdirs = new HashMap<String, String>();

        try
        {
            String dirName = "/" + XQConfigHelper.getDirectory(type);

            // A missing type directory gives an empty map. Unlike the other listings, this one
            // needs a directory service.
            if (checkDirectoryExists(dirName))
            {
                IDirIdentity[] ids = m_ds.listDirectories(dirName);

                for (int i = 0; i < ids.length; i++)
                {
                    String[] namecomponents = ids[i].getNameComponents();
                    subdirs.put(namecomponents[namecomponents.length - 1], "");
                }
            }
        }
        catch (Exception e)
        {
            throw new XQConfigurationException(e.getMessage());
        }

        return subdirs;
    }

    /**
     * Check if directory exists.
     * 
     * @param dirName
     *        Directory name.
     * @return boolean flag showing if directory exists.
     * @throws XQConfigurationException
     *         on failure.
     */
    private boolean checkDirectoryExists(String dirName) throws XQConfigurationException
    {
        try
        {
            int separator = 0;

            if (separator < 0)
                return false;

            separator = dirName.indexOf("/", separator + 1);

            if (separator < 0)
            {
                if (m_ds != null)
                {
                    return (m_ds.getIdentity(dirName) != null);
                }
                else
                {
                    return (m_context.getConfigurations(dirName, false) != null);
                }
            }

            String parentDir = dirName.substring(0, separator);

            if (m_ds != null)
            {
                return (m_ds.getIdentity(parentDir) != null);
            }
            else
            {
                return (m_context.getConfigurations(dirName, false) != null);
            }
        }
        catch (Exception e)
        {
            throw new XQConfigurationException(e.getMessage());
        }
    }

    // Create BPE Service from BPE Process
    private void createBPEService(IConfiguration configuration, String name) throws XQConfigurationException
    {
        XQProcessConfig process;
        try
        {
            if (configuration instanceof XQProcessConfig)
                process = (XQProcessConfig) configuration;
            else
            {
                IElement element = configuration.getElement();

                process = new XQProcessConfig(this);
                process.initFromDS(element);
            }

            String entryEndpoint = process.getEntryEndpoint();
            if (entryEndpoint != null && !("").equals(entryEndpoint))
            {
                IElement dsElement;

                try
                {
                    // Always reads past the MF cache, so an existing service is found even when
                    // its cached copy is out of date.
                    dsElement = getEmptiedElement(name, "service", false);
                }
                catch (XQConfigurationException e)
                {
                    dsElement = null;
                }

                XQServiceConfig service = new XQServiceConfig(this);

                if (dsElement == null)
                {
                    service.createElement(name);
                }
                else
                {
                    service.setElement(dsElement);
                }

                service.setName(process.getName());
                service.setServiceType("BPEType");

                service.setEntryEndpoint(process.getEntryEndpoint());
                service.setFaultEndpoint(process.getFaultEndpoint());
                service.setRejectedMessageEndpoint(process.getRejectedMessageEndpoint());
                service.setWSDLUrl(process.getWSDLUrl());

                XQParametersImpl params = new XQParametersImpl();
                params.setParameter("process", 1, process.getName());
                service.setParameters(params);

                service.writeToDS();

                writeComponentToDS(service, name, "service");
            }
            else
            {
                // Delete BPE Service if the BPE Process is modified and does not have an entry endpoint.
                try
                {
                    // The service may never have existed, so a failure here is only logged.
                    deleteElement(name, "service");
                }
                catch (Exception e)
                {
                    System.out.println("Failed to delete BPE Service for Process " + name);
                }
            }
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to create BPE Service for Process", e);
        }
    }

    public void setUtilityObject(Object utility)
    {
        m_utilityObject = utility;
    }

    public Object getUtilityObject()
    {
        return m_utilityObject;
    }

    public Object lookupJNDIEntry(String name) throws XQConfigurationException
    {
        try
        {
            // Needs a component context. Without one this throws NullPointerException and not
            // XQConfigurationException.
            Object obj = m_context.getInitialContext().lookup(name);
            if (obj == null)
            {
                throw new XQConfigurationException("JNDI entry '" + name + "' returned no object.");
            }
            return obj;
        }
        catch (NamingException e)
        {
            throw new XQConfigurationException("JNDI lookup for entry '" + name + "' failed.", e);
        }
    }

    /**
     * Returns the resolved connection URLs set for a connectionName using the java implementation of the adapter.
     * @param connectionName The connectionName of the connection
     * @return String The connection URLs for the particular connection
     * @throws XQConfigurationException
     *         if the connection config with the given name could not be looked up.
     */
    public String getResolvedConnectionURLs(String connectionName) throws XQConfigurationException
    {
       XQConnectionConfig connectionConfig = lookupConnectionConfig(connectionName);
       IJMSConnectionConfig jmsConnectionConfig = (IJMSConnectionConfig) connectionConfig.getAdapter();
       return jmsConnectionConfig.getResolvedConnectionURLs();
    }

    /**
     * Allow this implementation of IXQConfigManager to support enabling and disabling the
     * cache of configurations.
     */
    public void setCacheEnabled(boolean cacheEnabled)
    {
        m_cacheEnabled = cacheEnabled;
    }

    public boolean getCacheEnabled()
    {
        return m_cacheEnabled;
    }

    public XQEndpointTypeConfig lookupEndpointTypeConfig(String name) throws XQConfigurationException
    {
        return (XQEndpointTypeConfig)lookup(name, "endpointType");
    }

    public XQEndpointConfig lookupEndpointConfig(String name) throws XQConfigurationException
    {
        return (XQEndpointConfig)lookup(name, "endpoint");
    }

    public XQConnectionTypeConfig lookupConnectionTypeConfig(String name) throws XQConfigurationException
    {
        return (XQConnectionTypeConfig)lookup(name, "connectionType");
    }

    public XQConnectionConfig lookupConnectionConfig(String name) throws XQConfigurationException
    {
        // This placeholder name is replaced by the bus connection name from the installed lookup
        // before the lookup runs.
        if ("{INHERIT_BUS_CONNECTION}".equals (name))
            name = m_busConnectionLookup.getBusConnectionName ();
        return (XQConnectionConfig)lookup(name, "connection");
    }

    public XQServiceTypeConfig lookupServiceTypeConfig(String name) throws XQConfigurationException
    {
        return (XQServiceTypeConfig)lookup(name, "serviceType");
    }

    public XQServiceConfig lookupServiceConfig(String name) throws XQConfigurationException
    {
        return (XQServiceConfig)lookup(name, "service");
    }

    public XQProcessConfig lookupProcessConfig(String name) throws XQConfigurationException
    {
        return (XQProcessConfig)lookup(name, "process");
    }

    public XQGlobalConfig lookupGlobalConfig() throws XQConfigurationException
    {
        return (XQGlobalConfig)lookup("settings", "global");
    }

    public XQAccessorConfig lookupAccessorConfig(String name) throws XQConfigurationException
    {
        return (XQAccessorConfig)lookup(name, "accessor");
    }

    public XQContainerConfig lookupContainerConfig(String name) throws XQConfigurationException
    {
        return (XQContainerConfig)lookup(name, "XQ_CONTAINER");
    }

    /**
     * The annotation is stored in SonicFS as <annotations root>/<type>/<name>.annotation, and
     * containers use "container" as their type. For example, container "c1" maps to
     * "/Resources/SonicESB/Annotations/container/c1.annotation". A read failure gives null.
     */
    public String getAnnotation(XQConfiguration config)
    {
        String type = config.getType();
        String name = config.getName();

        type = getAdaptedType(type);

        String path = getAnnotationTypePath(type) + "/" +
                name + "." + "annotation";
        try
        {
            return m_fs.getContent(path);
        }
        catch (SonicFSException fse)
        {
            return null;
        }
    }

    public void setAnnotation(XQConfiguration config, String data)
    {
        String type = config.getType();
        String name = config.getName();

        type = getAdaptedType(type);

        String typePath = getAnnotationTypePath(type);
        if (!m_fs.isDirectory(typePath))
            createDirectoryPath(typePath);

        String path = typePath + "/" +
                name + "." + "annotation";
        try
        {
            // A null value removes the annotation file, while any other value replaces it. Write
            // failures are ignored.
            if (data == null)
            {
                if (m_fs.isFile(path))
                    m_fs.deleteFile(path);
            }
            else
            {
                m_fs.updateFile(path, data, true);
            }
        }
        catch (SonicFSException fse)
        {
            // silently ignore annotation update on failure
        }
    }

    private static String getAnnotationTypePath(String type)
    {
        return "/Resources/SonicESB/Annotations" + "/" + type;
    }

    private void createDirectoryPath(String path)
    {
        if (m_fs == null)
            return; // nothing to do

        try
        {
            m_fs.createDirectoryPath(path);
        }
        catch (SonicFSException fse)
        {
            // ignore silently
        }
    }

    private String getAdaptedType(String type)
    {
        if ("XQ_CONTAINER".equals(type))
            return "container";

        return type;
    }

    /**
     * Retrieve the InputStream for the resource pointed to by the URI.
     */
    public InputStream fetchFile(String url) throws IOException
    {
        try
        {
            String path = url.substring("sonicfs:///".length() - 1);

            // Access the locally cached file in the container.
            if (m_context != null)
            {
                // Inside a container the file must be reported as available, with status 1, and it
                // is then served from the local cache. Without a context it is read directly from
                // SonicFS, or null is returned when there is none.
                int avail = m_context.checkFSConfiguration(path);
                if (avail != 1)
                {
                    throw new IOException(url
                            + " is not available in the container cache nor the Directory Service.");
                }
                File fileInCache = m_context.getLocalFile(url);
                if (fileInCache != null)
                {
                    return new FileInputStream(fileInCache);
                }
                return null;
            }

            // here is the code executed if not running in a container
            if (m_fs == null)
                return null;

            return m_fs.getInputStream(path);
        }
        catch (SonicFSException e)
        {
            IOException ioe = new IOException(e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
        catch (MFException e)
        {
            IOException ioe = new IOException(e.getMessage());
            ioe.initCause(e);
            throw ioe;
        }
    }

    public interface IBusConnectionLookup
    {
        String getBusConnectionName ();
    }
}
