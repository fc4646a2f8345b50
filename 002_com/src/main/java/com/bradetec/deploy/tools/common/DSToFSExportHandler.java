package com.bradetec.deploy.tools.common;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.action.CopyAction;
import com.bradetec.deploy.action.SearchAction;
import com.bradetec.deploy.storage.DSArtifactStorage;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.traversal.TraverserFactory;

import java.io.File;

/**
 * Exports from a domain to a folder: the roots named in the export properties, with all they
 * depend on, less the ignored artifacts. The export properties are written beside them.
 */
public class DSToFSExportHandler extends AbstractHandler
{
    protected ExportPropertiesArtifact m_exportProperties = new ExportPropertiesArtifact();
    private IArtifact[] m_artifacts = new IArtifact[0];
    private boolean m_buildErrors;

    public ExportPropertiesArtifact getExportProperties()
    {
        return m_exportProperties;
    }

    /**
     * Opens the destination folder.
     *
     * @param create true to make a new export there, false to take up the export properties found in it
     */
    public void open(String path, boolean create) throws Exception
    {
        File root = new File(path);
        if (create) root.mkdirs();
        else if (!root.isDirectory()) throw new Exception("Directory '" + path + "' does not exist");
        FileArtifactStorage fs = new FileArtifactStorage();
        fs.setRoot(path);
        setDestinationStorage(fs);
        m_exportProperties = create ? new ExportPropertiesArtifact() : readExportProperties(fs);
    }

    /**
     * @return the export properties stored in the storage, or new ones when it has none
     */
    protected static ExportPropertiesArtifact readExportProperties(IArtifactStorage storage) throws Exception
    {
        ExportPropertiesArtifact properties = new ExportPropertiesArtifact();
        if (storage.exists(properties)) properties.init(storage.getContentsAsBytes(properties));
        return properties;
    }

    /**
     * Connects to the domain named in the export properties.
     */
    public void connectToDS() throws Exception
    {
        disconnectFromDS();
        DSArtifactStorage ds = new DSArtifactStorage();
        setSourceStorage(ds);
        try
        {
            ds.connect(m_exportProperties.getDomain(), m_exportProperties.getURL(),
                       m_exportProperties.getUser(), m_exportProperties.getPassword());
        }
        catch (Exception e)
        {
            disconnectFromDS();
            throw e;
        }
    }

    public void disconnectFromDS() throws Exception
    {
        IArtifactStorage source = getSourceStorage();
        if (source == null) return;
        setSourceStorage(null);
        if (source instanceof DSArtifactStorage) ((DSArtifactStorage)source).disconnect();
    }

    /**
     * Searches the domain again (connecting first when not connected) and replaces the content
     * of the destination with what it finds.
     */
    public void rebuild() throws Exception
    {
        if (getSourceStorage() == null) connectToDS();
        IArtifact[] roots = m_exportProperties.getRootList();
        IArtifactTraverser[] traversers = new IArtifactTraverser[roots.length];
        for (int i = 0; i < roots.length; i++) traversers[i] = TraverserFactory.createTraverser(roots[i]);

        SearchAction search = new SearchAction(m_exportProperties.getIgnoreList(), traversers, false);
        getSourceStorage().performAction(search);
        m_artifacts = search.getResult();
        m_buildErrors = search.getErrors().length > 0;

        writeArtifacts((FileArtifactStorage)getDestinationStorage(), m_artifacts, true);
    }

    public boolean hasBuildErrors()
    {
        return m_buildErrors;
    }

    /**
     * @return the artifacts found by the last rebuild
     */
    public IArtifact[] getArtifacts()
    {
        return m_artifacts.clone();
    }

    /**
     * Copies artifacts from the domain to a folder, with the export properties.
     *
     * @param clear true to empty the folder first
     */
    public void writeArtifacts(FileArtifactStorage destination, IArtifact[] artifacts, boolean clear) throws Exception
    {
        if (clear) destination.deleteAll();
        CopyAction.copyTo(getSourceStorage(), destination, artifacts);
        destination.store(m_exportProperties, m_exportProperties.getContent());
    }

    /**
     * @return the artifacts in the destination
     */
    public IArtifact[] listAll() throws Exception
    {
        IArtifactStorage destination = getDestinationStorage();
        if (destination == null) return new IArtifact[0];
        return SearchAction.search(destination, null, TraverserFactory.createListAllTraverser());
    }

    /**
     * The artifacts are written as they are copied; this writes the export properties again.
     */
    public void save() throws Exception
    {
        getDestinationStorage().store(m_exportProperties, m_exportProperties.getContent());
    }

    public void close() throws Exception
    {
        setDestinationStorage(null);
    }
}
