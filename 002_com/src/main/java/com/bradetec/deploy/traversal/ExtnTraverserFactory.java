package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.artifact.SonicFSArtifact;

/**
 * Picks the traverser for a file of the domain's file system by its extension.
 */
public class ExtnTraverserFactory
{
    private ExtnTraverserFactory()
    {
    }

    /**
     * @return the traverser for the file's kind, or null when the file holds no references
     */
    public static AbstractExtnTraverser createTraverser(IArtifact artifact, IArtifactTraversalContext context)
    {
        // Only file-system artifacts whose extension the properties traverser accepts get a
        // traverser; every other file gets null.
        if (artifact instanceof SonicFSArtifact && ExtnPropertiesTraverser.isValidExtension(artifact.getExtension()))
            return new ExtnPropertiesTraverser(artifact);
        return null;
    }
}
