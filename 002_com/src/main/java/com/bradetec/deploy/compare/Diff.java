package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;

/**
 * Base of the diffs of one artifact of a source storage with its namesake in a target storage.
 */
public abstract class Diff
{
    protected IArtifactStorage m_sourceStore;
    protected IArtifactStorage m_targetStore;

    /**
     * Both storages are held for the subclasses; neither is checked for null.
     */
    public Diff(IArtifactStorage srcStore, IArtifactStorage trgStore)
    {
        m_sourceStore = srcStore;
        m_targetStore = trgStore;
    }

    /**
     * @return the report element of the differences, or null when the two are the same
     */
    public abstract Object diffArtifact(IArtifact src, IArtifact trg) throws Exception;
}
