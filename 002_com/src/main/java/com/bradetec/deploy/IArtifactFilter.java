package com.bradetec.deploy;

/**
 * Decides how an artifact copied from one storage is stored in another.
 */
public interface IArtifactFilter
{
    /**
     * Stores the artifact's content in destinationStore as the filter decides.
     */
    public void store(IArtifact artifact, Object content, IArtifactStorage sourceStore, IArtifactStorage destinationStore) throws Exception;
}
