// Stand-in for DirectoryServiceProxy of the management framework's JMX client, which this project does not
// hold: the directory service as tools and the container reach it. Here it works on the local folder
// store (DirectoryStore: system property mf.ds.dir, by default target/mf-ds) instead of calling a remote
// directory service. In its file-system view, a path that a transaction gives meta attributes to, under
// the name of the element the transaction created elsewhere, stands for that element (as the ESB
// containers' view folder does for the stored container configurations); setViewName makes such a path too.
// An imported ESB container configuration (XQ_CONTAINER) is shown in the view folder "/ESB Containers" under
// its name, as the ESB's tools show the ones they create.
// The plug-ins declared in the class path's META-INF/mf-ds-plugins.properties are joined: a handler
// ("handler.<folder>=<class>") answers getElement and listAll for the names below its folder, a validator
// ("validator.<name>=<class>") is told, as a trigger, of each deleted element of the types it names.
package com.bradetec.mf.jmx.client;

import com.bradetec.mf.common.IDSTransaction;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IBlob;
import com.bradetec.mf.common.config.IDSHandler;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.config.ITriggerDSContext;
import com.bradetec.mf.common.config.IValidator;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.Element;
import com.bradetec.mf.common.dirconfig.ElementXML;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.view.IDeltaView;
import com.bradetec.xqimpl.config.XQViewHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class DirectoryServiceProxy implements IDirectoryAdminService, IDirectoryFileSystemService, ITriggerDSContext
{
    private static final String PLUGINS = "META-INF/mf-ds-plugins.properties";
    /** The declared plug-ins: handler classes by the folder they answer for, and validator classes. */
    private static Map<String, Class<?>> s_handlers;
    private static List<Class<?>> s_validators;

    public static final String ELEMENT_IDENTITY = "_ELEMENT_IDENTITY";
    public static final String FOLDER_NAME = "_FOLDER_NAME";
    private static final String STORAGE_HINT = "STORAGE_HINT.";
    /** Meta attribute of a file-system view path that stands for an element stored under another name. */
    private static final String STORAGE_NAME = "_STORAGE_NAME";

    private final DirectoryStore m_store;

    /** The directory service that the connector's domain names; it is kept in the local store. */
    public DirectoryServiceProxy(JMSConnectorClient connector, ObjectName name)
    {
        // The connector and name are ignored here: this stub always works on the default local
        // store, whereas the public class reaches the domain's directory service through the
        // connector.
        this(DirectoryStore.getDefault());
    }

    public DirectoryServiceProxy(DirectoryStore store)
    {
        m_store = store;
    }

    public DirectoryStore getStore()
    {
        return m_store;
    }

    public String getDirectoryServiceVersion()
    {
        return "local:" + m_store.getRoot();
    }

    // ---- folders and elements

    public void createDirectory(String path) throws DirectoryServiceException
    {
        m_store.createDirectory(path);
    }

    public void deleteDirectory(String path) throws DirectoryServiceException
    {
        m_store.deleteDirectory(path);
    }

    public IDirIdentity[] listDirectories(String path) throws DirectoryServiceException
    {
        return m_store.listDirectories(path);
    }

    public IElementIdentity[] listElements(String path) throws DirectoryServiceException
    {
        return m_store.listElements(path);
    }

    public IIdentity[] listAll(String path) throws DirectoryServiceException
    {
        IDSHandler handler = handler(path);
        if (handler != null)
            return handler.listAll(DirectoryStore.normalize(path));
        List<IIdentity> all = new ArrayList<IIdentity>();
        for (IDirIdentity id : m_store.listDirectories(path))
            all.add(id);
        for (IElementIdentity id : m_store.listElements(path))
            all.add(id);
        return all.toArray(new IIdentity[0]);
    }

    public IIdentity getIdentity(String path) throws DirectoryServiceException
    {
        String p = DirectoryStore.normalize(path);
        if (m_store.exists(p))
            return m_store.getElement(p).getIdentity();
        if (p.equals("/"))
            return rootIdentity();
        if (m_store.isDirectory(p))
        {
            for (IDirIdentity id : m_store.listDirectories(parentOf(p)))
            {
                if (id.getName().equals(p))
                    return id;
            }
        }
        return null;
    }

    private static String parentOf(String p)
    {
        int i = p.lastIndexOf('/');
        return i <= 0 ? "/" : p.substring(0, i);
    }

    private IDirIdentity rootIdentity()
    {
        return new IDirIdentity()
        {
            public String getName()
            {
                return "/";
            }

            public String[] getNameComponents()
            {
                return new String[0];
            }
        };
    }

    /**
     * The forUpdate flag is ignored in this stub; the element comes straight from a handler or the
     * local store.
     */
    public IDirElement getElement(String name, boolean forUpdate) throws DirectoryServiceException
    {
        IDSHandler handler = handler(name);
        return handler != null ? handler.getElement(DirectoryStore.normalize(name)) : m_store.getElement(name);
    }

    // ---- plug-ins

    private static synchronized void loadPlugins() throws DirectoryServiceException
    {
        if (s_handlers != null)
            return;
        Map<String, Class<?>> handlers = new LinkedHashMap<String, Class<?>>();
        List<Class<?>> validators = new ArrayList<Class<?>>();
        try
        {
            Enumeration<URL> declarations = DirectoryServiceProxy.class.getClassLoader().getResources(PLUGINS);
            while (declarations.hasMoreElements())
            {
                Properties p = new Properties();
                InputStream in = declarations.nextElement().openStream();
                try
                {
                    p.load(in);
                }
                finally
                {
                    in.close();
                }
                for (String key : p.stringPropertyNames())
                {
                    Class<?> c = Class.forName(p.getProperty(key).trim());
                    if (key.startsWith("handler."))
                        handlers.put(DirectoryStore.normalize(key.substring("handler.".length())), c);
                    else
                        validators.add(c);
                }
            }
        }
        catch (Exception e)
        {
            DirectoryServiceException ex = new DirectoryServiceException("Cannot load the directory-service plug-ins: " + e);
            ex.setLinkedException(e);
            throw ex;
        }
        s_validators = validators;
        s_handlers = handlers;
    }

    /** The handler that answers for the name, reading this directory service's store; or null. */
    private IDSHandler handler(String name) throws DirectoryServiceException
    {
        loadPlugins();
        String p = DirectoryStore.normalize(name);
        for (Map.Entry<String, Class<?>> e : s_handlers.entrySet())
        {
            if (p.startsWith(e.getKey() + "/"))
            {
                IDSHandler handler = (IDSHandler) newInstance(e.getValue());
                handler.setDSContext(element -> m_store.getElement(element));
                return handler;
            }
        }
        return null;
    }

    private static Object newInstance(Class<?> c) throws DirectoryServiceException
    {
        try
        {
            return c.newInstance();
        }
        catch (Exception e)
        {
            throw new DirectoryServiceException("Cannot make the plug-in " + c.getName() + ": " + e);
        }
    }

    /** Deletes the element and tells the validators that name its type. */
    private Element delete(String name) throws DirectoryServiceException
    {
        Element deleted = m_store.deleteElement(name);
        loadPlugins();
        for (Class<?> c : s_validators)
        {
            IValidator validator = (IValidator) newInstance(c);
            if (Arrays.asList(validator.getElementTypesValidated()).contains(deleted.getIdentity().getType()))
                validator.onDelete(this, new IDirElement[] { deleted });
        }
        return deleted;
    }

    public IDirElement[] getAllElements(String path, boolean forUpdate) throws DirectoryServiceException
    {
        IElementIdentity[] ids = m_store.listElements(path);
        IDirElement[] elements = new IDirElement[ids.length];
        for (int i = 0; i < ids.length; i++)
            elements[i] = m_store.getElement(ids[i].getName());
        return elements;
    }

    /**
     * In this stub this gives the same uncompressed elements as getAllElements, and the forUpdate
     * flag is ignored.
     */
    public IDirElement[] getAllElementsCompressed(String path, boolean forUpdate) throws DirectoryServiceException
    {
        return getAllElements(path, forUpdate);
    }

    public IDirElement[] getElements(Query query, boolean forUpdate) throws DirectoryServiceException
    {
        return query.run(m_store).toArray(new IDirElement[0]);
    }

    /**
     * The delta view is ignored in this stub; the element is simply written to the local store.
     */
    public void setElement(IBasicElement element, IDeltaView view) throws DirectoryServiceException
    {
        m_store.setElement(element);
    }

    public void setElements(IBasicElement[] elements, String[] deleteNames, IDeltaView view) throws DirectoryServiceException
    {
        if (elements != null)
        {
            for (IBasicElement e : elements)
                m_store.setElement(e);
        }
        if (deleteNames != null)
        {
            for (String name : deleteNames)
                delete(name);
        }
    }

    public IElementIdentity deleteElement(String name, IDeltaView view) throws DirectoryServiceException
    {
        return delete(name).getIdentity();
    }

    public void detachBlob(IDeltaDirElement element, IDeltaView view) throws DirectoryServiceException
    {
        m_store.setBlob(element.getIdentity().getName(), null);
    }

    // ---- XML export and import

    public String exportElementToXML(String name) throws DirectoryServiceException
    {
        Element e = m_store.getElement(name);
        if (e == null)
            throw new DirectoryServiceException("Element " + name + " does not exist");
        return new String(ElementXML.write(e), java.nio.charset.StandardCharsets.UTF_8);
    }

    public String exportDirectoryToXML(String path) throws DirectoryServiceException
    {
        if (!m_store.isDirectory(path))
            throw new DirectoryServiceException("Directory " + path + " does not exist");
        Document doc = newDocument();
        doc.appendChild(directoryNode(doc, DirectoryStore.normalize(path)));
        return new String(ElementXML.serialize(doc), java.nio.charset.StandardCharsets.UTF_8);
    }

    private org.w3c.dom.Element directoryNode(Document doc, String path) throws DirectoryServiceException
    {
        org.w3c.dom.Element node = doc.createElement("directory");
        node.setAttribute("name", path);
        for (IElementIdentity id : m_store.listElements(path))
            node.appendChild(ElementXML.toNode(doc, m_store.getElement(id.getName())));
        for (IDirIdentity id : m_store.listDirectories(path))
            node.appendChild(directoryNode(doc, id.getName()));
        return node;
    }

    /** Imports an exported element (an element tag) or folder (a directory tag with elements and folders). */
    public void importFromXML(String xml) throws DirectoryServiceException
    {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            importNode(dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement());
        }
        catch (DirectoryServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            DirectoryServiceException ex = new DirectoryServiceException("Cannot import XML: " + e);
            ex.setLinkedException(e);
            throw ex;
        }
    }

    private void importNode(org.w3c.dom.Element node) throws DirectoryServiceException
    {
        if ("directory".equals(node.getTagName()))
        {
            m_store.createDirectories(node.getAttribute("name"));
            for (Node n = node.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (n instanceof org.w3c.dom.Element)
                    importNode((org.w3c.dom.Element) n);
            }
        }
        else
        {
            Element e = ElementXML.fromNode(node);
            String name = DirectoryStore.normalize(e.getIdentity().getName());
            m_store.createDirectories(parentOf(name));
            m_store.setElement(e);
            if ("XQ_CONTAINER".equals(e.getIdentity().getType()))
                setViewName(XQViewHelper.ESB_CONTAINERS_PATH + name.substring(name.lastIndexOf('/') + 1), name,
                    XQViewHelper.buildToolsAttributes());
        }
    }

    private static Document newDocument() throws DirectoryServiceException
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            throw new DirectoryServiceException(e.toString());
        }
    }

    // ---- file-system view

    public IDirElement getFSElement(String path, boolean forUpdate) throws DirectoryServiceException
    {
        return m_store.getElement(storageName(path));
    }

    /** The name an element seen in the file-system view under the path is stored under. */
    private String storageName(String path) throws DirectoryServiceException
    {
        String p = DirectoryStore.normalize(path);
        HashMap<String, String> meta = m_store.exists(p) ? null : m_store.getMetaAttributes(p);
        return meta != null && meta.get(STORAGE_NAME) != null ? meta.get(STORAGE_NAME) : p;
    }

    public IDirElement[] getFSElements(Query query, boolean forUpdate) throws DirectoryServiceException
    {
        return getElements(query, forUpdate);
    }

    public void createFSElement(IDirElement element) throws DirectoryServiceException
    {
        String name = element.getIdentity().getName();
        if (m_store.exists(name))
            throw new DirectoryServiceException("Element " + name + " already exists");
        m_store.createDirectories(parentOf(DirectoryStore.normalize(name)));
        m_store.setElement(element);
    }

    public void updateFSElement(IDeltaDirElement element) throws DirectoryServiceException
    {
        m_store.setElement(element);
    }

    public void deleteFSElement(String path) throws DirectoryServiceException
    {
        String storage = storageName(path);
        delete(storage);
        if (!storage.equals(DirectoryStore.normalize(path)))
            m_store.deleteMetaAttributes(path);
    }

    public HashMap getMetaAttributes(String path) throws DirectoryServiceException
    {
        String p = DirectoryStore.normalize(path);
        HashMap<String, Object> meta = new HashMap<String, Object>();
        String storage = storageName(p);
        if (m_store.exists(storage))
            meta.put(ELEMENT_IDENTITY, m_store.getElement(storage).getIdentity());
        else if (m_store.isDirectory(p))
            meta.put(FOLDER_NAME, p);
        else
            return null;
        HashMap<String, String> stored = m_store.getMetaAttributes(p);
        if (stored != null)
            meta.putAll(stored);
        return meta;
    }

    public void setMetaAttributes(String path, HashMap attributes) throws DirectoryServiceException
    {
        m_store.setMetaAttributes(path, attributes);
    }

    /** Lets the file-system view path, with the meta attributes, stand for the element stored under the storage name. */
    public void setViewName(String path, String storageName, HashMap attributes) throws DirectoryServiceException
    {
        HashMap all = new HashMap(attributes);
        all.put(STORAGE_NAME, DirectoryStore.normalize(storageName));
        m_store.createDirectories(parentOf(DirectoryStore.normalize(path)));
        setMetaAttributes(path, all);
    }

    public HashMap[] listFSElements(String path) throws DirectoryServiceException
    {
        List<HashMap> result = new ArrayList<HashMap>();
        for (IDirIdentity id : m_store.listDirectories(path))
            result.add(getMetaAttributes(id.getName()));
        for (IElementIdentity id : m_store.listElements(path))
            result.add(getMetaAttributes(id.getName()));
        for (String link : m_store.listMetaOnly(path))
        {
            if (!storageName(link).equals(link))
                result.add(getMetaAttributes(link));
        }
        return result.toArray(new HashMap[0]);
    }

    public IBlob getFSBlob(String path, boolean forUpdate) throws DirectoryServiceException
    {
        final byte[] content = m_store.getBlob(path);
        if (content == null)
            return null;
        return new IBlob()
        {
            public InputStream getBlobStream()
            {
                return new ByteArrayInputStream(content);
            }
        };
    }

    public IBlob getFiles(String[] paths) throws DirectoryServiceException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int count = 0;
        try
        {
            ZipOutputStream zip = new ZipOutputStream(bytes);
            for (String path : paths)
            {
                byte[] content = m_store.getBlob(path);
                if (content == null)
                    continue;
                zip.putNextEntry(new ZipEntry(DirectoryStore.normalize(path)));
                zip.write(content);
                zip.closeEntry();
                count++;
            }
            zip.close();
        }
        catch (IOException e)
        {
            throw new DirectoryServiceException(e.toString());
        }
        if (count == 0)
            return null;
        final byte[] zipped = bytes.toByteArray();
        return new IBlob()
        {
            public InputStream getBlobStream()
            {
                return new ByteArrayInputStream(zipped);
            }
        };
    }

    public void setStorageHint(String type, String path) throws DirectoryServiceException
    {
        HashMap<String, String> hint = new HashMap<String, String>();
        hint.put(STORAGE_HINT + type, path);
        m_store.setMetaAttributes("/", hint);
    }

    // ---- transactions

    public IDSTransaction createTransaction()
    {
        return new Transaction();
    }

    public void executeTransaction(IDSTransaction transaction) throws DirectoryServiceException
    {
        synchronized (m_store)
        {
            String created = null;
            for (Object[] step : ((Transaction) transaction).m_steps)
            {
                String kind = (String) step[0];
                if (kind.equals("folder"))
                {
                    if (Boolean.TRUE.equals(step[2]))
                        m_store.createDirectories((String) step[1]);
                    else if (!m_store.isDirectory((String) step[1]))
                        m_store.createDirectory((String) step[1]);
                }
                else if (kind.equals("create"))
                {
                    createFSElement((IDirElement) step[1]);
                    created = DirectoryStore.normalize(((IDirElement) step[1]).getIdentity().getName());
                }
                else if (kind.equals("update"))
                {
                    updateFSElement((IDeltaDirElement) step[1]);
                }
                else
                {
                    // a view path of the same name as the element just created, where no element is,
                    // stands for that element
                    String p = DirectoryStore.normalize((String) step[1]);
                    if (created != null && !m_store.exists(p)
                        && p.substring(p.lastIndexOf('/')).equals(created.substring(created.lastIndexOf('/'))))
                        setViewName(p, created, (HashMap) step[2]);
                    else
                        setMetaAttributes(p, (HashMap) step[2]);
                }
            }
        }
    }

    private static class Transaction implements IDSTransaction
    {
        final List<Object[]> m_steps = new ArrayList<Object[]>();

        public void addCreateFolder(String path, boolean createParents)
        {
            m_steps.add(new Object[] { "folder", path, createParents });
        }

        public void addCreateElement(IDirElement element)
        {
            m_steps.add(new Object[] { "create", element });
        }

        public void addUpdateElement(IDeltaDirElement element)
        {
            m_steps.add(new Object[] { "update", element });
        }

        public void addSetAttributes(String path, HashMap attributes)
        {
            m_steps.add(new Object[] { "meta", path, attributes });
        }
    }
}
