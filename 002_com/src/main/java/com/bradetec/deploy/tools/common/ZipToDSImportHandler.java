package com.bradetec.deploy.tools.common;

import com.bradetec.deploy.storage.ZipArtifactStorage;

/**
 * Imports the artifacts of an exported archive (.xar) into a domain.
 */
public class ZipToDSImportHandler extends FSToDSImportHandler
{
    private ZipArtifactStorage m_zip;
    private String m_zipPath;

    public void open(String path) throws Exception
    {
        // Closes any archive already open, so opening again does not leave the earlier one open.
        close();
        m_zip = new ZipArtifactStorage();
        m_zip.openArchive(path, false);
        setSourceStorage(m_zip);
        m_zipPath = path;
    }

    public String getPath()
    {
        return m_zipPath;
    }

    public void close() throws Exception
    {
        super.close();
        m_zipPath = null;
        // The source is cleared by super.close before the archive itself is closed.
        if (m_zip != null) m_zip.closeArchive();
        m_zip = null;
    }
}
