package com.bradetec.deploy.artifact;

/**
 * A file of the tools themselves that travels with the artifacts (e.g. the export properties);
 * it holds its own content and is stored under its plain path.
 */
public class SystemArtifact extends AbstractArtifact
{
    public static final String TYPE = "System";

    public static final SystemArtifact ROOT = new SystemArtifact("/");

    /**
     * Null until setContent is called; the array is kept as given, not copied.
     */
    private byte[] m_content;

    public SystemArtifact(String path)
    {
        super(TYPE, path);
    }

    public byte[] getContent()
    {
        return m_content;
    }

    public void setContent(byte[] content)
    {
        m_content = content;
    }
}
