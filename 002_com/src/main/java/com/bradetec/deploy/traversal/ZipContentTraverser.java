package com.bradetec.deploy.traversal;

import com.bradetec.deploy.IArtifactTraversalContext;
import com.bradetec.deploy.artifact.ZipContentArtifact;
import com.bradetec.deploy.artifact.ZipFileArtifact;
import com.bradetec.deploy.util.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.bradetec.deploy.storage.ZipArtifactStorage;

/**
 * An archive of the domain's file system. It is taken as a whole; when the traversal enters
 * archives, its entries are taken too, read through a storage the archive is expanded into.
 */
public class ZipContentTraverser extends AbstractTraverser
{
    public ZipContentTraverser(ZipFileArtifact artifact)
    {
        super(artifact);
    }

    protected void doTraversal(IArtifactTraversalContext context) throws Exception
    {
        // Without compressed traversal the archive is taken whole and its entries are not listed.
        if (!context.isTraverseCompressed()) return;

        ZipFileArtifact zip = (ZipFileArtifact)m_artifact;
        // The archive is copied to a temporary file and opened once per ZipFileArtifact; later
        // traversals reuse the storage kept on it.
        if (zip.getZipStorage() == null)
        {
            File archive = File.createTempFile("deploy", ".zip");
            // The temporary copy is removed when the JVM exits normally.
            archive.deleteOnExit();
            FileUtils.writeFile(archive, context.getStorage().getContentsAsBytes(zip));
            ZipArtifactStorage storage = new ZipArtifactStorage();
            storage.openArchive(archive.getPath(), false);
            zip.setZipStorage(storage);
        }

        // Entry names are read from the archive bytes again, not from the expanded storage.
        ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(context.getStorage().getContentsAsBytes(zip)));
        try
        {
            for (ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
            {
                // Folder entries are left out, and backslashes become slashes so entry names
                // always use forward slashes.
                if (!entry.isDirectory()) context.addTraversed(new ZipContentArtifact(zip, entry.getName().replace('\\', '/')));
            }
        }
        finally
        {
            in.close();
        }
    }
}
