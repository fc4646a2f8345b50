/*
 * Stores artifacts in a remote directory service, using three handles set up by connect: a config
 * manager for ESB configurations, a file system for file artifacts, and a config utility for
 * config beans. One of the two connect methods must run before any read, write or listing, and
 * disconnect clears every handle. Each operation dispatches on the artifact's kind, and ESB
 * artifacts are matched to a config type through a table of root directories. Listing recurses
 * through the inherited `_list`, adds leaf artifacts to the traversal context, and hands archive
 * files to a ZipContentTraverser.
 */
package com.bradetec.deploy.storage;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.artifact.ConfigBeanArtifact;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.artifact.SystemArtifact;
import com.bradetec.deploy.artifact.ZipContentArtifact;
import com.bradetec.deploy.artifact.ZipFileArtifact;
import com.bradetec.deploy.traversal.ZipContentTraverser;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mx.config.ConfigServerUtility;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.config.IConfiguration;
import com.bradetec.xqimpl.config.XQConfigHelper;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.naming.Context;

import org.w3c.dom.Document;

public class DSArtifactStorage extends AbstractArtifactStorage
{
    /**
     * These three handles are null before connect and after disconnect, and most methods use them
     * without a check.
     */
    private SonicFSFileSystem   m_sfs;
    private XQConfigManager     m_cfgMgr;
    private ConfigServerUtility m_cfgUtil;
    /**
     * Domain, URL and user are kept only for messages and toString; the password is passed on and
     * not stored.
     */
    private String              m_domain;
    private String              m_url;
    private String              m_username;

    public DSArtifactStorage() throws Exception
    {
        setStoreName("Storage" + "[DS]");
    }
    
    public String getDomain() { return m_domain; }
    public String getURL() { return m_url; }
    public String getUsername() { return m_username; }
    
    /**
     * Each part appears only when set. For example domain "D", url "u" and no user give:
     * Storage[DS] for domain "D", url "u".
     */
    public String toString()
    {
        return  getStoreName() +
                (m_domain != null ? " for domain \"" + m_domain + "\"" : "") +
                (m_url != null ? ", url \"" + m_url + "\"" : "") +
                (m_username != null ? ", user \"" + m_username + "\"" : "");
    }

    
    /**
     * The connecting message is sent before validation, so even a rejected attempt is logged.
     * Domain and URL must be non-empty, while user may be null.
     */
    public void connect(String domain, String url, String user, String password) throws Exception
    {
        _notifyMessage(2, "Connecting to " + domain + " @ " + url);
        if (domain == null || domain.length() == 0) throw new Exception("Domain is not specified");
        if (url == null || url.length() == 0) throw new Exception("URL is not specified");

        m_domain = domain;
        m_url = url;
        m_username = user;

        Map hash = new Hashtable();
		hash.put(Context.PROVIDER_URL, url);
		hash.put("DOMAIN_NAME", domain); 
        // The cast holds because hash was built as a Hashtable. The proxy must be set on the
        // manager before its directory service is used on the next lines.
        m_cfgMgr = XQConfigManager.getInstance((Hashtable)hash);
        m_cfgMgr.setDirectoryProxy(url, password, user, domain);
        // The file system and the config utility share the manager's directory service, so they
        // must be built after the manager.
        m_sfs = new SonicFSFileSystem((IDirectoryFileSystemService)m_cfgMgr.getDirectoryService(), user);

        m_cfgUtil = new ConfigServerUtility();
        m_cfgUtil.connect((IDirectoryFileSystemService)m_cfgMgr.getDirectoryService(), true);
    }

    /**
     * Reuses an existing proxy instead of a URL and password. m_url is not touched, so messages
     * show whatever value it already had, possibly null.
     */
    public void connect(IDirectoryAdminService dsProxy, String domain, String user) throws Exception
    {
        m_domain = domain;
        m_username = user;
        _notifyMessage(2, "Connecting to " + m_domain + " using DirectoryServiceProxy");
        m_cfgMgr = new XQConfigManager(dsProxy, user);
        m_sfs = new SonicFSFileSystem((IDirectoryFileSystemService)m_cfgMgr.getDirectoryService(), user);
        m_cfgUtil = new ConfigServerUtility();
        m_cfgUtil.connect((IDirectoryFileSystemService)m_cfgMgr.getDirectoryService(), true);
    }
    
    /**
     * The connection is left open unless the config utility reports itself as local.
     */
    public void disconnectIfLocal() throws Exception
    {
        if (m_cfgUtil != null && m_cfgUtil.isLocal()) disconnect();
    }
    
    /**
     * An error from disconnecting the config utility is swallowed so the manager still closes. An
     * error from close propagates, and the fields below then keep their values.
     */
    public void disconnect() throws Exception
    {
        _notifyMessage(2, "Disconnecting from " + m_domain + " @ " + m_url);
        m_sfs = null;
        try
        {
            if (m_cfgUtil != null) m_cfgUtil.disconnect();
        }
        catch (Exception e) { /* ignore */ }
        if (m_cfgMgr != null)
            m_cfgMgr.close();
        m_cfgUtil = null;
        m_cfgMgr = null;
        m_domain = null;
        m_url = null;
        m_username = null;
    }

    /**
     * Any exception, including one from an unconnected store, yields false, as do unhandled kinds.
     * For SonicFS the path must exist and be a file, so a directory gives false.
     */
    public boolean exists(IArtifact artifact) throws Exception
    {
        try
        {
            if (artifact instanceof ESBArtifact) return (m_cfgMgr.lookupSafe(artifact.getName(), getESBConfigType(artifact)) != null);
            else if (artifact instanceof SonicFSArtifact) return m_sfs.exists(artifact.getPath()) && m_sfs.isFile(artifact.getPath());
            else if (artifact instanceof ConfigBeanArtifact) return m_cfgUtil.getConfigServer().pathExists(artifact.getPath());
        }
        catch (Exception e) { /* ignore */ }
        return false;
    }
    
    public void deleteAll() throws Exception
    {
        throw new Exception("Delete All not supported by DSArtifactStorage");
    }

    /**
     * ZipContentArtifact is checked before SonicFSArtifact and is read through the storage of its
     * owning zip file. Config beans come back as exported text, and unsupported kinds throw.
     */
    public String getContentsAsString(IArtifact artifact) throws Exception
    {
        String ret = null;
        if (artifact instanceof ESBArtifact)
        {
            String type = getESBConfigType(artifact);
            XQConfiguration config = (XQConfiguration)m_cfgMgr.lookup(artifact.getName(), type);
            ret = config.serializeToXML();
        }
        else if (artifact instanceof ZipContentArtifact)
        {
            ZipContentArtifact zipContentArtifact = (ZipContentArtifact)artifact;
            ZipFileArtifact zipFile = zipContentArtifact.getZipFileArtifact();
            ret = zipFile.getZipStorage().getContentsAsString(zipContentArtifact);
        }
        else if (artifact instanceof SonicFSArtifact)
        {
            ret = m_sfs.getContent(artifact.getPath());
        }
        else if (artifact instanceof ConfigBeanArtifact)
        {
            ret = m_cfgUtil.exportBean(artifact.getPath());
        }
        else
        {
            throw new Exception("Failed to get String content of '" + artifact + "' - not supported");
        }
        return ret;
    }
    
    /**
     * SonicFS and config bean content is parsed from bytes, so it follows the same dispatch as
     * getContentsAsBytes.
     */
    public Document getContentsAsDom(IArtifact artifact) throws Exception
    {
        Document ret = null;
        if (artifact instanceof ESBArtifact)
        {
            String type = getESBConfigType(artifact);
            XQConfiguration config = (XQConfiguration)m_cfgMgr.lookup(artifact.getName(), type);
            ret = config.serializeToXMLDocument();
        }
        else if (artifact instanceof SonicFSArtifact || artifact instanceof ConfigBeanArtifact)
        {
            ret = DOMUtils.getDocument(getContentsAsBytes(artifact));
        }
        else
        {
            throw new Exception("Failed to get DOM content of '" + artifact + "' - not supported");
        }
        return ret;
    }

    
    /**
     * ESB and config bean text is turned into bytes with the platform default charset, not with
     * getEncoding.
     */
    public byte[] getContentsAsBytes(IArtifact artifact) throws Exception
    {
        byte[] ret = null;
        if (artifact instanceof ESBArtifact || artifact instanceof ConfigBeanArtifact)
        {
            ret = getContentsAsString(artifact).getBytes();
        }
        else if (artifact instanceof ZipContentArtifact)
        {
            ZipContentArtifact zipContentArtifact = (ZipContentArtifact)artifact;
            ZipFileArtifact zipFile = zipContentArtifact.getZipFileArtifact();
            ret = zipFile.getZipStorage().getContentsAsBytes(zipContentArtifact);
        }
        else if (artifact instanceof SonicFSArtifact)
        {
            ret = m_sfs.getContentBytes(artifact.getPath());
        }
        else
        {
            throw new Exception("Failed to get byte[] content of '" + artifact + "' - not supported");
        }
        return ret;
    }

    /**
     * For ESB artifacts the XML must be a String and the type must resolve. The XML is parsed into
     * a fresh config object, which is then initialised from its own element. Parse failures are
     * rethrown unchecked with the artifact named, and a config with no name is skipped with a type
     * 3 message instead of being written.
     */
    public void store(IArtifact artifact, Object content) throws Exception
    {
        if (artifact instanceof ESBArtifact)
        {
            if (!(content instanceof String)) throw new Exception("Failed to store '" + artifact + "' - only supports String content");
            String type = getESBConfigType(artifact);
            if (type == null) throw new Exception("Failed to store '" + artifact + "' - config type not found");
            IConfiguration component = XQConfigHelper.createConfigObject(m_cfgMgr, type);

            try
            {
                component.initFromXMLString(null, (String)content, true, false);
                component.initFromDS(component.getElement());
            }
            catch (Exception e)
            {
                throw new RuntimeException("while storing " + artifact + " due to " + e , e);
            }
            
            if (component.getName() == null || "".equals(component.getName()))
            {
                _notifyMessage(3, "Skipping storage of '" + artifact + "' - no name in configuration.");
                return;
            }
            component.writeToDS();
            m_cfgMgr.writeComponentToDS(component, component.getName(), type);
        }
        else if (artifact instanceof ZipContentArtifact)
        {
            // A null root makes the base store resolve the file name against the process working
            // directory.
            super.store(artifact, content, null);
        }
        else if (artifact instanceof ZipFileArtifact)
        {
            // Archive files are copied into the file system as-is and are not unpacked on store.
            copyFileToDS(artifact, content);
        }
        else if (artifact instanceof SonicFSArtifact)
        {
            copyFileToDS(artifact, content);
        }
        else if (artifact instanceof ConfigBeanArtifact)
        {
            throw new UnsupportedOperationException("Not yet implemented");
        }
        else if (artifact instanceof SystemArtifact)
        {
            throw new UnsupportedOperationException("Not yet implemented");
        }
    }
    
    /**
     * Missing parent directories are created first, so content of an unsupported type throws only
     * after they exist.
     */
    protected void copyFileToDS(IArtifact artifact, Object content) throws Exception
    {
        String parent = artifact.getParentPath();
        if (!m_sfs.exists(parent)) m_sfs.createDirectoryPath(parent);
        if (content instanceof String)          m_sfs.updateFile(artifact.getPath(), (String)content, true);
        else if (content instanceof byte[])     m_sfs.updateFile(artifact.getPath(), (byte[])content, true);
        else throw new Exception("Failed to store '" + artifact + "' - only supports String and byte[] content");
    }

    /**
     * The parent's root directory picks the config type, and each config name of that type becomes
     * an ESBArtifact under the parent; an unknown directory throws.
     */
    protected void _listESBArtifacts(IArtifact parent, IArtifactTraversalContext context) throws Exception
    {
        String type = getESBConfigType(parent);
        if (type == null) throw new Exception("Failed to list '" + parent + "' - config type not found");
        
        // Only the keys of this map are used, as config names.
        Map<String, String> names = m_cfgMgr.listElementsName(type);

        // Need to remove Services that are actually Processes -- can be uniquely identified by name
        if (type == "service")
        {
            Map<String, String> processNames = m_cfgMgr.listElementsName("process");
            for (String key : processNames.keySet()) if (names.containsKey(key)) names.remove(key);
        }
        
        // Make ESBArtifact objects from all the names of configs found 
        Iterator<String> iter = names.keySet().iterator();
        while (iter.hasNext()) context.addTraversed(new ESBArtifact(parent, iter.next()));
    }
    
    /**
     * Names ending in "/" are directories and go back through `_list`, which again checks validity
     * and the ignore list. For example "conf/" recurses, an archive such as "lib.jar" is expanded
     * into its contents instead of being added, and "a.xml" is added as a leaf.
     */
    protected void _listSonicFSArtifacts(IArtifact parent, IArtifactTraversalContext context) throws Exception
    {
        String[] list = m_sfs.list(parent.getPath());
        for (int i=0; i < list.length; ++i)
        {
            String current = list[i];
            if (current.endsWith("/"))
            {
                _list(new SonicFSArtifact(parent, current), context);
            }
            else if (ZipFileArtifact.isArchiveFile(current))
            {
                ZipFileArtifact zipArtifact = new ZipFileArtifact(parent, current, null);
                IArtifactTraverser traverser = new ZipContentTraverser(zipArtifact);
                traverser.traverse(context);
            }
            else
            {
                context.addTraversed(new SonicFSArtifact(parent, current));
            }
        }
    }

    /**
     * Entries with a folder name recurse as a directory artifact with a trailing "/". Entries of
     * TYPE "MF_FILE" are skipped, and all others are added by their element identity name.
     * Children are built from the name alone, with no parent.
     */
    protected void _listConfigBeanArtifacts(IArtifact parent, IArtifactTraversalContext context) throws Exception
    {
        Set list = m_cfgUtil.getConfigServer().list(parent.getPath());
        Iterator iter = list.iterator();
        while (iter.hasNext())
        {
            Map map = (Map)iter.next();
            String name = (String)map.get("_FOLDER_NAME");
            String type = (String)map.get("TYPE");
            if (name != null) _list(new ConfigBeanArtifact(name + "/"), context);
            else
            {
                if (type != null && "MF_FILE".equals(type)) continue;
                name = ((IElementIdentity)map.get("_ELEMENT_IDENTITY")).getName();
                context.addTraversed(new ConfigBeanArtifact(name));
            }
        }
    }

    /**
     * Listing the system root adds nothing to the context.
     */
    protected void _listSystemArtifacts(IArtifactTraversalContext context) throws Exception
    {
        // nothing to list for System at this time
    }
    
    /**
     * Searches S_TYPE_MAP for the root directory and returns the matching type, or null; store and
     * ESB listing throw on null.
     */
    private String getESBConfigType(IArtifact artifact)
    {
        String directory = artifact.getRootDirectory();
        for (int i=0; i < S_TYPE_MAP.length; ++i)
        {
            if (S_TYPE_MAP[i][1].equals(directory)) return S_TYPE_MAP[i][0];
        }
        return null;
    }
    
    // maps from XQConfiguration type to corresponding ESBArtifact root Dir
    private static final String[][] S_TYPE_MAP =
    {
        { "XQ_CONTAINER",       ESBArtifact.CONTAINER.getRootDirectory() },
        { "process",            ESBArtifact.PROCESS.getRootDirectory() },
        { "service",            ESBArtifact.SERVICE.getRootDirectory() },
        { "serviceType",        ESBArtifact.SERVICE_TYPE.getRootDirectory() },
        { "endpoint",           ESBArtifact.ENDPOINT.getRootDirectory() },
        { "endpointType",       ESBArtifact.ENDPOINT_TYPE.getRootDirectory() },
        { "connection",         ESBArtifact.CONNECTION.getRootDirectory() },
        { "connectionType",     ESBArtifact.CONNECTION_TYPE.getRootDirectory() },
    };
}
