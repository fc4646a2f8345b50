// Part of the stand-in for the management framework's directory service (this project does not hold it):
// the identity of an element or a folder.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IElementIdentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Identity implements IElementIdentity, IDirIdentity, Serializable
{
    String m_name;
    final String m_type;
    final String m_release;
    long m_version;

    public Identity(String name, String type, String release, long version)
    {
        m_name = name;
        m_type = type;
        m_release = release;
        m_version = version;
    }

    public String getName()
    {
        return m_name;
    }

    public String[] getNameComponents()
    {
        List<String> parts = new ArrayList<String>();
        for (String p : m_name.split("/"))
        {
            if (p.length() > 0)
                parts.add(p);
        }
        return parts.toArray(new String[0]);
    }

    public String getType()
    {
        return m_type;
    }

    public String getReleaseVersion()
    {
        return m_release;
    }

    public String toString()
    {
        return m_name;
    }
}
