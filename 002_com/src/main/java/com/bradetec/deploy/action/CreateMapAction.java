package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.traversal.TraverserFactory;
import com.bradetec.deploy.util.MapCreator;
import com.bradetec.sonicxq.ConnectionDocument;
import com.bradetec.sonicxq.EndpointDocument;
import com.bradetec.sonicxq.ProcessDocument;
import com.bradetec.sonicxq.ServiceDocument;
import com.bradetec.sonicxq.XQCONTAINERDocument;

import java.io.File;

/**
 * Writes the tailoring map of a storage: the containers, processes, services, endpoints and
 * connections it holds, with the values that may be changed when they are moved to another
 * domain, as the rules file says.
 */
public class CreateMapAction extends AbstractAction
{
    private final File m_mapFile;
    private final File m_rulesFile;

    public CreateMapAction(File mapFile, File rulesFile)
    {
        m_mapFile = mapFile;
        m_rulesFile = rulesFile;
    }

    public String getDescription()
    {
        return "CreateMap";
    }

    /**
     * Runs on a single storage. The map is written only after every configuration has been added
     * to the creator.
     */
    public void run(IArtifactStorage source) throws Exception
    {
        MapCreator creator = new MapCreator(source);
        IArtifact[] artifacts = SearchAction.search(source, null, TraverserFactory.createListAllTraverser());
        for (int i = 0; i < artifacts.length; i++)
        {
            // Only ESB configurations go into the map; file system, config bean and other
            // artifacts are skipped.
            if (!(artifacts[i] instanceof ESBArtifact)) continue;
            // The kind is told by the parent path, which is compared with the path of each kind's
            // directory constant.
            String kind = artifacts[i].getParentPath();
            // Service, endpoint and connection types match none of these branches and are left out
            // of the map.
            if (kind.equals(ESBArtifact.CONTAINER.getPath()))
                creator.addArchiveContainer(XQCONTAINERDocument.Factory.parse(source.getContentsAsString(artifacts[i])));
            else if (kind.equals(ESBArtifact.PROCESS.getPath()))
                creator.addArchiveProcess(ProcessDocument.Factory.parse(source.getContentsAsString(artifacts[i])));
            else if (kind.equals(ESBArtifact.SERVICE.getPath()))
                creator.addArchiveService(ServiceDocument.Factory.parse(source.getContentsAsString(artifacts[i])));
            else if (kind.equals(ESBArtifact.ENDPOINT.getPath()))
                creator.addArchiveEndpoint(EndpointDocument.Factory.parse(source.getContentsAsString(artifacts[i])));
            else if (kind.equals(ESBArtifact.CONNECTION.getPath()))
                creator.addArchiveConnection(ConnectionDocument.Factory.parse(source.getContentsAsString(artifacts[i])));
        }
        // The rules file decides which values of the collected configurations appear in the map.
        creator.createMapFile(m_mapFile, m_rulesFile);
    }

    public static void createMap(IArtifactStorage source, File mapFile, File rulesFile) throws Exception
    {
        // Goes through the storage, which runs the single-storage form of the action.
        source.performAction(new CreateMapAction(mapFile, rulesFile));
    }
}
