/*
 * Stores, reads and deletes text annotations kept as files in the directory service's file system.
 * Each annotation lives at "/Resources/SonicESB/Annotations/" plus the type, then
 * "/name.annotation". Every call opens its own SonicFSFileSystem over the given proxy.
 * SonicFSException is caught and dropped, so callers get no error signal. A failed read simply
 * returns null.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mx.config.util.SonicFSException;
import com.bradetec.mx.config.util.SonicFSFileSystem;

public class XQAnnotationHelper {


    /**
     * The type directory is created first when missing, even when data is null. A null data value
     * deletes an existing annotation file, and any other value is written with updateFile.
     */
    public static void setAnnotation(DirectoryServiceProxy m_dsProxy, String type, String name, String data) {
        SonicFSFileSystem fs = new SonicFSFileSystem(m_dsProxy, "");
        String typePath = getAnnotationTypePath(type);
        if (!fs.isDirectory(typePath)) {
            createDirectoryPath(fs, typePath);
        }
        // For type "x" and name "y" this gives "/Resources/SonicESB/Annotations/x/y.annotation".
        String path = typePath + "/" + name + "."
                + "annotation";

        try {
            if (data == null) {

                if (fs.isFile(path)) {
                    fs.deleteFile(path);
                }
            }
            else {
                fs.updateFile(path, data, true);
            }
        }
        catch (SonicFSException fse) {
            // ToDo: log error
        }

    }

    /**
     * Returns null without touching the file system when the proxy is null. A read failure also
     * leaves null.
     */
    public static String getAnnotation(DirectoryServiceProxy m_dsProxy, String type, String name) {
        String data = null;
        if (m_dsProxy == null) {
            return data;
        }
        SonicFSFileSystem fs = new SonicFSFileSystem(m_dsProxy, "");
        String path = getAnnotationTypePath(type) + "/" + name
                + "." + "annotation";
        try {
            data = fs.getContent(path);
        }
        catch (SonicFSException fse) {
            // ToDo: log error
        }
        return data;
    }

    /**
     * Deletes only when a file exists at the path, so a missing annotation is a no-op.
     */
    public static void deleteAnnotation(DirectoryServiceProxy m_dsProxy, String type, String name) {
        SonicFSFileSystem fs = new SonicFSFileSystem(m_dsProxy, "");
        String path = getAnnotationTypePath(type) + "/" + name
                + "." + "annotation";

        try {
            if (fs.isFile(path)) {
                fs.deleteFile(path);
            }

        }
        catch (SonicFSException fse) {
            // ToDo: log error
        }

    }

    /**
     * A null file system is ignored. A failed create is swallowed, so a following write in
     * setAnnotation may also fail silently.
     */
    public static void createDirectoryPath(SonicFSFileSystem fs, String path) {
        if (fs == null) {
            return;
        }
        try {
            fs.createDirectoryPath(path);
        }
        catch (SonicFSException fse) {
            // ToDo: log error
        }
    }


    public static String getAnnotationTypePath(String type) {
        return "/Resources/SonicESB/Annotations/" + type;
    }
}
