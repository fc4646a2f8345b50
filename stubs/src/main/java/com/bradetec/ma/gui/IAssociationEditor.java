// Stand-in for the management console (com.bradetec.ma.gui): an editor associated with a kind of file of the
// directory service's file system; the console hands it the file system, then the file to open.
package com.bradetec.ma.gui;

import com.bradetec.mx.config.util.SonicFSFileSystem;

public interface IAssociationEditor
{
    void aeInit(SonicFSFileSystem fileSystem, Object parameters) throws Exception;

    void aeOpenFile(String path) throws Exception;
}
