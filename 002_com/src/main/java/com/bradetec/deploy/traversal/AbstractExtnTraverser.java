package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;

/**
 * Base of the traversers that read a file of the domain's file system, chosen by its extension,
 * for the references it holds.
 */
public abstract class AbstractExtnTraverser extends AbstractTraverser
{
    /**
     * Subclasses take the file artifact whose extension chose them.
     */
    public AbstractExtnTraverser(IArtifact artifact)
    {
        super(artifact);
    }
}
