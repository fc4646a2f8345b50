package com.bradetec.deploy.artifact;

import com.bradetec.deploy.IArtifact;

/**
 * Makes artifacts from the type names and paths written in properties files, maps and archives.
 */
public class ArtifactFactory
{
    private ArtifactFactory()
    {
    }

    /**
     * @param type the display type ("ESB", "SonicFS", "SonicMQ", "System"), case-insensitive
     * @param path the path below the root of that type
     */
    public static IArtifact createArtifact(String type, String path)
    {
        // A null or unknown type matches no branch and ends in IllegalArgumentException.
        if (ESBArtifact.TYPE.equalsIgnoreCase(type))
            return new ESBArtifact(path);
        if (SonicFSArtifact.TYPE.equalsIgnoreCase(type))
            return ZipFileArtifact.isArchiveFile(path) ? new ZipFileArtifact(path) : new SonicFSArtifact(path);
        if (ConfigBeanArtifact.TYPE.equalsIgnoreCase(type))
            return new ConfigBeanArtifact(path);
        if (SystemArtifact.TYPE.equalsIgnoreCase(type))
            return new SystemArtifact(path);
        // The path is ignored here; the one shared root is returned.
        if (RootArtifact.TYPE.equalsIgnoreCase(type))
            return RootArtifact.ROOT;
        throw new IllegalArgumentException("Unknown artifact type '" + type + "'");
    }

    /**
     * @return an artifact of the same kind as the given one, at another path
     */
    public static IArtifact createArtifact(IArtifact artifact, String path)
    {
        // The class is chosen from the display type, so it can differ from the given artifact's
        // class, e.g. when the new path is an archive.
        return createArtifact(artifact.getDisplayType(), path);
    }
}
