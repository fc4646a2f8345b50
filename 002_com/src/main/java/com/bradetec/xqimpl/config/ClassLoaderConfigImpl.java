package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IServiceTypeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The class loading settings of one scope (container, service type or service instance): the
 * classpath URLs added at that scope, whether its loader looks at its own URLs before its
 * parent's, and the entries left to the parent even then.
 */
public class ClassLoaderConfigImpl implements IServiceTypeConfig.ClassLoaderConfiguration
{
    private final List<String> m_classpathURLs = new ArrayList<String>();
    private final List<String> m_exclusionList = new ArrayList<String>();
    private boolean m_selfFirst = false;
    /**
     * This flag is set only by the constructor, and it makes an empty scope count as configured.
     */
    private boolean m_defined;

    public ClassLoaderConfigImpl()
    {
        this(false);
    }

    /**
     * @param defined true when the settings count as configured even while empty
     */
    public ClassLoaderConfigImpl(boolean defined)
    {
        m_defined = defined;
    }

    /**
     * True when anything is set at this scope.
     */
    public boolean isDefined()
    {
        // With the default constructor, a scope becomes defined once it has any classpath URL or
        // exclusion, or selfFirst is true. Setting selfFirst back to false undoes only that last
        // condition.
        return m_defined || !m_classpathURLs.isEmpty() || !m_exclusionList.isEmpty() || m_selfFirst;
    }

    public String[] getClasspathURLs()
    {
        // This returns a new array, so changing it does not change this configuration.
        return m_classpathURLs.toArray(new String[m_classpathURLs.size()]);
    }

    public void setClasspathURLs(String[] classPathURLs)
    {
        // A null array leaves the list empty.
        m_classpathURLs.clear();
        if (classPathURLs != null)
        {
            m_classpathURLs.addAll(Arrays.asList(classPathURLs));
        }
    }

    public void addClasspathURL(String url)
    {
        // Duplicates are kept, and the order of adding is the order returned.
        m_classpathURLs.add(url);
    }

    public String[] getExclusionList()
    {
        return m_exclusionList.toArray(new String[m_exclusionList.size()]);
    }

    public void setExclusionList(String[] exclusionList)
    {
        m_exclusionList.clear();
        if (exclusionList != null)
        {
            m_exclusionList.addAll(Arrays.asList(exclusionList));
        }
    }

    public void addExclusionList(String entry)
    {
        m_exclusionList.add(entry);
    }

    public boolean isSelfFirst()
    {
        return m_selfFirst;
    }

    public void setSelfFirst(boolean selfFirst)
    {
        m_selfFirst = selfFirst;
    }

    public void enableSelfFirst()
    {
        m_selfFirst = true;
    }
}
