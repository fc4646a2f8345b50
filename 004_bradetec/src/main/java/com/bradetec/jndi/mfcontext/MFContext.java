package com.bradetec.jndi.mfcontext;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import javax.naming.Binding;
import javax.naming.CompositeName;
import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NameParser;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NotContextException;
import javax.naming.OperationNotSupportedException;
import javax.naming.Reference;
import javax.naming.spi.NamingManager;

/**
 * A JNDI context over the directory service: the names bound under it are the elements and
 * folders of the directory service below /_MFContext. An object is stored as a "SerializedObject"
 * element whose "data" attribute holds its serialized form; a folder is a subcontext.
 * Contexts obtained from one another share the connection, which closes with the last of them.
 */
public class MFContext implements Context
{
    /** The directory service folder that holds the JNDI names. */
    static final String ROOT = "/_MFContext";

    static final String SERIALIZED_OBJECT_TYPE = "SerializedObject";
    static final String DATA_ATTRIBUTE = "data";
    static final String CLASS_NAME_ATTRIBUTE = "className";
    private static final String RELEASE_VERSION = "2.0";

    /** Environment property naming the domain, used when the provider URL names none. */
    public static final String DOMAIN = "com.bradetec.jndi.mfcontext.domain";
    /** Environment property: milliseconds without use after which the connection is dropped (0: never). */
    public static final String IDLE_TIMEOUT = "com.bradetec.jndi.mfcontext.idleTimeout";

    private static final String DEFAULT_DOMAIN = "Domain1";
    private static final long CONNECT_TIMEOUT = 10000;

    private static final NameParser NAME_PARSER = new NameParser()
    {
        public Name parse(String name) throws NamingException
        {
            return new CompositeName(name);
        }
    };

    private final Hashtable m_env;
    private final MFConnectionManager m_manager;
    private final String m_path;
    private boolean m_closed = false;

    /**
     * Connects to the directory service of the domain.
     *
     * @param urls     comma separated connection URLs
     * @param domain   the domain named by the provider URL, or "" for the one in the environment
     * @param env      the JNDI environment
     */
    MFContext(String urls, String domain, Hashtable env) throws NamingException
    {
        // Cloned so later changes to the caller's table do not reach this context.
        m_env = (env != null) ? (Hashtable)env.clone() : new Hashtable();
        // The domain is taken from the provider URL, then the DOMAIN property, then Domain1.
        if (domain == null || domain.length() == 0)
        {
            domain = (String)m_env.get(DOMAIN);
            if (domain == null || domain.length() == 0)
                domain = DEFAULT_DOMAIN;
        }
        long idleTimeout = 0;
        Object idle = m_env.get(IDLE_TIMEOUT);
        if (idle != null)
        {
            try
            {
                // Accepts a String or any object whose text is a long, such as " 60000 "; the text
                // is trimmed first.
                idleTimeout = Long.parseLong(idle.toString().trim());
            }
            catch (NumberFormatException e)
            {
                throw new NamingException("Invalid " + IDLE_TIMEOUT + ": " + idle);
            }
        }
        // Principal and credentials, where present, must be Strings, or these casts fail.
        m_manager = new MFConnectionManager(urls,
                                            (String)m_env.get(Context.SECURITY_PRINCIPAL),
                                            (String)m_env.get(Context.SECURITY_CREDENTIALS),
                                            null, domain, idleTimeout, CONNECT_TIMEOUT, CONNECT_TIMEOUT);
        // The context made here names the root; subcontexts get longer paths below it.
        m_path = ROOT;
    }

    /**
     * A context for a folder, sharing the connection of the given context.
     */
    private MFContext(MFContext from, String path)
    {
        // Each context keeps its own copy of the environment.
        m_env = (Hashtable)from.m_env.clone();
        m_manager = from.m_manager;
        // Every context made this way must be closed, or the shared connection stays open.
        m_manager.incRefCount();
        m_path = path;
    }

    /**
     * Returns a directory service element that holds the given object in serialized form.
     *
     * @param obj  a serializable object
     * @return the element, named after the JNDI root until it is given its own name
     * @throws NamingException if the object cannot be serialized
     */
    public static IDirElement objectToElement(Object obj) throws NamingException
    {
        return objectToElement(ROOT, obj);
    }

    private static IDirElement objectToElement(String path, Object obj) throws NamingException
    {
        byte[] data;
        try
        {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            // obj may be null; it is stored, and later read back, as null with no className.
            out.writeObject(obj);
            out.close();
            data = bytes.toByteArray();
        }
        catch (Exception e)
        {
            // Any failure, such as a NotSerializableException, becomes a NamingException with the
            // cause attached.
            NamingException ne = new NamingException("Cannot store " + obj + ": " + e);
            ne.setRootCause(e);
            throw ne;
        }
        try
        {
            IDirElement element = ElementFactory.createElement(path, SERIALIZED_OBJECT_TYPE, RELEASE_VERSION);
            IAttributeSet attributes = element.getAttributes();
            attributes.setBytesAttribute(DATA_ATTRIBUTE, data);
            attributes.setStringAttribute(CLASS_NAME_ATTRIBUTE, obj == null ? null : obj.getClass().getName());
            return element;
        }
        catch (Exception e)
        {
            NamingException ne = new NamingException(e.getMessage());
            ne.setRootCause(e);
            throw ne;
        }
    }

    /**
     * Returns the object that a "SerializedObject" element holds; a stored Reference is resolved
     * through its object factory.
     */
    private Object elementToObject(IDirElement element, String name) throws NamingException
    {
        // Checked first, so elements of any other type are never deserialized.
        if (!SERIALIZED_OBJECT_TYPE.equals(element.getIdentity().getType()))
            throw new NamingException(name + " is of type " + element.getIdentity().getType() + ", not " + SERIALIZED_OBJECT_TYPE);
        Object obj;
        try
        {
            // A missing data attribute also ends in the NamingException below.
            byte[] data = (byte[])element.getAttributes().getAttribute(DATA_ATTRIBUTE);
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            obj = in.readObject();
            in.close();
        }
        catch (Exception e)
        {
            NamingException ne = new NamingException("Cannot read " + name + ": " + e);
            ne.setRootCause(e);
            throw ne;
        }
        // A stored Reference goes to NamingManager with this context and its environment; other
        // objects are returned as read.
        if (obj instanceof Reference)
        {
            try
            {
                return NamingManager.getObjectInstance(obj, new CompositeName(name), this, m_env);
            }
            catch (NamingException e)
            {
                // Naming errors from the object factory pass through unchanged; any other
                // exception is wrapped.
                throw e;
            }
            catch (Exception e)
            {
                NamingException ne = new NamingException("Cannot resolve reference " + name);
                ne.setRootCause(e);
                throw ne;
            }
        }
        return obj;
    }

    private MFConnection connection() throws NamingException
    {
        // Once this context is closed, every operation that reaches the service fails, even while
        // other contexts still share the connection.
        if (m_closed)
            throw new NamingException("Context is closed");
        return m_manager.getConnection();
    }

    /** The directory service path of a name relative to this context. */
    private String pathOf(String name)
    {
        // With m_path "/_MFContext", name "/x/y/" gives "/_MFContext/x/y", and "" or "/" gives
        // m_path itself.
        while (name.startsWith("/"))
            name = name.substring(1);
        while (name.endsWith("/"))
            name = name.substring(0, name.length() - 1);
        return (name.length() == 0) ? m_path : m_path + "/" + name;
    }

    private static String lastComponent(String path)
    {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private static String parentOf(String path)
    {
        // "/_MFContext/a" gives "/_MFContext"; the path must contain a slash.
        return path.substring(0, path.lastIndexOf('/'));
    }

    private IDirElement getElement(String path) throws NamingException
    {
        try
        {
            // Any DirectoryServiceException is returned as null, so callers take the name as
            // having no element.
            return connection().getElement(path, false);
        }
        catch (DirectoryServiceException e)
        {
            return null;
        }
    }

    private boolean isFolder(String path) throws NamingException
    {
        // The root is never looked up in its parent.
        if (path.equals(ROOT))
            return true;
        IDirIdentity[] dirs;
        try
        {
            // A folder is known by appearing among its parent's directories, compared by full
            // path.
            dirs = connection().listDirectories(parentOf(path));
        }
        catch (DirectoryServiceException e)
        {
            return false;
        }
        for (int i = 0; dirs != null && i < dirs.length; i++)
        {
            if (path.equals(dirs[i].getName()))
                return true;
        }
        return false;
    }

    private static NamingException wrap(String name, DirectoryServiceException e)
    {
        NamingException ne = new NamingException(name + ": " + e.getMessage());
        ne.setRootCause(e);
        return ne;
    }

    public Object lookup(String name) throws NamingException
    {
        String path = pathOf(name);
        // Naming this context itself gives a new context on the same connection, which the caller
        // must close.
        if (path.equals(m_path))
            return new MFContext(this, m_path);
        // An element is found before a folder of the same path.
        IDirElement element = getElement(path);
        if (element != null)
            return elementToObject(element, name);
        if (isFolder(path))
            return new MFContext(this, path);
        throw new NameNotFoundException(name);
    }

    public Object lookup(Name name) throws NamingException
    {
        return lookup(name.toString());
    }

    public void bind(String name, Object obj) throws NamingException
    {
        String path = pathOf(name);
        // A name taken by an element or by a folder is refused.
        if (getElement(path) != null || isFolder(path))
            throw new NameAlreadyBoundException(name);
        store(name, path, obj);
    }

    public void bind(Name name, Object obj) throws NamingException
    {
        bind(name.toString(), obj);
    }

    public void rebind(String name, Object obj) throws NamingException
    {
        String path = pathOf(name);
        // A folder is never replaced by an object.
        if (isFolder(path))
            throw new NameAlreadyBoundException(name + " is a context");
        // Between this unbind and the store, the name is unbound; if the store fails, it stays
        // unbound.
        if (getElement(path) != null)
            unbind(name);
        store(name, path, obj);
    }

    public void rebind(Name name, Object obj) throws NamingException
    {
        rebind(name.toString(), obj);
    }

    private void store(String name, String path, Object obj) throws NamingException
    {
        try
        {
            connection().setElement(objectToElement(path, obj), null);
        }
        catch (DirectoryServiceException e)
        {
            throw wrap(name, e);
        }
    }

    public void unbind(String name) throws NamingException
    {
        String path = pathOf(name);
        // Unbinding a name with no element does nothing.
        if (getElement(path) == null)
            return;
        try
        {
            connection().deleteElement(path, null);
        }
        catch (DirectoryServiceException e)
        {
            throw wrap(name, e);
        }
    }

    public void unbind(Name name) throws NamingException
    {
        unbind(name.toString());
    }

    public void rename(String oldName, String newName) throws NamingException
    {
        Object obj = lookup(oldName);
        if (obj instanceof Context)
        {
            ((Context)obj).close();
            throw new OperationNotSupportedException("Cannot rename a context: " + oldName);
        }
        String newPath = pathOf(newName);
        if (getElement(newPath) != null || isFolder(newPath))
            throw new NameAlreadyBoundException(newName);
        // The new element copies the stored bytes and class name as they are.
        IAttributeSet oldAttributes = getElement(pathOf(oldName)).getAttributes();
        try
        {
            IDirElement element = ElementFactory.createElement(newPath, SERIALIZED_OBJECT_TYPE, RELEASE_VERSION);
            IAttributeSet attributes = element.getAttributes();
            attributes.setBytesAttribute(DATA_ATTRIBUTE, (byte[])oldAttributes.getAttribute(DATA_ATTRIBUTE));
            attributes.setStringAttribute(CLASS_NAME_ATTRIBUTE, (String)oldAttributes.getAttribute(CLASS_NAME_ATTRIBUTE));
            connection().setElement(element, null);
        }
        catch (NamingException e)
        {
            throw e;
        }
        catch (DirectoryServiceException e)
        {
            throw wrap(newName, e);
        }
        catch (Exception e)
        {
            NamingException ne = new NamingException(newName + ": " + e.getMessage());
            ne.setRootCause(e);
            throw ne;
        }
        // The old name goes only after the new element is stored, so a failed store leaves the
        // object under the old name.
        unbind(oldName);
    }

    public void rename(Name oldName, Name newName) throws NamingException
    {
        rename(oldName.toString(), newName.toString());
    }

    public NamingEnumeration list(String name) throws NamingException
    {
        List pairs = new ArrayList();
        String path = pathOf(name);
        IIdentity[] ids = listAll(name, path);
        for (int i = 0; i < ids.length; i++)
        {
            String child = lastComponent(ids[i].getName());
            IDirElement element = getElement(ids[i].getName());
            // Children with no element are listed with the MFContext class name.
            String className = (element == null) ? MFContext.class.getName()
                                                 : (String)element.getAttributes().getAttribute(CLASS_NAME_ATTRIBUTE);
            pairs.add(new NameClassPair(child, className));
        }
        return new ListEnumeration(pairs);
    }

    public NamingEnumeration list(Name name) throws NamingException
    {
        return list(name.toString());
    }

    public NamingEnumeration listBindings(String name) throws NamingException
    {
        List bindings = new ArrayList();
        String path = pathOf(name);
        IIdentity[] ids = listAll(name, path);
        // A temporary context for another folder is closed below; listing this folder reuses this
        // context.
        Context context = (path.equals(m_path)) ? this : new MFContext(this, path);
        try
        {
            for (int i = 0; i < ids.length; i++)
            {
                String child = lastComponent(ids[i].getName());
                // A folder child comes back as its own context sharing the connection, and must be
                // closed by whoever takes it.
                bindings.add(new Binding(child, context.lookup(child)));
            }
        }
        finally
        {
            if (context != this)
                context.close();
        }
        return new ListEnumeration(bindings);
    }

    public NamingEnumeration listBindings(Name name) throws NamingException
    {
        return listBindings(name.toString());
    }

    private IIdentity[] listAll(String name, String path) throws NamingException
    {
        // A name holding an object gives NotContextException; an unbound name gives
        // NameNotFoundException.
        if (!isFolder(path))
        {
            if (getElement(path) != null)
                throw new NotContextException(name);
            throw new NameNotFoundException(name);
        }
        try
        {
            IIdentity[] ids = connection().listAll(path);
            // A null listing is read as an empty folder.
            return (ids == null) ? new IIdentity[0] : ids;
        }
        catch (DirectoryServiceException e)
        {
            throw wrap(name, e);
        }
    }

    public void destroySubcontext(String name) throws NamingException
    {
        String path = pathOf(name);
        if (!isFolder(path))
        {
            if (getElement(path) != null)
                throw new NotContextException(name);
            // Destroying an unbound name is not an error.
            return;
        }
        try
        {
            connection().deleteDirectory(path);
        }
        catch (DirectoryServiceException e)
        {
            throw wrap(name, e);
        }
    }

    public void destroySubcontext(Name name) throws NamingException
    {
        destroySubcontext(name.toString());
    }

    public Context createSubcontext(String name) throws NamingException
    {
        String path = pathOf(name);
        if (getElement(path) != null || isFolder(path))
            throw new NameAlreadyBoundException(name);
        try
        {
            connection().createDirectory(path);
        }
        catch (DirectoryServiceException e)
        {
            throw wrap(name, e);
        }
        // The returned context shares the connection and must be closed.
        return new MFContext(this, path);
    }

    public Context createSubcontext(Name name) throws NamingException
    {
        return createSubcontext(name.toString());
    }

    public Object lookupLink(String name) throws NamingException
    {
        // No links are stored, so this is the same as lookup.
        return lookup(name);
    }

    public Object lookupLink(Name name) throws NamingException
    {
        return lookup(name);
    }

    public NameParser getNameParser(String name) throws NamingException
    {
        return NAME_PARSER;
    }

    public NameParser getNameParser(Name name) throws NamingException
    {
        return NAME_PARSER;
    }

    public String composeName(String name, String prefix) throws NamingException
    {
        return composeName(new CompositeName(name), new CompositeName(prefix)).toString();
    }

    public Name composeName(Name name, Name prefix) throws NamingException
    {
        // The prefix is cloned because addAll changes the name it is called on; prefix a with name
        // b/c gives a/b/c.
        return ((Name)prefix.clone()).addAll(name);
    }

    public Object addToEnvironment(String propName, Object propVal) throws NamingException
    {
        // Changes only this context's copy; contexts made from it afterwards start from a clone of
        // it.
        return m_env.put(propName, propVal);
    }

    public Object removeFromEnvironment(String propName) throws NamingException
    {
        return m_env.remove(propName);
    }

    public Hashtable getEnvironment() throws NamingException
    {
        // A copy, so changes to it do not reach this context.
        return (Hashtable)m_env.clone();
    }

    public void close() throws NamingException
    {
        // Repeated calls release this context's share of the connection only once.
        if (m_closed)
            return;
        m_closed = true;
        m_manager.close();
    }

    public String getNameInNamespace() throws NamingException
    {
        // "/_MFContext/a/b" gives "a/b"; the +1 skips the slash after the root.
        return m_path.equals(ROOT) ? "" : m_path.substring(ROOT.length() + 1);
    }

    /**
     * A NamingEnumeration over a list made in advance.
     */
    private static final class ListEnumeration implements NamingEnumeration
    {
        private final Iterator m_iter;

        ListEnumeration(List items)
        {
            m_iter = items.iterator();
        }

        public Object next() throws NamingException
        {
            return nextElement();
        }

        public boolean hasMore() throws NamingException
        {
            return m_iter.hasNext();
        }

        /**
         * Nothing to release: the list is complete before the enumeration exists.
         */
        public void close() throws NamingException
        {
        }

        public boolean hasMoreElements()
        {
            return m_iter.hasNext();
        }

        public Object nextElement()
        {
            // Past the end this throws NoSuchElementException rather than returning null.
            if (!m_iter.hasNext())
                throw new NoSuchElementException();
            return m_iter.next();
        }
    }
}
