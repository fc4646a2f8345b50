package com.bradetec.deploy.artifact;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.storage.ZipArtifactStorage;

/**
 * An archive (jar, zip, ...) in the domain's file system. Its entries can be read through the
 * storage its content was expanded into.
 */
public class ZipFileArtifact extends SonicFSArtifact
{
    /**
     * Matched against the lower-cased name, so "A.JAR" also counts. A name with one of these
     * endings is taken as an archive whatever its content.
     */
    private static final String[] S_ARCHIVE_EXTENSIONS = { ".jar", ".zip", ".ear", ".war", ".rar" };

    private ZipArtifactStorage m_zipStorage;
    /**
     * Set only by markDirty and never cleared by this class.
     */
    private boolean m_dirty;

    /**
     * Made without a storage, so getZipStorage gives null until setZipStorage is called.
     */
    public ZipFileArtifact(String path)
    {
        super(path);
    }

    public ZipFileArtifact(IArtifact parent, String name, ZipArtifactStorage zipStorage)
    {
        super(parent, name);
        m_zipStorage = zipStorage;
    }

    public static boolean isArchiveFile(String name)
    {
        if (name == null) return false;
        String lower = name.toLowerCase();
        for (int i = 0; i < S_ARCHIVE_EXTENSIONS.length; i++)
        {
            if (lower.endsWith(S_ARCHIVE_EXTENSIONS[i])) return true;
        }
        return false;
    }

    public ZipArtifactStorage getZipStorage()
    {
        return m_zipStorage;
    }

    public void setZipStorage(ZipArtifactStorage zipStorage)
    {
        m_zipStorage = zipStorage;
    }

    /** Marks the archive as changed through one of its entries, so that it is saved again. */
    public void markDirty()
    {
        m_dirty = true;
    }

    public boolean isDirty()
    {
        return m_dirty;
    }
}
