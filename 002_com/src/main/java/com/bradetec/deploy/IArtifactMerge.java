package com.bradetec.deploy;

/**
 * A diff that also copies what differs into a destination storage.
 */
public interface IArtifactMerge extends IArtifactDiff
{
    /**
     * There are three headers: the two storages compared and the one merged into.
     */
    public void setHeader(String source, String target, String destination);
    public void run(IArtifactStorage source, IArtifactStorage target, IArtifactStorage destination) throws Exception;
}
