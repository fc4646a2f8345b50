package com.bradetec.deploy.compare;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactComparison;

public class ArtifactComparison implements IArtifactComparison
{
    private final IArtifact m_artifact;
    private final int m_result;

    public ArtifactComparison(IArtifact artifact, int result)
    {
        m_artifact = artifact;
        m_result = result;
    }

    public IArtifact getArtifact() { return m_artifact; }
    public int getResult() { return m_result; }

    public String toString()
    {
        // The result appears as its number, one of the IArtifactComparison constants, not as a
        // name.
        return m_artifact + " " + m_result;
    }
}
