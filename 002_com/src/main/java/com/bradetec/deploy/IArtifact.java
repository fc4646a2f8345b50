package com.bradetec.deploy;

/**
 * An artifact of an ESB domain: a configuration (container, service, process, endpoint, ...),
 * a file of the domain's file system, a config bean or a file of the tools themselves. An
 * artifact is named by its logical type and its path below the root of that type.
 */
public interface IArtifact extends Comparable
{
    public String getPath();
    public String getParentPath();
    public String getName();
    public String getExtension();
    /**
     * The root artifact overrides this to give "/" for its archive path.
     */
    public String getArchivePath();
    public String getArchiveParentPath();
    public String getDisplayType();
    public String getRootDirectory();
    public boolean isValidArtifact();
    public boolean isDirectory();
    public boolean isHidden();
    /**
     * Raw Comparable, so artifacts can be sorted by any implementation's own ordering.
     */
    public boolean isRootPath();
}
