package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.sonicxq.ConnectionDocument;
import com.bradetec.sonicxq.EndpointDocument;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Walks the connections and endpoints of a storage for the message broker destinations and URLs
 * they use; subclasses collect them and write the report. Connections are handled before
 * endpoints, so an endpoint can find the URL of its connection.
 */
public abstract class MQDependencyBase
{
    protected ArrayList m_mqDestinationList = new ArrayList();
    protected ArrayList m_mqConnectionList = new ArrayList();
    /**
     * Taken once, when the object is made, not when the report is written.
     */
    protected String m_reportDate = new Date(System.currentTimeMillis()).toString();

    private IArtifactStorage m_store;
    /**
     * Empty until setArtifactLists, so an analysis run before it handles nothing.
     */
    private IArtifact[] m_artifacts = new IArtifact[0];

    public void setArtifactLists(IArtifactStorage store, IArtifact[] artifacts)
    {
        m_store = store;
        m_artifacts = artifacts;
    }

    public void performDependencyAnalysis() throws Exception
    {
        for (int i = 0; i < m_artifacts.length; i++)
        {
            // Only files directly under the connections folder count. The folder itself and deeper
            // entries are skipped. A failing read or parse stops the whole analysis.
            if (isOfKind(m_artifacts[i], ESBArtifact.CONNECTION))
                handleConnection(ConnectionDocument.Factory.parse(m_store.getContentsAsString(m_artifacts[i])));
        }
        // Runs before any endpoint is handled, so the endpoints can use the finished connection
        // data.
        completeConnectionAnalysis();
        for (int i = 0; i < m_artifacts.length; i++)
        {
            if (isOfKind(m_artifacts[i], ESBArtifact.ENDPOINT))
                handleEndpoint(EndpointDocument.Factory.parse(m_store.getContentsAsString(m_artifacts[i])));
        }
        completeEndpointAnalysis();
    }

    private static boolean isOfKind(IArtifact artifact, ESBArtifact kind)
    {
        return artifact instanceof ESBArtifact && !artifact.isDirectory() && kind.getPath().equals(artifact.getParentPath());
    }

    public abstract void generateReport(File file, String containerName) throws IOException;
    protected abstract void handleEndpoint(EndpointDocument endpoint);
    protected abstract void completeEndpointAnalysis();
    protected abstract void handleConnection(ConnectionDocument connection);
    protected abstract void completeConnectionAnalysis();
}
