// Stand-in for SonicFSFile of the management framework's directory file system, which this project does
// not hold: a file or folder of the file system, by its full path.
package com.bradetec.mx.config.util;

public class SonicFSFile
{
    private final String m_fullName;
    private final boolean m_directory;

    SonicFSFile(String fullName, boolean directory)
    {
        m_fullName = fullName;
        m_directory = directory;
    }

    public String getFullName()
    {
        return m_fullName;
    }

    public String getName()
    {
        return m_fullName.substring(m_fullName.lastIndexOf('/') + 1);
    }

    public boolean isDirectory()
    {
        return m_directory;
    }

    public boolean isFile()
    {
        return !m_directory;
    }

    /** The file's URL in the sonicfs scheme, e.g. sonicfs:///a/b.xml. */
    public String toURL()
    {
        return "sonicfs://" + m_fullName;
    }
}
