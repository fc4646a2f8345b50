package com.bradetec.deploy;

import org.w3c.dom.Document;

/**
 * A place that holds artifacts (a domain, a folder, an archive): reads and writes their content
 * and runs actions on them.
 */
public interface IArtifactStorage
{
    public String getStoreName();
    public boolean exists(IArtifact artifact) throws Exception;
    public String getContentsAsString(IArtifact artifact) throws Exception;
    public Document getContentsAsDom(IArtifact artifact) throws Exception;
    public byte[] getContentsAsBytes(IArtifact artifact) throws Exception;
    public void store(IArtifact artifact, Object content) throws Exception;
    public void deleteAll() throws Exception;
    /**
     * performAction is for actions that run on one storage, performActionTo for actions that need
     * a destination; see AbstractAction.
     */
    public void performAction(IArtifactAction action) throws Exception;
    public void performActionTo(IArtifactStorage destination, IArtifactAction action) throws Exception;
    public void addNotificationListener(IArtifactNotificationListener listener);
    public void removeNotificationListener(IArtifactNotificationListener listener);
}
