package com.bradetec.deploy;

import java.io.File;
import java.io.IOException;

/**
 * A report on the differences between two storages.
 */
public interface IArtifactDiff extends IArtifactAction
{
    public void setHeader(String source, String target);
    public void setVerbose(boolean verbose);
    public void setTraversalMode(TraversalMode mode);
    public TraversalMode getTraversalMode();
    public void generateReport(File file) throws IOException;
    public String getDefaultOutputFilename();

    /**
     * How the target storage is searched: all of it, or only for the artifacts of the source.
     */
    public static final class TraversalMode
    {
        /**
         * The constructor is private, so these two are the only instances and == comparison is
         * enough.
         */
        public static final TraversalMode LIST_ALL = new TraversalMode("listall");
        public static final TraversalMode CHECK_EXISTENCE = new TraversalMode("checkexistence");

        private final String m_name;

        private TraversalMode(String name)
        {
            m_name = name;
        }

        /**
         * @return the mode named (case-insensitive), or null when there is none of that name
         */
        public static TraversalMode getTraversalMode(String name)
        {
            // An unknown or null name matches neither mode and yields null, so callers must check
            // the result.
            if (LIST_ALL.m_name.equalsIgnoreCase(name)) return LIST_ALL;
            if (CHECK_EXISTENCE.m_name.equalsIgnoreCase(name)) return CHECK_EXISTENCE;
            return null;
        }

        /**
         * Gives the name that getTraversalMode accepts back, so a mode survives a round trip
         * through text.
         */
        public String toString()
        {
            return m_name;
        }
    }
}
