// Stand-in for SonicFSFileSystem of the management framework's directory file system, which this project
// does not hold: files and folders kept in the directory service. A file is an element of type MF_FILE
// whose attached content is the file's bytes; a folder is a directory-service folder. It works on the
// store behind the directory service it is given (the local folder store, see DirectoryStore).
package com.bradetec.mx.config.util;

import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SonicFSFileSystem
{
    public static final String FILE_TYPE = "MF_FILE";

    private final DirectoryStore m_store;
    private final String m_user;

    public SonicFSFileSystem(IDirectoryFileSystemService ds, String user)
    {
        m_store = ((DirectoryServiceProxy) ds).getStore();
        m_user = user;
    }

    public SonicFSFileSystem(JMSConnectorClient connector, String domain, String user)
    {
        m_store = DirectoryStore.getDefault();
        m_user = user;
    }

    public void close()
    {
    }

    // ---- what is there

    public boolean exists(String path)
    {
        return isFile(path) || isDirectory(path);
    }

    public boolean isFile(String path)
    {
        try
        {
            IDirElement e = m_store.getElement(path);
            return e != null && FILE_TYPE.equals(e.getIdentity().getType());
        }
        catch (DirectoryServiceException e)
        {
            return false;
        }
    }

    public boolean isDirectory(String path)
    {
        return m_store.isDirectory(path);
    }

    public SonicFSFile getDetails(String path) throws SonicFSException
    {
        String p = DirectoryStore.normalize(path);
        if (isDirectory(p))
            return new SonicFSFile(p, true);
        if (isFile(p))
            return new SonicFSFile(p, false);
        throw new SonicFSException(p + " does not exist");
    }

    public SonicFSFile[] listDetails(String path) throws SonicFSException
    {
        String p = DirectoryStore.normalize(path);
        List<SonicFSFile> result = new ArrayList<SonicFSFile>();
        try
        {
            for (IDirIdentity id : m_store.listDirectories(p))
                result.add(new SonicFSFile(id.getName(), true));
            for (IElementIdentity id : m_store.listElements(p))
            {
                if (FILE_TYPE.equals(id.getType()))
                    result.add(new SonicFSFile(id.getName(), false));
            }
        }
        catch (DirectoryServiceException e)
        {
            throw new SonicFSException(e.getMessage(), e);
        }
        return result.toArray(new SonicFSFile[0]);
    }

    /** The names in a folder; folders end with '/'. */
    public String[] list(String path) throws SonicFSException
    {
        List<String> names = new ArrayList<String>();
        for (SonicFSFile f : listDetails(path))
            names.add(f.isDirectory() ? f.getName() + "/" : f.getName());
        return names.toArray(new String[0]);
    }

    /** Full paths of the files (and folders, if asked) under a folder whose names end with the extension. */
    public String[] list(String path, boolean recursive, boolean includeDirectories, String extension) throws SonicFSException
    {
        List<String> result = new ArrayList<String>();
        collect(DirectoryStore.normalize(path), recursive, includeDirectories, extension, result);
        return result.toArray(new String[0]);
    }

    private void collect(String path, boolean recursive, boolean includeDirectories, String extension, List<String> result)
        throws SonicFSException
    {
        for (SonicFSFile f : listDetails(path))
        {
            if (f.isDirectory())
            {
                if (includeDirectories)
                    result.add(f.getFullName() + "/");
                if (recursive)
                    collect(f.getFullName(), recursive, includeDirectories, extension, result);
            }
            else if (extension == null || f.getName().endsWith(extension))
            {
                result.add(f.getFullName());
            }
        }
    }

    /** The files under a folder whose names end with the extension, as one zip; null if there are none. */
    public InputStream getFiles(String path, boolean recursive, String extension) throws SonicFSException
    {
        String[] files = list(path, recursive, false, extension);
        if (files.length == 0)
            return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            ZipOutputStream zip = new ZipOutputStream(bytes);
            for (String file : files)
            {
                zip.putNextEntry(new ZipEntry(file));
                zip.write(getContentBytes(file));
                zip.closeEntry();
            }
            zip.close();
        }
        catch (IOException e)
        {
            throw new SonicFSException(e.toString(), e);
        }
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    // ---- content

    public byte[] getContentBytes(String path) throws SonicFSException
    {
        if (!isFile(path))
            throw new SonicFSException(path + " is not a file");
        try
        {
            byte[] content = m_store.getBlob(path);
            return content == null ? new byte[0] : content;
        }
        catch (DirectoryServiceException e)
        {
            throw new SonicFSException(e.getMessage(), e);
        }
    }

    public String getContent(String path) throws SonicFSException
    {
        try
        {
            return new String(getContentBytes(path), "UTF-8");
        }
        catch (IOException e)
        {
            throw new SonicFSException(e.toString(), e);
        }
    }

    public InputStream getInputStream(String path) throws SonicFSException
    {
        return new ByteArrayInputStream(getContentBytes(path));
    }

    // ---- changes

    /** Creates the folder, and the folders above it that are missing. */
    public SonicFSFile createDirectory(String path) throws SonicFSException
    {
        String p = DirectoryStore.normalize(path);
        if (exists(p))
            throw new SonicFSException(p + " already exists");
        try
        {
            m_store.createDirectories(p);
        }
        catch (DirectoryServiceException e)
        {
            throw new SonicFSException(e.getMessage(), e);
        }
        return new SonicFSFile(p, true);
    }

    public void createDirectoryPath(String path) throws SonicFSException
    {
        try
        {
            m_store.createDirectories(path);
        }
        catch (DirectoryServiceException e)
        {
            throw new SonicFSException(e.getMessage(), e);
        }
    }

    public void deleteDirectoryPath(String path) throws SonicFSException
    {
        try
        {
            m_store.deleteTree(path);
        }
        catch (DirectoryServiceException e)
        {
            throw new SonicFSException(e.getMessage(), e);
        }
    }

    public void deleteFile(String path) throws SonicFSException
    {
        if (!isFile(path))
            throw new SonicFSException(path + " is not a file");
        try
        {
            m_store.deleteElement(path);
        }
        catch (DirectoryServiceException e)
        {
            throw new SonicFSException(e.getMessage(), e);
        }
    }

    public void createFile(String path, File file) throws SonicFSException
    {
        write(path, read(file), false);
    }

    public void createFile(String path, String content) throws SonicFSException
    {
        write(path, bytes(content), false);
    }

    public void updateFile(String path, File file, boolean create) throws SonicFSException
    {
        write(path, read(file), true, create);
    }

    public void updateFile(String path, String content, boolean create) throws SonicFSException
    {
        write(path, bytes(content), true, create);
    }

    public void updateFile(String path, byte[] content, boolean create) throws SonicFSException
    {
        write(path, content, true, create);
    }

    private void write(String path, byte[] content, boolean update) throws SonicFSException
    {
        write(path, content, update, !update);
    }

    private void write(String path, byte[] content, boolean update, boolean create) throws SonicFSException
    {
        String p = DirectoryStore.normalize(path);
        boolean exists = isFile(p);
        if (exists && !update)
            throw new SonicFSException("Failed to create " + p + ", it already exists");
        if (!exists && !create)
            throw new SonicFSException(p + " does not exist");
        if (!exists && isDirectory(p))
            throw new SonicFSException(p + " is a folder");
        try
        {
            if (!isDirectory(p.substring(0, Math.max(1, p.lastIndexOf('/')))))
                throw new SonicFSException("Folder of " + p + " does not exist");
            IDirElement e = exists ? m_store.getElement(p) : ElementFactory.createElement(p, FILE_TYPE, "1.0");
            e.getAttributes().setLongAttribute("LAST_MODIFIED_TIME", Long.valueOf(System.currentTimeMillis()));
            e.getAttributes().setLongAttribute("SIZE", Long.valueOf(content.length));
            m_store.setBlob(p, content);
            m_store.setElement(e.doneUpdate());
        }
        catch (SonicFSException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new SonicFSException(e.getMessage(), e);
        }
    }

    private static byte[] read(File file) throws SonicFSException
    {
        try
        {
            InputStream in = new FileInputStream(file);
            try
            {
                return DirectoryStore.readAll(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (IOException e)
        {
            throw new SonicFSException(e.toString(), e);
        }
    }

    private static byte[] bytes(String content) throws SonicFSException
    {
        try
        {
            return content.getBytes("UTF-8");
        }
        catch (IOException e)
        {
            throw new SonicFSException(e.toString(), e);
        }
    }
}
