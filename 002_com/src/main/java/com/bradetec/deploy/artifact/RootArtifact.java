package com.bradetec.deploy.artifact;

/**
 * The root above all kinds of artifact: traversing it lists everything in a storage.
 */
public class RootArtifact extends AbstractArtifact
{
    public static final String TYPE = "Root";

    public static final RootArtifact ROOT = new RootArtifact();

    /**
     * Private, so ROOT is the only instance; ArtifactFactory returns it for the root type.
     */
    private RootArtifact()
    {
        super(TYPE, "/");
    }

    public String getArchivePath()
    {
        return "/";
    }
}
