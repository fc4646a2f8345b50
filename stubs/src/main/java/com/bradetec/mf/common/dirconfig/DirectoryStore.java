// Part of the stand-in for the management framework's directory service (this project does not hold it):
// keeps folders, elements, their attached content and meta attributes in a folder of this machine, so
// that the container, the admin shell, the install tools and the Ant tasks share one store.
// The folder is the system property mf.ds.dir, by default target/mf-ds under the working directory.
// A folder /a/b is the directory <root>/a/b; an element /a/b/c is <root>/a/b/c.element.xml, its attached
// content <root>/a/b/c.blob and the meta attributes of a path <root>/a/b/c.meta.xml (of the root <root>/.meta.xml).
// Every store has the domain's naming folder /_MFContext.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.Reference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DirectoryStore
{
    public static final String DIR_PROPERTY = "mf.ds.dir";
    static final String ELEMENT_SUFFIX = ".element.xml";
    static final String BLOB_SUFFIX = ".blob";
    static final String META_SUFFIX = ".meta.xml";

    private static final Map<File, DirectoryStore> s_stores = new HashMap<File, DirectoryStore>();

    private final File m_root;

    private DirectoryStore(File root)
    {
        m_root = root;
        new File(m_root, "_MFContext").mkdirs();
    }

    /** The store named by the system property mf.ds.dir, or target/mf-ds under the working directory. */
    public static DirectoryStore getDefault()
    {
        String dir = System.getProperty(DIR_PROPERTY);
        return get(dir != null ? new File(dir) : new File(System.getProperty("user.dir"), "target/mf-ds"));
    }

    public static synchronized DirectoryStore get(File root)
    {
        root = root.getAbsoluteFile();
        DirectoryStore store = s_stores.get(root);
        if (store == null)
        {
            store = new DirectoryStore(root);
            s_stores.put(root, store);
        }
        return store;
    }

    public File getRoot()
    {
        return m_root;
    }

    public static String normalize(String path)
    {
        String p = path.replace('\\', '/');
        while (p.contains("//"))
            p = p.replace("//", "/");
        if (!p.startsWith("/"))
            p = "/" + p;
        if (p.length() > 1 && p.endsWith("/"))
            p = p.substring(0, p.length() - 1);
        return p;
    }

    static String parent(String path)
    {
        int i = path.lastIndexOf('/');
        return i <= 0 ? "/" : path.substring(0, i);
    }

    private File file(String path, String suffix)
    {
        String p = normalize(path);
        return p.equals("/") ? new File(m_root, suffix) : new File(m_root, p.substring(1) + suffix);
    }

    // ---- folders

    public synchronized boolean isDirectory(String path)
    {
        return file(path, "").isDirectory();
    }

    public synchronized void createDirectory(String path) throws DirectoryServiceException
    {
        String p = normalize(path);
        if (isDirectory(p))
            throw new DirectoryServiceException("Directory " + p + " already exists");
        if (!isDirectory(parent(p)))
            throw new DirectoryDoesNotExistException("Directory " + parent(p) + " does not exist");
        if (!file(p, "").mkdir())
            throw new DirectoryServiceException("Cannot create directory " + p);
    }

    public synchronized void createDirectories(String path) throws DirectoryServiceException
    {
        String p = normalize(path);
        if (!isDirectory(p) && !file(p, "").mkdirs())
            throw new DirectoryServiceException("Cannot create directory " + p);
    }

    public synchronized void deleteDirectory(String path) throws DirectoryServiceException
    {
        String p = normalize(path);
        File dir = file(p, "");
        if (!dir.isDirectory())
            throw new DirectoryDoesNotExistException("Directory " + p + " does not exist");
        String[] content = dir.list();
        if (content != null && content.length > 0)
            throw new DirectoryServiceException("Directory " + p + " is not empty");
        dir.delete();
        file(p, META_SUFFIX).delete();
    }

    /** Removes a folder with all it holds. */
    public synchronized void deleteTree(String path) throws DirectoryServiceException
    {
        String p = normalize(path);
        File dir = file(p, "");
        if (!dir.isDirectory())
            throw new DirectoryDoesNotExistException("Directory " + p + " does not exist");
        deleteFiles(dir);
        file(p, META_SUFFIX).delete();
    }

    private static void deleteFiles(File f)
    {
        File[] children = f.listFiles();
        if (children != null)
        {
            for (File c : children)
                deleteFiles(c);
        }
        f.delete();
    }

    public synchronized IDirIdentity[] listDirectories(String path) throws DirectoryServiceException
    {
        String p = normalize(path);
        File dir = file(p, "");
        if (!dir.isDirectory())
            throw new DirectoryDoesNotExistException("Directory " + p + " does not exist");
        List<IDirIdentity> ids = new ArrayList<IDirIdentity>();
        for (String name : sorted(dir))
        {
            if (new File(dir, name).isDirectory())
                ids.add(new Identity(child(p, name), null, null, 0));
        }
        return ids.toArray(new IDirIdentity[0]);
    }

    public synchronized IElementIdentity[] listElements(String path) throws DirectoryServiceException
    {
        String p = normalize(path);
        File dir = file(p, "");
        if (!dir.isDirectory())
            throw new DirectoryDoesNotExistException("Directory " + p + " does not exist");
        List<IElementIdentity> ids = new ArrayList<IElementIdentity>();
        for (String name : sorted(dir))
        {
            if (name.endsWith(ELEMENT_SUFFIX))
            {
                Element e = getElement(child(p, name.substring(0, name.length() - ELEMENT_SUFFIX.length())));
                if (e != null)
                    ids.add(e.m_identity);
            }
        }
        return ids.toArray(new IElementIdentity[0]);
    }

    private static String child(String dir, String name)
    {
        return dir.equals("/") ? "/" + name : dir + "/" + name;
    }

    private static String[] sorted(File dir)
    {
        String[] names = dir.list();
        if (names == null)
            return new String[0];
        Arrays.sort(names);
        return names;
    }

    // ---- elements

    public synchronized boolean exists(String path)
    {
        return file(path, ELEMENT_SUFFIX).isFile();
    }

    /** A fresh copy of the stored element, or null. */
    public synchronized Element getElement(String path) throws DirectoryServiceException
    {
        File f = file(path, ELEMENT_SUFFIX);
        if (!f.isFile())
            return null;
        try
        {
            InputStream in = new FileInputStream(f);
            try
            {
                Element e = ElementXML.read(in);
                e.setName(normalize(path));
                return e;
            }
            finally
            {
                in.close();
            }
        }
        catch (Exception ex)
        {
            throw linked("Cannot read element " + path, ex);
        }
    }

    /**
     * Stores a new element, a changed one (its delta), or a whole element over the one stored.
     * A delta made from an older version than the stored one is refused.
     */
    public synchronized Element setElement(IBasicElement element) throws DirectoryServiceException
    {
        Element e;
        if (element instanceof DeltaElement)
        {
            e = ((DeltaElement) element).m_after;
            Element current = getElement(e.getIdentity().getName());
            if (current == null)
                throw new DirectoryServiceException("Element " + e.getIdentity().getName() + " does not exist");
            if (current.m_identity.m_version != e.m_identity.m_version)
                throw new VersionOutofSyncException("Element " + e.getIdentity().getName() + " was changed by another update");
        }
        else if (element instanceof Element)
        {
            e = (Element) element;
            Element current = getElement(e.getIdentity().getName());
            e.m_identity.m_version = current == null ? 0 : current.m_identity.m_version;
        }
        else
        {
            throw new DirectoryServiceException("Not an element of this directory service: " + element);
        }
        String name = normalize(e.getIdentity().getName());
        if (!isDirectory(parent(name)))
            throw new DirectoryDoesNotExistException("Directory " + parent(name) + " does not exist");
        e.m_identity.m_version++;
        write(file(name, ELEMENT_SUFFIX), ElementXML.write(e));
        e.m_stored = e.m_attributes.copy(e);
        return e;
    }

    public synchronized Element deleteElement(String path) throws DirectoryServiceException
    {
        Element e = getElement(path);
        if (e == null)
            throw new DirectoryServiceException("Element " + path + " does not exist");
        file(path, ELEMENT_SUFFIX).delete();
        file(path, BLOB_SUFFIX).delete();
        file(path, META_SUFFIX).delete();
        return e;
    }

    /** The stored elements that hold a reference to the named element. */
    public synchronized List<Element> findReferrers(String folder, String name) throws DirectoryServiceException
    {
        List<Element> result = new ArrayList<Element>();
        for (IElementIdentity id : listElements(folder))
        {
            Element e = getElement(id.getName());
            if (refers(e.m_attributes, name))
                result.add(e);
        }
        for (IDirIdentity dir : listDirectories(folder))
            result.addAll(findReferrers(dir.getName(), name));
        return result;
    }

    private static boolean refers(Object value, String name)
    {
        if (value instanceof Reference)
            return ((Reference) value).getElementName().equals(name);
        if (value instanceof AttributeSet)
        {
            for (Object v : ((AttributeSet) value).m_values.values())
                if (refers(v, name))
                    return true;
        }
        if (value instanceof AttributeList)
        {
            for (Object v : ((AttributeList) value).m_items)
                if (refers(v, name))
                    return true;
        }
        return false;
    }

    // ---- attached content

    public synchronized byte[] getBlob(String path) throws DirectoryServiceException
    {
        File f = file(path, BLOB_SUFFIX);
        return f.isFile() ? read(f) : null;
    }

    public synchronized void setBlob(String path, byte[] content) throws DirectoryServiceException
    {
        if (content == null)
            file(path, BLOB_SUFFIX).delete();
        else
            write(file(path, BLOB_SUFFIX), content);
    }

    // ---- meta attributes

    public synchronized HashMap<String, String> getMetaAttributes(String path) throws DirectoryServiceException
    {
        File f = file(path, META_SUFFIX);
        if (!f.isFile())
            return null;
        Properties props = new Properties();
        try
        {
            InputStream in = new FileInputStream(f);
            try
            {
                props.loadFromXML(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException ex)
        {
            throw linked("Cannot read meta attributes of " + path, ex);
        }
        HashMap<String, String> map = new HashMap<String, String>();
        for (String key : props.stringPropertyNames())
            map.put(key, props.getProperty(key));
        return map;
    }

    public synchronized void deleteMetaAttributes(String path)
    {
        file(path, META_SUFFIX).delete();
    }

    /** The paths in the directory that have meta attributes but hold no element. */
    public synchronized List<String> listMetaOnly(String path)
    {
        String p = normalize(path);
        List<String> paths = new ArrayList<String>();
        for (String name : sorted(file(p, "")))
        {
            String c = name.endsWith(META_SUFFIX) ? child(p, name.substring(0, name.length() - META_SUFFIX.length())) : null;
            if (c != null && !exists(c))
                paths.add(c);
        }
        return paths;
    }

    public synchronized void setMetaAttributes(String path, Map<?, ?> attributes) throws DirectoryServiceException
    {
        Properties props = new Properties();
        HashMap<String, String> old = getMetaAttributes(path);
        if (old != null)
            props.putAll(old);
        for (Map.Entry<?, ?> e : attributes.entrySet())
            props.setProperty(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try
        {
            props.storeToXML(out, null);
        }
        catch (IOException ex)
        {
            throw linked("Cannot write meta attributes of " + path, ex);
        }
        write(file(path, META_SUFFIX), out.toByteArray());
    }

    // ---- files

    static byte[] read(File f) throws DirectoryServiceException
    {
        try
        {
            InputStream in = new FileInputStream(f);
            try
            {
                return readAll(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException ex)
        {
            throw linked("Cannot read " + f, ex);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;)
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void write(File f, byte[] content) throws DirectoryServiceException
    {
        try
        {
            f.getParentFile().mkdirs();
            OutputStream out = new FileOutputStream(f);
            try
            {
                out.write(content);
            }
            finally
            {
                out.close();
            }
        }
        catch (IOException ex)
        {
            throw linked("Cannot write " + f, ex);
        }
    }

    static DirectoryServiceException linked(String message, Exception cause)
    {
        DirectoryServiceException ex = new DirectoryServiceException(message + ": " + cause);
        ex.setLinkedException(cause);
        return ex;
    }
}
