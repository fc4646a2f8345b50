package com.bradetec.deploy.storage;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Storage that works on an expanded copy of a zip archive: opening unzips into a root directory,
 * artifacts are read from and written to that directory as files, and saving zips the directory
 * back up.
 */
public class ZipArtifactStorage extends FileArtifactStorage
{
    /**
     * Directories whose names end with this suffix are skipped when zipping, so extraction
     * directories nested under the root never end up inside a saved archive.
     */
    static public String ARCHIVE_EXTN = ".tmpZipExtr";
    private File m_archive;

    /**
     * The default constructor that generates a store named "Storage[Zip]".
     */
    public ZipArtifactStorage()
    {
        setStoreName("Storage[Zip]");
    }

    /**
     * Creates a string representation of the storage object.
     * 
     * @return the string representation of this storage
     */
    public String toString()
    {
        String canonicalPath = null;
        // Canonicalization failure is ignored so toString never throws; the archive part of the
        // text is then left off.
        if ( m_archive != null) try
        {
            canonicalPath = m_archive.getCanonicalPath();
        }
        catch (Exception ignore)
        {
        }

        return getStoreName() + (canonicalPath != null ? " for archive \"" + canonicalPath + "\"" : "");
    }


    /**
     * Open or create an archive.
     * 
     * @param archiveFilePath that specifies archive
     * @param create set true to create new, set false to open existing
     */
    public void openArchive(String archiveFilePath, boolean create) throws Exception
    {
        openArchive(archiveFilePath, create, null);
    }

    /**
     * Open or create an archive.
     * 
     * @param archiveFilePath that specifies archive
     * @param create set true to create new, set false to open existing
     * @param expandToDirectory  path of directory that will handle artifact's or null to use system temp directory
     */
    public void openArchive(String archiveFilePath, boolean create, String expandToDirectory) throws Exception
    {
        File archive = new File(archiveFilePath);
        // When opening, the archive must already exist as a regular file; when creating, a missing
        // file is allowed and the root simply starts empty.
        if (!create && !archive.exists()) throw new Exception("Archive '"+archiveFilePath+"' does not exist");
        if (!create && !archive.isFile()) throw new Exception("Archive '"+archiveFilePath+"' is not a file");
        // The archive is recorded before the temp directory is chosen, because setZipTempDirectory
        // uses its name as the temp suffix.
        m_archive = archive;
        File tempZip = setZipTempDirectory(expandToDirectory);
        // With create set and an existing file, its contents are still unzipped into the new root.
        if (archive.exists())
        {
            unzip(tempZip, archive);
        }
        _notifyMessage(2,    "Open Archive '" + archiveFilePath + "' into '" + tempZip.getAbsolutePath() + "'");
    }

    /**
     * Create a new archive.
     *
     */
    public void newArchive() throws Exception
    {
        // m_archive is left as it is, so a following saveArchive writes to whatever archive was
        // last set, or fails if none was.
        File tempZip = setZipTempDirectory((String)null);
        _notifyMessage(2,    "New Archive into '" + tempZip.getAbsolutePath() + "'");
    }

    /**
     * Save the current archive.
     */
    public void saveArchive() throws Exception
    {
        if (m_archive == null)
        {
            throw new Exception("Failed to save archive - file is not specified");
        }
        _notifyMessage(2,    "Save Archive to '" + m_archive.getAbsolutePath() + "'");
        _saveArchiveAs(m_archive, null);
    }

    /**
     * Save the current archive with another name
     * 
     * @param path the archive file to save to
     */
    public void saveArchiveAs(String path) throws Exception
    {
        saveArchiveAs(path, null);
    }

    /**
     * Save the current archive with another name
     * 
     * @param path the archive file to save to
     * @param root  path of directory that will handle artifact's or null to use current root
     */
    public void saveArchiveAs(String path, String root) throws Exception
    {
        _notifyMessage(2,    "Save Archive As '" + path + "' in root '"+root+"'");
        File archive = new File(path);
        _saveArchiveAs(archive, root);
        // The new path becomes the current archive only after the zip succeeded; on failure the
        // previous archive stays current.
        m_archive = archive;
    }

    private void _saveArchiveAs(File file, String root) throws Exception
    {
        // A directory at the target path is refused before anything is written.
        if (file.exists() && file.isDirectory())
        {
            throw new Exception(file.getAbsolutePath() + " already exists and is a directory");
        }
        if (file.getParentFile() != null && !file.getParentFile().exists())
        {
            file.getParentFile().mkdirs();
        }

        // With root null the current working directory is zipped; otherwise the given directory
        // is, which need not be the working root.
        zip(root == null ? getRoot() : new File(root), file);
    }

    /**
     * Closes the current archive opened.
     */
    public void closeArchive() throws Exception
    {
        // The root directory is deleted even if no archive file was ever set, as after newArchive.
        File root = getRoot();
        if ( root != null)
        {
            _notifyMessage(2,    "Close Archive at '" + root.getAbsolutePath() + "'");
            _deleteDir(root);
            root.delete();
        }
        m_archive = null;
    }

    /**
     * Gets the current archive being used, if null, there is no archive to work with.
     * 
     * @return the reference to the archive
     */
    public File getArchive()
    {
        return m_archive;
    }

    /**
     * This method is called to verify that this storage object is connected to its remote store.
     * 
     * @throws Exception is thrown if the storage is not connected.
     */
    protected void checkConnected() throws Exception
    {
        super.checkConnected();
    }

    /**
     * Points the storage root at a fresh directory. With no base path a unique temp file name is
     * reserved and the file deleted so the name can be used as a directory; the suffix is the
     * archive name, or "new.xar" when there is none.
     */
    public File setZipTempDirectory(String basePath) throws Exception
    {
        File dir = null;
        if (basePath == null)
        {
            String suffix = null != m_archive ? m_archive.getName() : "new.xar";
            dir = File.createTempFile("deploy", suffix);
            dir.delete();
        }
        else
        {
            dir = new File(basePath);
        }

        // deleteOnExit only removes the directory if it is empty at exit; closeArchive is what
        // clears its contents.
        dir.deleteOnExit();
        setRoot(dir.getAbsolutePath());
        
        return dir;
    }
    
    /**
     * Unzips the files in the zip archive.  
     * 
     * @param root the directory to unzip into
     * @param archive the archive zip file to unzip
     */
    private void unzip(File root, File archive) throws Exception
    {
        String rootPath = root.getAbsolutePath();
        byte[] buffer = new byte[2048];

        ZipInputStream zis = new ZipInputStream(new FileInputStream(archive));
        ZipEntry entry = zis.getNextEntry();
        while(entry != null)
        {
            // Backslash separators from archives written on Windows are normalized so entries map
            // to subdirectories on any platform.
            String filename = entry.getName().replace('\\','/');
            if (entry.isDirectory())
            {
                File dir = _entryFile(root, rootPath, filename);
                if (!dir.exists())
                {
                    dir.mkdirs();
                }
            }
            else
            {
                File dest = _entryFile(root, rootPath, filename);
                // Parent directories are created because an archive need not contain explicit
                // directory entries.
                if (!dest.getParentFile().exists())
                {
                    dest.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(dest);
                
                // The first pass writes zero bytes; after that each read chunk is written until
                // read returns -1 at the end of the entry.
                int cnt = 0;
                while(cnt != -1)
                {
                    fos.write(buffer, 0, cnt);
                    cnt = zis.read(buffer);
                }
                fos.close();
                zis.closeEntry();
            }
            entry = zis.getNextEntry();
        }
        zis.close();
    }
    
    /**
     * Resolves an entry name under the root and rejects any whose canonical path leaves the root,
     * such as names containing "../" or absolute paths.
     */
    private static File _entryFile(File root, String rootPath, String filename) throws Exception
    {
        File file = new File(rootPath + File.separatorChar + filename);
        String rootCanonical = root.getCanonicalPath();
        // The separator is appended so that a sibling like "/tmp/root2" does not pass as being
        // inside "/tmp/root".
        String prefix = rootCanonical.endsWith(File.separator) ? rootCanonical : rootCanonical + File.separator;
        String fileCanonical = file.getCanonicalPath();
        // The root itself is accepted so an entry naming the root directory does not fail.
        if (!fileCanonical.equals(rootCanonical) && !fileCanonical.startsWith(prefix))
        {
            throw new Exception("Archive entry '" + filename + "' is outside of '" + rootPath + "'");
        }
        return file;
    }

    private void zip(File root, File archive) throws Exception
    {
        ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(archive));
        _writeToZip(zos, root.getAbsolutePath(), root);
        zos.close();
    }
    
    /**
     * Entry names are paths relative to the top root, for example root "/tmp/x" and file
     * "/tmp/x/a/b.xml" give "a/b.xml". The separator stays platform-specific.
     */
    private void _writeToZip(ZipOutputStream zos, String root, File dir) throws Exception
    {
        // listFiles returns null if dir is not a readable directory, and the loop then fails.
        File[] list = dir.listFiles();
        for (int i=0; i < list.length; i++)
        {
            if (list[i].isFile())
            {
                String entryName = list[i].getAbsolutePath().substring(root.length() + 1);
                zos.putNextEntry(new ZipEntry(entryName));
                zos.write(FileUtils.readFile(list[i]));
                zos.closeEntry();
            }
            else if (list[i].isDirectory())
            {
                if (!list[i].getName().endsWith(ARCHIVE_EXTN)) // skip temporary extraction directories
                {
                    _writeToZip(zos, root, list[i]);
                }
            }
        }
    }
    
    /**
     * Returns the byte[] content of the artifact.
     * 
     * @param artifact to get the contents of
     * @return a byte[] containing the contents of the artifact.
     * @throws Exception is thrown if artifact content could not be retrieved.
     */
    public byte[] readContent(IArtifact artifact) throws Exception
    {
        if (artifact.isValidArtifact() == false)
        {
            throw new Exception("Failed to get byte[] content of '" + artifact + "' - invalid artifact");
        }

        // The artifact is resolved relative to the current root, so it reads from the expanded
        // archive and not from the archive file.
        String path = getFilename(artifact);
        File file = new File(getRoot(), path);
        checkValidFile(file);
        return FileUtils.readFile(file);
    }
}
