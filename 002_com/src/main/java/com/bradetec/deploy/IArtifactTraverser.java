package com.bradetec.deploy;

/**
 * Walks from an artifact to the artifacts it holds or refers to, recording them in the context.
 */
public interface IArtifactTraverser
{
    /**
     * Results build up in the context rather than being returned.
     */
    public void traverse(IArtifactTraversalContext context) throws Exception;
}
