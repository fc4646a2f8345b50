package com.bradetec.deploy;

/**
 * The state of one traversal of a storage: what was found, what failed, what to leave out.
 */
public interface IArtifactTraversalContext
{
    public IArtifactStorage getStorage();

    /**
     * @return false when the artifact was already traversed (or is ignored)
     */
    public boolean addTraversed(IArtifact artifact);

    /**
     * @param include false to mark the artifact as traversed without putting it in the result
     */
    public boolean addTraversed(IArtifact artifact, boolean include);
    /**
     * Errored and skipped artifacts are recorded apart from the traversed ones.
     */
    public void addErrored(IArtifact artifact);
    public void addSkipped(IArtifact artifact);
    public boolean isIgnored(IArtifact artifact);
    public boolean isTraverseCompressed();
}
