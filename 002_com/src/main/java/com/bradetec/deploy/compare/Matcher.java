package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactComparison;
import com.bradetec.deploy.IArtifactMatcher;
import com.bradetec.deploy.IArtifactStorage;

/**
 * Tells in which of two storages an artifact exists, without reading it.
 */
public class Matcher implements IArtifactMatcher
{
    private final IArtifact m_artifact;

    public Matcher(IArtifact artifact)
    {
        m_artifact = artifact;
    }

    public IArtifactComparison match(IArtifactStorage source, IArtifactStorage target) throws Exception
    {
        boolean inSource = source.exists(m_artifact);
        boolean inTarget = target.exists(m_artifact);
        // Only existence decides. SAME here means present on both sides, even when the contents
        // differ.
        int result = inSource ? (inTarget ? IArtifactComparison.SAME : IArtifactComparison.SOURCE_ONLY)
                              : (inTarget ? IArtifactComparison.TARGET_ONLY : IArtifactComparison.MISSING);
        return new ArtifactComparison(m_artifact, result);
    }
}
