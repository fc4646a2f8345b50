// Stand-in for IDirectoryAdminService of the management framework, which this project does not hold: the
// directory service's operations on folders and elements. DirectoryServiceProxy implements it over the
// local folder store.
package com.bradetec.mf.common;

import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.IIdentity;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.common.dirconfig.IDirIdentity;
import com.bradetec.mf.common.view.IDeltaView;

public interface IDirectoryAdminService
{
    String getDirectoryServiceVersion();

    void createDirectory(String path) throws DirectoryServiceException;

    void deleteDirectory(String path) throws DirectoryServiceException;

    IDirIdentity[] listDirectories(String path) throws DirectoryServiceException;

    IElementIdentity[] listElements(String path) throws DirectoryServiceException;

    IIdentity[] listAll(String path) throws DirectoryServiceException;

    IIdentity getIdentity(String path) throws DirectoryServiceException;

    IDirElement getElement(String name, boolean forUpdate) throws DirectoryServiceException;

    IDirElement[] getAllElements(String path, boolean forUpdate) throws DirectoryServiceException;

    IDirElement[] getAllElementsCompressed(String path, boolean forUpdate) throws DirectoryServiceException;

    IDirElement[] getElements(Query query, boolean forUpdate) throws DirectoryServiceException;

    void setElement(IBasicElement element, IDeltaView view) throws DirectoryServiceException;

    void setElements(IBasicElement[] elements, String[] deleteNames, IDeltaView view) throws DirectoryServiceException;

    IElementIdentity deleteElement(String name, IDeltaView view) throws DirectoryServiceException;

    void detachBlob(IDeltaDirElement element, IDeltaView view) throws DirectoryServiceException;

    String exportElementToXML(String name) throws DirectoryServiceException;

    String exportDirectoryToXML(String path) throws DirectoryServiceException;

    void importFromXML(String xml) throws DirectoryServiceException;
}
