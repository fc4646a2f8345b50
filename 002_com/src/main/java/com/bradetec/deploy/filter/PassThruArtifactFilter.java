package com.bradetec.deploy.filter;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactFilter;
import com.bradetec.deploy.IArtifactStorage;

/**
 * Stores every artifact in the destination as it is.
 */
public class PassThruArtifactFilter implements IArtifactFilter
{
    public void store(IArtifact artifact, Object content, IArtifactStorage sourceStore, IArtifactStorage destinationStore) throws Exception
    {
        // The source storage is not read; the content goes to the destination unchanged.
        destinationStore.store(artifact, content);
    }
}
