package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.artifact.ZipFileArtifact;

public class SonicFSTraverserFactory
{
    private SonicFSTraverserFactory()
    {
    }

    public static IArtifactTraverser createTraverser(IArtifact artifact)
    {
        // Archives get a traverser that can also take their entries; every other file gets the
        // plain one.
        if (artifact instanceof ZipFileArtifact) return new ZipContentTraverser((ZipFileArtifact)artifact);
        return new SonicFSTraverser(artifact);
    }
}
