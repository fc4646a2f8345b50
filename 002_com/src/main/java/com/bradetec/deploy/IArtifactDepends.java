package com.bradetec.deploy;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

/**
 * A report on what the artifacts of one storage depend on.
 */
public interface IArtifactDepends extends IArtifactAction
{
    /**
     * The header names the source storage in the generated report.
     */
    public void setHeader(String source);
    public void setArtifactList(Hashtable artifactList);
    public void generateReport(File file) throws IOException;
    public String getDefaultOutputFilename();
}
