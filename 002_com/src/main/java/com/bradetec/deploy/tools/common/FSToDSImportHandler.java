package com.bradetec.deploy.tools.common;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.action.CopyAction;
import com.bradetec.deploy.action.SearchAction;
import com.bradetec.deploy.storage.DSArtifactStorage;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.traversal.TraverserFactory;
import com.bradetec.mf.common.IDirectoryAdminService;

import java.io.File;

/**
 * Imports the artifacts of an exported folder into a domain, as the import properties say
 * (what to ignore, what to overwrite, where to move, what to replace).
 */
public class FSToDSImportHandler extends AbstractHandler
{
    private String m_path;
    private ImportPropertiesFile m_properties = new ImportPropertiesFile();

    /**
     * Opens the exported folder as the source.
     */
    public void open(String path) throws Exception
    {
        if (!new File(path).isDirectory()) throw new Exception("Directory '" + path + "' does not exist");
        FileArtifactStorage fs = new FileArtifactStorage();
        fs.setRoot(path);
        setSourceStorage(fs);
        m_path = path;
    }

    public String getPath()
    {
        return m_path;
    }

    /**
     * @return the artifacts in the source
     */
    public IArtifact[] listAllZip() throws Exception
    {
        IArtifactStorage source = getSourceStorage();
        if (source == null) return new IArtifact[0];
        return SearchAction.search(source, null, TraverserFactory.createListAllTraverser());
    }

    /**
     * @return the export properties the source was written with; new ones when it has none or they
     * cannot be read
     */
    public ExportPropertiesArtifact getExportProperties()
    {
        try
        {
            return DSToFSExportHandler.readExportProperties(getSourceStorage());
        }
        catch (Exception e)
        {
            return new ExportPropertiesArtifact();
        }
    }

    public ImportPropertiesFile getProperties()
    {
        return m_properties;
    }

    public ImportPropertiesFile openPropertiesFile(String path) throws Exception
    {
        m_properties = new ImportPropertiesFile(new File(path));
        return m_properties;
    }

    public void newPropertiesFile()
    {
        m_properties = new ImportPropertiesFile();
    }

    public void savePropertiesFile() throws Exception
    {
        m_properties.writeToFile();
    }

    public void savePropertiesAs(String path) throws Exception
    {
        m_properties.writeToFile(new File(path));
    }

    public void connectToDS(String domain, String url, String user, String password) throws Exception
    {
        disconnectFromDS();
        DSArtifactStorage ds = new DSArtifactStorage();
        setDestinationStorage(ds);
        try
        {
            ds.connect(domain, url, user, password);
        }
        catch (Exception e)
        {
            disconnectFromDS();
            throw e;
        }
    }

    /**
     * Connects through the directory service of a session that is already open.
     */
    public void connectToDS(IDirectoryAdminService directoryService, String domain, String user) throws Exception
    {
        disconnectFromDS();
        DSArtifactStorage ds = new DSArtifactStorage();
        setDestinationStorage(ds);
        try
        {
            ds.connect(directoryService, domain, user);
        }
        catch (Exception e)
        {
            disconnectFromDS();
            throw e;
        }
    }

    public void disconnectFromDS() throws Exception
    {
        IArtifactStorage destination = getDestinationStorage();
        if (destination == null) return;
        setDestinationStorage(null);
        if (destination instanceof DSArtifactStorage) ((DSArtifactStorage)destination).disconnectIfLocal();
    }

    /**
     * Copies all artifacts of the source to the destination through the import properties.
     */
    public void importToDS() throws Exception
    {
        if (getDestinationStorage() == null) throw new Exception("Not connected to a domain");
        CopyAction.copyTo(getSourceStorage(), getDestinationStorage(), listAllZip(), m_properties);
    }

    public void close() throws Exception
    {
        setSourceStorage(null);
        m_path = null;
    }
}
