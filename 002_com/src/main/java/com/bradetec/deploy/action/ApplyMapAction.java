package com.bradetec.deploy.action;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.traversal.TraverserFactory;
import com.bradetec.deploy.util.MapApplicator;

import java.io.File;

/**
 * Copies all artifacts of a source storage to a destination storage, changing them as a
 * tailoring map says, and logs each change.
 */
public class ApplyMapAction extends AbstractAction
{
    private final File m_mapFile;
    private final File m_logFile;

    /**
     * The map file is read; the log file records each change made.
     */
    public ApplyMapAction(File mapFile, File logFile)
    {
        m_mapFile = mapFile;
        m_logFile = logFile;
    }

    public String getDescription()
    {
        return "ApplyMap";
    }

    /**
     * Lists every artifact of the source with no filter (null) and then applies the map to all of
     * them. run(source) alone throws.
     */
    public void run(IArtifactStorage source, IArtifactStorage destination) throws Exception
    {
        IArtifact[] artifacts = SearchAction.search(source, null, TraverserFactory.createListAllTraverser());
        new MapApplicator(source).ApplyMapFile(m_mapFile, m_logFile, destination, artifacts);
    }

    public static void applyMap(IArtifactStorage source, IArtifactStorage destination, File mapFile, File logFile) throws Exception
    {
        // The source storage runs the action against the destination.
        source.performActionTo(destination, new ApplyMapAction(mapFile, logFile));
    }
}
