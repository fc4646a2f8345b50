// Stand-in for IDirectoryFileSystemService of the management framework, which this project does not hold:
// the directory service's file-system view (elements by logical path, attached files, meta attributes,
// transactions). DirectoryServiceProxy implements it over the local folder store.
package com.bradetec.mf.common;

import com.bradetec.mf.common.config.IBlob;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;

import java.util.HashMap;

public interface IDirectoryFileSystemService
{
    IDirElement getFSElement(String path, boolean forUpdate) throws DirectoryServiceException;

    IDirElement[] getFSElements(Query query, boolean forUpdate) throws DirectoryServiceException;

    void createFSElement(IDirElement element) throws DirectoryServiceException;

    void updateFSElement(IDeltaDirElement element) throws DirectoryServiceException;

    void deleteFSElement(String path) throws DirectoryServiceException;

    /** Meta attributes of a path: its identity (_ELEMENT_IDENTITY or _FOLDER_NAME) and those set on it. */
    HashMap getMetaAttributes(String path) throws DirectoryServiceException;

    void setMetaAttributes(String path, HashMap attributes) throws DirectoryServiceException;

    /** The meta attributes of each folder and element in a folder. */
    HashMap[] listFSElements(String path) throws DirectoryServiceException;

    IBlob getFSBlob(String path, boolean forUpdate) throws DirectoryServiceException;

    /** The named files as one zip. */
    IBlob getFiles(String[] paths) throws DirectoryServiceException;

    void setStorageHint(String type, String path) throws DirectoryServiceException;

    IDSTransaction createTransaction();

    void executeTransaction(IDSTransaction transaction) throws DirectoryServiceException;
}
