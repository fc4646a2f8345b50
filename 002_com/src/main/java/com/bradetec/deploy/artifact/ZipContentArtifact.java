package com.bradetec.deploy.artifact;

/**
 * An entry of an archive of the domain's file system. It is read from and written to the
 * archive's expanded storage, where it lies under its entry name.
 */
public class ZipContentArtifact extends SonicFSArtifact
{
    private ZipFileArtifact m_zipFile;
    private String m_entry;

    public ZipContentArtifact(ZipFileArtifact zipFile, String entry)
    {
        // The entry gets a leading slash when it has none, so entry "a/b.xml" in "/lib/x.jar"
        // gives path "/lib/x.jar/a/b.xml" and archive path "/a/b.xml".
        super(zipFile.getPath() + (entry.startsWith("/") ? entry : "/" + entry));
        m_zipFile = zipFile;
        m_entry = entry.startsWith("/") ? entry : "/" + entry;
    }

    public ZipFileArtifact getZipFileArtifact()
    {
        return m_zipFile;
    }

    /** The entry's path within the archive, which is its place in the expanded storage. */
    public String getArchivePath()
    {
        return m_entry;
    }
}
