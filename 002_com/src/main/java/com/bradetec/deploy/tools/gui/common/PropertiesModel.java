/*
 * Extends DomainConnectionModel with a file path and a size, splitting the path into name and
 * folder at the last platform separator. exportPropertiesToModel copies the connection fields from
 * an export artifact but sets no path or size, so getName returns null and getSize returns 0.
 */
package com.bradetec.deploy.tools.gui.common;

import com.bradetec.deploy.tools.common.ExportPropertiesArtifact;

import java.io.File;

public class PropertiesModel extends DomainConnectionModel
{
    private String m_path;
    private long m_size;

    public void setPath(String path)
    {
        m_path = path;
    }

    /**
     * Returns null when the path has no separator; with '/' as the separator, "/a/b.jar" gives
     * "b.jar".
     */
    public String getName()
    {
        String res = null;
        if (m_path != null)
        {
            int lastIndex = m_path.lastIndexOf(File.separatorChar);
            res = lastIndex >= 0 ? m_path.substring(lastIndex + 1) : null;
        }
        return res;
    }

    /**
     * Returns the whole path when it has no separator; "/a/b.jar" gives "/a".
     */
    public String getBasePath()
    {
        String res = null;
        if (m_path != null)
        {
            int lastIndex = m_path.lastIndexOf(File.separatorChar);
            res = lastIndex >= 0 ? m_path.substring(0, lastIndex) : m_path;
        }
        return res;
    }

    public void setSize(long size)
    {
        m_size = size;
    }

    public long getSize()
    {
        return m_size;
    }

    public static DomainConnectionModel exportPropertiesToModel(ExportPropertiesArtifact properties)
    {
        DomainConnectionModel model = new PropertiesModel();
        model.setDomain(properties.getDomain());
        model.setURL(properties.getURL());
        model.setUsername(properties.getUser());
        model.setNotes(properties.getNotes());
        model.setReadOnly(properties.isReadOnly());

        return model;
    }
}
