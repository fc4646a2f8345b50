package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;

/**
 * A file of the domain's file system: it is taken if it exists; a file whose kind has a traverser
 * of its own (see ExtnTraverserFactory) is read for references as well.
 */
public class SonicFSTraverser extends AbstractTraverser
{
    public SonicFSTraverser(IArtifact artifact)
    {
        super(artifact);
    }

    public void traverse(IArtifactTraversalContext context) throws Exception
    {
        if (m_artifact == null) return;
        // A file with a traverser of its own is handed over completely, and the base traversal
        // here is not run.
        AbstractExtnTraverser extn = ExtnTraverserFactory.createTraverser(m_artifact, context);
        if (extn != null)
        {
            extn.traverse(context);
            return;
        }
        super.traverse(context);
    }

    protected void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        // Folders are not checked; a missing file is marked errored before the exception, so the
        // error is kept whatever the caller does with it.
        if (!m_artifact.isDirectory() && !context.getStorage().exists(m_artifact))
        {
            context.addErrored(m_artifact);
            throw new Exception("'" + m_artifact + "' does not exist");
        }
    }
}
