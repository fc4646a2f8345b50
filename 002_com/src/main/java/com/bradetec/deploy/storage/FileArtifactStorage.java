package com.bradetec.deploy.storage;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.artifact.ConfigBeanArtifact;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.artifact.ZipFileArtifact;
import com.bradetec.deploy.util.FileUtils;
import com.bradetec.xqimpl.util.DOMUtils;

import java.io.File;
import java.util.Arrays;

import org.w3c.dom.Document;

/**
 * Storage in a folder of the file system: each artifact is a file at its archive path below the
 * root folder, e.g. "ESB/xqServices/dev.CBR.xml" or "SonicFS/wsdl/a.wsdl".
 */
public class FileArtifactStorage extends AbstractArtifactStorage
{
    private File m_root;

    public FileArtifactStorage()
    {
        setStoreName("Storage[FS]");
    }

    public String toString()
    {
        // Without a root, only the store name is shown.
        return getStoreName() + (m_root != null ? " for directory \"" + m_root.getAbsolutePath() + "\"" : "");
    }

    public void setRoot(String root)
    {
        // The path is taken as given, so a relative one is resolved against the working folder.
        // Nothing checks here that it exists.
        m_root = new File(root);
    }

    public File getRoot()
    {
        return m_root;
    }

    /**
     * @throws Exception if no root folder is set
     */
    protected void checkConnected() throws Exception
    {
        // Only checks that a root is set, not that the folder exists.
        if (m_root == null) throw new Exception(getStoreName() + " - root directory is not specified");
    }

    /**
     * @throws Exception if the file does not exist or is a folder
     */
    protected void checkValidFile(File file) throws Exception
    {
        if (!file.exists()) throw new Exception("File '" + file.getPath() + "' does not exist");
        if (!file.isFile()) throw new Exception("'" + file.getPath() + "' is not a file");
    }

    protected File getFile(IArtifact artifact)
    {
        return new File(m_root, getFilename(artifact));
    }

    /**
     * The extension of the file the artifact is held in (so ESB configurations give "xml").
     */
    public String getFileExtension(IArtifact artifact)
    {
        String name = getFile(artifact).getName();
        int index = name.lastIndexOf('.');
        // The part after the last dot: "a.tar.gz" gives "gz", "a." gives an empty string, and a
        // name without a dot gives null.
        return index == -1 ? null : name.substring(index + 1);
    }

    public boolean exists(IArtifact artifact) throws Exception
    {
        checkConnected();
        File file = getFile(artifact);
        // A directory artifact matches only a folder, and a file artifact only a file. A folder
        // with the file's name therefore reads as missing.
        return artifact.isDirectory() ? file.isDirectory() : file.isFile();
    }

    public byte[] getContentsAsBytes(IArtifact artifact) throws Exception
    {
        checkConnected();
        if (!artifact.isValidArtifact()) throw new Exception("Failed to get byte[] content of '" + artifact + "' - invalid artifact");
        File file = getFile(artifact);
        checkValidFile(file);
        return FileUtils.readFile(file);
    }

    /**
     * Text in the artifact's encoding (see getEncoding); the platform's default when it has none.
     */
    public String getContentsAsString(IArtifact artifact) throws Exception
    {
        byte[] content = getContentsAsBytes(artifact);
        String encoding = getEncoding(artifact, content);
        // Without an encoding the platform default applies, so the same file can read differently
        // on another machine.
        return encoding == null ? new String(content) : new String(content, encoding);
    }

    public Document getContentsAsDom(IArtifact artifact) throws Exception
    {
        return DOMUtils.getDocument(getContentsAsBytes(artifact));
    }

    public void store(IArtifact artifact, Object content) throws Exception
    {
        checkConnected();
        store(artifact, content, m_root);
    }

    /**
     * Empties the root folder.
     */
    public void deleteAll() throws Exception
    {
        checkConnected();
        _notifyMessage(2, "Delete all artifacts in '" + m_root.getAbsolutePath() + "'");
        _deleteDir(m_root);
    }

    /**
     * Deletes everything in a folder, leaving the folder itself.
     */
    protected void _deleteDir(File dir)
    {
        File[] list = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder; nothing is deleted then.
        if (list == null) return;
        for (int i = 0; i < list.length; i++)
        {
            // Subfolders are emptied first, since delete removes only an empty folder. A failed
            // delete is not reported.
            if (list[i].isDirectory()) _deleteDir(list[i]);
            list[i].delete();
        }
    }

    /**
     * Lists the names in the folder of a directory artifact, sorted; none when it is missing.
     */
    private File[] _listDir(IArtifact parent)
    {
        File[] list = getFile(parent).listFiles();
        if (list == null) return new File[0];
        // Sorted by path name, so the order of the listing does not depend on the file system.
        Arrays.sort(list);
        return list;
    }

    protected void _listESBArtifacts(IArtifact parent, IArtifactTraversalContext context) throws Exception
    {
        checkConnected();
        File[] list = _listDir(parent);
        for (int i = 0; i < list.length; i++)
        {
            String name = list[i].getName();
            // Only files ending in DOT_XML count, checked case-sensitively. The suffix is cut off
            // for the name, so "dev.CBR.xml" gives "dev.CBR". Folders and other files are skipped.
            if (list[i].isFile() && name.endsWith(DOT_XML))
            {
                context.addTraversed(new ESBArtifact(parent, name.substring(0, name.length() - DOT_XML.length())));
            }
        }
    }

    protected void _listSonicFSArtifacts(IArtifact parent, IArtifactTraversalContext context) throws Exception
    {
        checkConnected();
        File[] list = _listDir(parent);
        for (int i = 0; i < list.length; i++)
        {
            String name = list[i].getName();
            if (list[i].isDirectory())
            {
                // A folder becomes a directory artifact with a trailing slash and is walked in
                // turn, so the whole tree gets listed.
                _list(new SonicFSArtifact(parent, name + "/"), context);
            }
            else if (ZipFileArtifact.isArchiveFile(name))
            {
                // an archive is kept whole, as it is copied
                context.addTraversed(new ZipFileArtifact(parent, name, null));
            }
            else
            {
                context.addTraversed(new SonicFSArtifact(parent, name));
            }
        }
    }

    protected void _listConfigBeanArtifacts(IArtifact parent, IArtifactTraversalContext context) throws Exception
    {
        checkConnected();
        File[] list = _listDir(parent);
        for (int i = 0; i < list.length; i++)
        {
            String name = list[i].getName();
            // Joins with exactly one slash: parent "/a/" or "/a" with name "b" both give "/a/b".
            String path = parent.getPath() + (parent.getPath().endsWith("/") ? "" : "/") + name;
            // Folders get a trailing slash and are walked in turn.
            if (list[i].isDirectory()) _list(new ConfigBeanArtifact(path + "/"), context);
            else context.addTraversed(new ConfigBeanArtifact(path));
        }
    }

    protected void _listSystemArtifacts(IArtifactTraversalContext context) throws Exception
    {
        // the system files are read by the tools that write them, not listed
    }
}
