package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.RootArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;

/**
 * Makes the traverser that finds an artifact and, for a single artifact, all it depends on; a
 * folder gives the traverser that lists what is below it.
 */
public class TraverserFactory
{
    private TraverserFactory()
    {
    }

    public static IArtifactTraverser createListAllTraverser()
    {
        return new ListAllTraverser(RootArtifact.ROOT, true);
    }

    public static IArtifactTraverser createTraverser(IArtifact artifact)
    {
        // The folder check comes first, so folders of any kind are listed and never read.
        if (artifact.isDirectory()) return new ListAllTraverser(artifact, true);
        if (artifact instanceof ESBArtifact) return ESBTraverserFactory.createTraverser(artifact);
        if (artifact instanceof SonicFSArtifact) return SonicFSTraverserFactory.createTraverser(artifact);
        // Artifacts of any other kind are only listed, not followed.
        return new ListAllTraverser(artifact, true);
    }
}
