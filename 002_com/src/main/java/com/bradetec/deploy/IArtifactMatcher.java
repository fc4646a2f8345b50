package com.bradetec.deploy;

/**
 * Matches a source storage against a target and gives one comparison.
 */
public interface IArtifactMatcher
{
    public IArtifactComparison match(IArtifactStorage source, IArtifactStorage target) throws Exception;
}
