package com.bradetec.deploy.tools.common;

import com.bradetec.deploy.storage.ZipArtifactStorage;

/**
 * Exports from a domain to an archive (.xar): as to a folder, in the folder the archive is
 * expanded into, which is zipped when saved.
 */
public class DSToZipExportHandler extends DSToFSExportHandler
{
    public void newZip() throws Exception
    {
        ZipArtifactStorage zip = new ZipArtifactStorage();
        zip.newArchive();
        setDestinationStorage(zip);
        // A new archive starts with new export properties, as open does with create.
        m_exportProperties = new ExportPropertiesArtifact();
    }

    /**
     * @param create true to make a new archive at the path, false to open the one there and take
     * up its export properties
     */
    public void open(String path, boolean create) throws Exception
    {
        ZipArtifactStorage zip = new ZipArtifactStorage();
        zip.openArchive(path, create);
        setDestinationStorage(zip);
        m_exportProperties = create ? new ExportPropertiesArtifact() : readExportProperties(zip);
    }

    public void save() throws Exception
    {
        // The export properties go into the expanded folder first, so the archive saved next holds
        // them.
        super.save();
        ((ZipArtifactStorage)getDestinationStorage()).saveArchive();
    }

    public void saveZipAs(String path) throws Exception
    {
        // As in save, the properties are written before the archive.
        super.save();
        ((ZipArtifactStorage)getDestinationStorage()).saveArchiveAs(path);
    }

    public void close() throws Exception
    {
        // Taken before super.close clears the destination, so the archive can still be closed.
        ZipArtifactStorage zip = (ZipArtifactStorage)getDestinationStorage();
        super.close();
        if (zip != null) zip.closeArchive();
    }
}
