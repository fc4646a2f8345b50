package com.bradetec.deploy.util;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.action.SearchAction;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.tools.common.ExportPropertiesArtifact;
import com.bradetec.deploy.traversal.TraverserFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The FileSystemScanner class traverses a file system filled with Artifacts
 * and looks for Artifacts which, if saved to a file system would overwrite
 * existing, but changed files, existing but unchanged files and new files.
 */
public class FileSystemScanner
{
    /**
     * Read only artifacts (superset of m_readOnlyChangedArtifacts)
     */
    private IArtifact[] m_readOnlyArtifacts = new IArtifact[0];
    /**
     * Read only artifacts that will cause a file to change if saved.
     */
    private IArtifact[] m_readOnlyChangedArtifacts = new IArtifact[0];
    /**
     * Artifacts for which no files exist in the filesystem.
     */
    private IArtifact[] m_newArtifacts = new IArtifact[0];
    /**
     * Artifacts for which files exist in the filesystem which would
     * be changed if the artifacts were saved.
     */
    private IArtifact[] m_changedArtifacts = new IArtifact[0];
    /**
     * Artifacts for which files exist in the filesystem which would
     * not be changed if the artifacts were saved.
     */
    private IArtifact[] m_unchangedArtifacts = new IArtifact[0];

    /**
     * Check if any artifacts would change files if saved.
     * @return true if artifacts would change files if saved.
     */
    public boolean hasChanged()
    {
        if ( m_changedArtifacts.length > 0 )
        {
            return true;
        }
        else return false;
    }

    /**
     * Check if any artifacts exist but would not change files if saved.
     * @return true if artifacts would not change files if saved.
     */
    public boolean hasUnchanged()
    {
        if ( m_unchangedArtifacts.length > 0 )
        {
            return true;
        }
        else return false;
    }

    /**
     * Checks whether any of the artifacts would not exist within the
     * filesystem if saved.
     * @return true if any artifacts do not already exist within the filesystem.
     */
    public boolean hasNew()
    {
        if ( m_newArtifacts.length > 0 )
        {
            return true;
        }
        else return false;
    }

    /**
     * Checks whether any of the artifacts resulting from the scan are
     * read only files.
     * @return true if any artifacts are read only.
     */
    public boolean hasReadOnly()
    {
        if ( m_readOnlyArtifacts.length > 0 )
        {
            return true;
        }
        else return false;
    }

    /**
     * Checks whether any of the artifacts resulting from the scan are
     * read only files which when saved, would change.
     * @return true if any artifacts are read only.
     */
    public boolean hasReadOnlyChanged()
    {
        if ( m_readOnlyChangedArtifacts.length > 0 )
        {
            return true;
        }
        else return false;
    }

    /**
     * Retrieves an array of those artifacts which were found to have existing
     * files which would be changed upon saving.
     * @return IArtifact[] of Artifacts which would change a file if saved.
     */
    public IArtifact[] getChanged()
    {
        return m_changedArtifacts;
    }

    /**
     * Retrieves an array of those Artifacts which were found to have existing
     * files which would not be changed upon saving.
     * @return IArtifact[] of Artifacts which would not change a file if saved.
     */
    public IArtifact[] getUnchanged()
    {
        return m_unchangedArtifacts;
    }

    /**
     * Retrieves an array of those Artifacts which were not found to have any
     * existing files.
     * @return IArtifact[] of Artifacts which do not have file system files.
     */
    public IArtifact[] getNew()
    {
        return m_newArtifacts;
    }

    /**
     * Returns an array of Artifacts which correspond to readonly files in the
     * filesystem.
     */
    public IArtifact [] getReadOnly()
    {
        return m_readOnlyArtifacts;
    }

    /**
     * Returns an array of Artifacts which correspond to readonly files in the
     * filesystem which when saved change the file.
     */
    public IArtifact [] getReadOnlyChanged()
    {
        return m_readOnlyChangedArtifacts;
    }

    /**
     * List artifacts in a file system identified by the root directory
     * for read only files.
     * 
     * @param fileSystemRoot root directory.
     */
    public void scanFileSystemForReadOnly(String fileSystemRoot) throws Exception
    {
        FileArtifactStorage store = new FileArtifactStorage();
        store.setRoot(fileSystemRoot);
        IArtifact [] artifacts = SearchAction.search(store,
                                                     null,
                                                     TraverserFactory.createListAllTraverser());

        List readOnlyList = new ArrayList();

        // Check all existing files under the root of the file system.
        // Any objects which correspond to existing, read only files
        // are added to a protected list.

        for (int i = 0; i < artifacts.length; i++)
        {
            // The filename from FileArtifactStorage is appended to the root without a separator,
            // so the root must be given in a form the two parts join correctly.
            File file = new File(fileSystemRoot +
                               FileArtifactStorage.getFilename(artifacts[i]));
            // new File never returns null, so this test always passes.
            if (file != null)
            {
                // canWrite is also false for files that don't exist, so those artifacts land in
                // the read-only list too.
                if (!file.canWrite())
                {
                    readOnlyList.add(artifacts[i]);
                }
            }
        }
        // Only the read-only list is replaced here. The overwrite scan replaces the other four
        // lists.
        m_readOnlyArtifacts = (IArtifact[])
            readOnlyList.toArray(new IArtifact[0]);
    }


    /**
     * List artifacts in a file system identified by the root directory
     * for existing but changed or if no such files exist.  Files that
     * would change, files that would not change and files that do not
     * currently exist are noted in lists that can be queried.  Actual
     * comparision of files to other streams or artifacts is delagated
     * to the isChanged function.
     * 
     * @param fileSystemRoot root directory.
     * @param sourceStore the document store to be compared to the
     *        file system.
     * @param artifacts artifact list from source store whose content
     *        is to be compared to file system.
     */
    public void scanFileSystemForOverwrite(String fileSystemRoot,
                                           IArtifactStorage sourceStore,
                                           IArtifact[] artifacts)
        throws FileNotFoundException, IOException, Exception
    {
        // Make sure target file system directory exists
        File targetDir = new File(fileSystemRoot);
        if (!targetDir.exists())
        {
            throw new Exception("Target directory: " + fileSystemRoot + " does not exist");
        }

        List changedList = new ArrayList();
        List unchangedList = new ArrayList();
        List newList =  new ArrayList();
        List readOnlyChangedList = new ArrayList();

        // Check all existing files under the root of the file system.
        // Any objects which correspond to existing, changed files are
        // added to a changed list and objects that correspond to
        // existing but unchanged files are added to an unchanged list.

        for (int i = 0; i < artifacts.length; i++)
        {
            // Export properties artifacts are not considered for overwrite
            if ( artifacts[i] instanceof ExportPropertiesArtifact )
            {
                continue;
            }
            
            File file = null;
            String artifactPath = fileSystemRoot +
                FileArtifactStorage.getFilename(artifacts[i]);
                
            file = new File(artifactPath);
            if (file != null)
            {
                if (file.exists())
                {
                    // Existing directories at an artifact's path are silently left out of all
                    // lists.
                    if (file.isFile())
                    {
                        if (isChanged(file, sourceStore, artifacts[i]))
                        {
                            changedList.add(artifacts[i]);
                            // Read-only checks apply only to changed files, so an unchanged
                            // read-only file is never reported here.
                            if (!file.canWrite())
                            {
                                readOnlyChangedList.add(artifacts[i]);
                            }
                        }
                        else
                        {
                            unchangedList.add(artifacts[i]);
                        }
                    }
                }
                else
                {
                    newList.add(artifacts[i]);
                }
            }
        }
        // All four lists are replaced together, so results from an earlier scan don't carry over.
        m_unchangedArtifacts = (IArtifact[])
            unchangedList.toArray(new IArtifact[0]);
        m_changedArtifacts = (IArtifact[])
            changedList.toArray(new IArtifact[0]);
        m_newArtifacts = (IArtifact[])
            newList.toArray(new IArtifact[0]);
        m_readOnlyChangedArtifacts = (IArtifact[])
            readOnlyChangedList.toArray(new IArtifact[0]);
    }

    /**
     * Return whether or not a saved Artifact would change a file in
     * the file system.
     * @param targetFile file from file system.
     * @param sourceStore Document store holding the artifact contents.
     * @param artifact Document Artifact to compare to the file.
     */
    private boolean isChanged(File targetFile,
                              IArtifactStorage sourceStore,
                              IArtifact artifact)
            throws FileNotFoundException, IOException, Exception
    {
        // read bytes of target file into a buffer
        FileInputStream fileStream = new FileInputStream(targetFile);
        // Files over Integer.MAX_VALUE bytes overflow this cast.
        int fileLength = (int) targetFile.length();
        byte [] fileBytes = new byte[fileLength];

        int bytesReadTotal = 0;
        try
        {
            // read may return fewer bytes than asked, so the loop keeps reading until the buffer
            // is full. If the file shrinks while being read, read returns -1 and the total goes
            // back, so the loop may never end.
            for (;
               (bytesReadTotal < fileLength);
               bytesReadTotal += fileStream.read(fileBytes,
                                    bytesReadTotal,
                                    fileLength - bytesReadTotal));
        }
        finally
        {
            fileStream.close();
        }

        byte [] storeBytes = sourceStore.getContentsAsBytes(artifact);

        // Contents differ when the lengths differ or when any byte differs. Two empty contents
        // count as unchanged.
        boolean changed = false;
        // Compare the bytes in the stream to those of the file.
        if (fileBytes.length == storeBytes.length)
        {
            for (int j = 0; j < fileBytes.length; j++)
            {
                if (fileBytes[j] != storeBytes[j] )
                {
                    changed = true;
                    break;
                }
            }
        }
        else
        {
            changed = true;
        }
        return changed;
    }
}
