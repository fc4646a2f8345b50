package com.bradetec.deploy.artifact;

/**
 * A configuration bean of the message broker's domain, e.g. "/Connection Factories/MyQCFactory".
 */
public class ConfigBeanArtifact extends AbstractArtifact
{
    public static final String TYPE = "SonicMQ";

    /**
     * The top of the configuration bean tree, at path "/".
     */
    public static final ConfigBeanArtifact ROOT = new ConfigBeanArtifact("/");

    public ConfigBeanArtifact(String path)
    {
        super(TYPE, path);
    }
}
