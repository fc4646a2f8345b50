package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.IArtifactTraversalContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The state of one search of a storage. An artifact is ignored when it equals an artifact of the
 * ignore list, or lies below an ignored folder of the same type.
 */
public class TraverserContext implements IArtifactTraversalContext
{
    private final IArtifactStorage m_storage;
    private final IArtifact[] m_ignore;
    /**
     * m_traversed stops repeats; m_result keeps the order found and can lose entries through
     * addSkipped.
     */
    private final Set m_traversed = new HashSet();
    private final Set m_result = new LinkedHashSet();
    private final Set m_errored = new LinkedHashSet();
    private boolean m_traverseCompressed;

    public TraverserContext(IArtifactStorage storage, IArtifact[] ignore)
    {
        m_storage = storage;
        // The ignore list is copied, so later changes to the caller's array have no effect; null
        // means nothing is ignored.
        m_ignore = ignore == null ? new IArtifact[0] : ignore.clone();
    }

    public IArtifactStorage getStorage()
    {
        return m_storage;
    }

    public boolean addTraversed(IArtifact artifact)
    {
        return addTraversed(artifact, true);
    }

    public boolean addTraversed(IArtifact artifact, boolean include)
    {
        // False when null, ignored or seen before; with include false the artifact is marked seen
        // but kept out of the result.
        if (artifact == null || isIgnored(artifact) || !m_traversed.add(artifact)) return false;
        if (include) m_result.add(artifact);
        return true;
    }

    public void addErrored(IArtifact artifact)
    {
        m_errored.add(artifact);
    }

    /**
     * Keeps a traversed artifact out of the result (it stands for another one that is listed).
     */
    public void addSkipped(IArtifact artifact)
    {
        // The artifact stays in the traversed set, so it will not be added again.
        m_result.remove(artifact);
    }

    public boolean isIgnored(IArtifact artifact)
    {
        for (int i = 0; i < m_ignore.length; i++)
        {
            IArtifact ignore = m_ignore[i];
            if (ignore.equals(artifact)) return true;
            // An ignored folder covers every path starting with its own, compared without case,
            // but only for artifacts of the same display type.
            if (ignore.isDirectory() && ignore.getDisplayType().equalsIgnoreCase(artifact.getDisplayType())
                && artifact.getPath().toLowerCase().startsWith(ignore.getPath().toLowerCase()))
                return true;
        }
        return false;
    }

    public boolean isTraverseCompressed()
    {
        return m_traverseCompressed;
    }

    public void setTraverseCompressed(boolean traverseCompressed)
    {
        m_traverseCompressed = traverseCompressed;
    }

    /**
     * @return the artifacts found, in the order they were found, without folders
     */
    public IArtifact[] completeTraversal()
    {
        List result = new ArrayList();
        Object[] found = m_result.toArray();
        for (int i = 0; i < found.length; i++)
        {
            // Folders are dropped only here, so during the search they still count as traversed.
            if (!((IArtifact)found[i]).isDirectory()) result.add(found[i]);
        }
        return (IArtifact[])result.toArray(new IArtifact[0]);
    }

    public IArtifact[] getErrored()
    {
        return (IArtifact[])m_errored.toArray(new IArtifact[0]);
    }
}
