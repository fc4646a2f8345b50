package com.bradetec.deploy.artifact;

import com.bradetec.deploy.IArtifact;

/**
 * A file or folder of the domain's file system (sonicfs:// URLs).
 */
public class SonicFSArtifact extends AbstractArtifact
{
    public static final String TYPE = "SonicFS";

    public static final SonicFSArtifact ROOT = new SonicFSArtifact("/");

    /**
     * Null until setEncoding is called.
     */
    private String m_encoding;

    public SonicFSArtifact(String path)
    {
        super(TYPE, path);
    }

    /**
     * @param name the name below the parent folder; a trailing '/' makes a folder
     */
    public SonicFSArtifact(IArtifact parent, String name)
    {
        super(TYPE, childPath(parent, name));
    }

    static String childPath(IArtifact parent, String name)
    {
        // An absolute name is used as it is, and the parent is ignored.
        if (name.startsWith("/")) return name;
        String path = parent.getPath();
        // For example, "/a" with "b" gives "/a/b", while "/" with "b" gives "/b".
        return path.endsWith("/") ? path + name : path + "/" + name;
    }

    public String getEncoding()
    {
        return m_encoding;
    }

    public void setEncoding(String encoding)
    {
        m_encoding = encoding;
    }
}
