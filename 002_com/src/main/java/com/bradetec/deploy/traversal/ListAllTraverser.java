package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.artifact.ConfigBeanArtifact;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.RootArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.artifact.SystemArtifact;
import com.bradetec.deploy.storage.AbstractArtifactStorage;

/**
 * Lists everything below a folder artifact (for the root: every kind of artifact) without
 * following references. Unless it only lists, each artifact listed is read as well, and one that
 * cannot be read is recorded as errored.
 */
public class ListAllTraverser implements IArtifactTraverser
{
    protected IArtifact m_artifact;
    private final boolean m_listOnly;

    public ListAllTraverser(IArtifact artifact, boolean listOnly)
    {
        m_artifact = artifact;
        m_listOnly = listOnly;
    }

    /**
     * An artifact already traversed is not listed again. A failure is reported and recorded as an
     * error of the artifact.
     */
    public void traverse(IArtifactTraversalContext context) throws Exception
    {
        // addTraversed is false for a null, ignored or already traversed artifact, so each folder
        // is listed at most once per context.
        if (m_artifact == null || !context.addTraversed(m_artifact)) return;

        // The storage must be an AbstractArtifactStorage, for its notification and listing
        // methods.
        AbstractArtifactStorage store = (AbstractArtifactStorage)context.getStorage();
        store._notifyMessage(2, "Listing '" + m_artifact + "'");
        try
        {
            doTraversal(context);
        }
        catch (Exception e)
        {
            // The failure is recorded and reported, not rethrown, so one failing folder does not
            // end a wider traversal.
            context.addErrored(m_artifact);
            store._notifyErrorMessage("Error listing '" + m_artifact + "' : " + e.getMessage(), e);
        }
    }

    public void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        // Listing runs in a fresh context with no ignore list; the caller's ignore rules and
        // traversed set apply only below, through addTraversed.
        TraverserContext listed = new TraverserContext(context.getStorage(), null);
        listed.setTraverseCompressed(context.isTraverseCompressed());
        list(m_artifact, listed);
        IArtifact[] found = listed.completeTraversal();
        for (int i = 0; i < found.length; i++)
        {
            // An artifact the caller's context ignores or already holds is skipped; with listOnly
            // each new one is only added.
            if (!context.addTraversed(found[i]) || m_listOnly) continue;
            try
            {
                // The bytes are read only to prove the artifact can be read; a failure marks it
                // errored and listing goes on.
                context.getStorage().getContentsAsBytes(found[i]);
            }
            catch (Exception e)
            {
                context.addErrored(found[i]);
            }
        }
    }

    private void list(IArtifact artifact, IArtifactTraversalContext context) throws Exception
    {
        AbstractArtifactStorage storage = (AbstractArtifactStorage)context.getStorage();
        if (artifact instanceof RootArtifact)
        {
            // The root stands for every kind: configurations, file system, config beans and system
            // artifacts, the last listed directly by the storage.
            list(ESBArtifact.ROOT, context);
            list(SonicFSArtifact.ROOT, context);
            list(ConfigBeanArtifact.ROOT, context);
            storage._list(SystemArtifact.ROOT, context);
        }
        else if (artifact instanceof ESBArtifact && artifact.isRootPath())
        {
            // the configurations are listed kind by kind
            for (int i = 0; i < ESBArtifact.KINDS.length; i++) storage._list(ESBArtifact.KINDS[i], context);
        }
        else if (artifact.isDirectory())
        {
            storage._list(artifact, context);
        }
        else if (storage.exists(artifact))
        {
            // A single existing file is its own listing; a missing one adds nothing.
            context.addTraversed(artifact);
        }
    }
}
