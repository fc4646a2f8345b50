package com.bradetec.deploy;

/**
 * Compares a whole source storage with a target storage.
 */
public interface IArtifactComparator
{
    public IArtifactComparison compare(IArtifactStorage source, IArtifactStorage target) throws Exception;
}
