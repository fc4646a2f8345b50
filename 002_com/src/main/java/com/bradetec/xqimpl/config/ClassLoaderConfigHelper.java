package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads and writes the "classLoading" settings of a service or service type: one
 * ClassLoaderConfigImpl for each of the scopes xqContainer, serviceType and serviceInstance.
 * In the directory each scope is an attribute set with the string attributes "classpath" and
 * "exclusionList" (entries joined by ';') and "selfFirst"; in XML each scope is an element
 * holding classpath_list/classpath elements, exclusion_list/exclusion elements and a
 * selfFirst attribute.
 */
public class ClassLoaderConfigHelper
{
    private static final String CLASS_LOADING = "classLoading";
    private static final String CONTAINER = "xqContainer";
    private static final String SERVICE_TYPE = "serviceType";
    private static final String SERVICE_INSTANCE = "serviceInstance";
    private static final String CLASSPATH = "classpath";
    private static final String CLASSPATH_LIST = "classpath_list";
    private static final String EXCLUSION = "exclusion";
    private static final String EXCLUSION_LIST = "exclusion_list";
    private static final String EXCLUSION_ATTR = "exclusionList";
    private static final String SELF_FIRST = "selfFirst";

    private ClassLoaderConfigImpl m_containerInfo;
    private ClassLoaderConfigImpl m_serviceTypeInfo;
    private ClassLoaderConfigImpl m_serviceInstanceInfo;

    public ClassLoaderConfigHelper()
    {
    }

    /**
     * @param classLoading the attributes of the stored "classLoading" set, by scope name
     * @param readInstance false for a service type, whose stored settings hold no instance scope
     */
    public ClassLoaderConfigHelper(Map classLoading, boolean readInstance)
    {
        // The map must not be null. A scope missing from it stays null and counts as not defined.
        m_containerInfo = read((IAttributeSet)classLoading.get(CONTAINER));
        m_serviceTypeInfo = read((IAttributeSet)classLoading.get(SERVICE_TYPE));
        if (readInstance)
        {
            m_serviceInstanceInfo = read((IAttributeSet)classLoading.get(SERVICE_INSTANCE));
        }
    }

    private static ClassLoaderConfigImpl read(IAttributeSet scope)
    {
        if (scope == null)
        {
            return null;
        }
        // A stored scope is marked defined, so it is written back even when its lists are empty
        // and selfFirst is false.
        ClassLoaderConfigImpl info = new ClassLoaderConfigImpl(true);
        info.setClasspathURLs(split((String)scope.getAttribute(CLASSPATH)));
        info.setExclusionList(split((String)scope.getAttribute(EXCLUSION_ATTR)));
        // A missing value, or anything other than "true" in any case, reads as false.
        info.setSelfFirst(Boolean.valueOf((String)scope.getAttribute(SELF_FIRST)).booleanValue());
        return info;
    }

    /**
     * Entries are trimmed and blank ones are dropped. For example, "a.jar; ;b.jar" gives ["a.jar",
     * "b.jar"], and null gives an empty array.
     */
    private static String[] split(String joined)
    {
        List<String> entries = new ArrayList<String>();
        if (joined != null)
        {
            for (String entry : joined.split(";"))
            {
                if (entry.trim().length() > 0)
                {
                    entries.add(entry.trim());
                }
            }
        }
        return entries.toArray(new String[entries.size()]);
    }

    /**
     * This is the reverse of split. An entry that holds ';' reads back as several entries.
     */
    private static String join(String[] entries)
    {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < entries.length; i++)
        {
            if (i > 0)
            {
                sb.append(';');
            }
            sb.append(entries[i]);
        }
        return sb.toString();
    }

    public boolean isClassLoadingDefined()
    {
        // Each scope may be null; a null scope counts as not defined.
        return isDefined(m_containerInfo) || isDefined(m_serviceTypeInfo) || isDefined(m_serviceInstanceInfo);
    }

    private static boolean isDefined(ClassLoaderConfigImpl info)
    {
        return info != null && info.isDefined();
    }

    /**
     * Writes the defined scopes into a new "classLoading" set of the given attributes.
     */
    public void populate(IAttributeSet attributes) throws Exception
    {
        // When no scope is defined, no "classLoading" set is created at all.
        if (!isClassLoadingDefined())
        {
            return;
        }
        // Scopes that are not defined are skipped inside write, so the set holds only defined
        // scopes.
        IAttributeSet classLoading = attributes.createAttributeSet(CLASS_LOADING);
        write(classLoading, CONTAINER, m_containerInfo);
        write(classLoading, SERVICE_TYPE, m_serviceTypeInfo);
        write(classLoading, SERVICE_INSTANCE, m_serviceInstanceInfo);
    }

    private static void write(IAttributeSet classLoading, String name, ClassLoaderConfigImpl info) throws Exception
    {
        if (!isDefined(info))
        {
            return;
        }
        IAttributeSet scope = classLoading.createAttributeSet(name);
        scope.setStringAttribute(CLASSPATH, join(info.getClasspathURLs()));
        scope.setStringAttribute(EXCLUSION_ATTR, join(info.getExclusionList()));
        scope.setStringAttribute(SELF_FIRST, String.valueOf(info.isSelfFirst()));
    }

    /**
     * Appends a "classLoading" element with the defined scopes to root.
     */
    public void createClassLoadingElem(Document document, Element root)
    {
        // The "classLoading" element is appended even when no scope is defined; it is then empty.
        Element classLoading = DOMUtils.createXQElement(document, CLASS_LOADING);
        // In XML the scopes are written instance first, then type, then container. The directory
        // set is written in the reverse order.
        write(document, classLoading, SERVICE_INSTANCE, m_serviceInstanceInfo);
        write(document, classLoading, SERVICE_TYPE, m_serviceTypeInfo);
        write(document, classLoading, CONTAINER, m_containerInfo);
        root.appendChild(classLoading);
    }

    private static void write(Document document, Element classLoading, String name, ClassLoaderConfigImpl info)
    {
        if (!isDefined(info))
        {
            return;
        }
        Element scope = DOMUtils.createXQElement(document, name);
        // The attribute is written only when true, and a missing attribute means false.
        if (info.isSelfFirst())
        {
            scope.setAttribute(SELF_FIRST, "true");
        }
        // classpath_list is always written, even when empty. exclusion_list is written only when
        // there are exclusions.
        Element list = DOMUtils.createXQElement(document, CLASSPATH_LIST);
        for (String url : info.getClasspathURLs())
        {
            Element entry = DOMUtils.createXQElement(document, CLASSPATH);
            entry.appendChild(document.createTextNode(url));
            list.appendChild(entry);
        }
        scope.appendChild(list);
        String[] exclusions = info.getExclusionList();
        if (exclusions.length > 0)
        {
            Element exclusionList = DOMUtils.createXQElement(document, EXCLUSION_LIST);
            for (String exclusion : exclusions)
            {
                Element entry = DOMUtils.createXQElement(document, EXCLUSION);
                entry.appendChild(document.createTextNode(exclusion));
                exclusionList.appendChild(entry);
            }
            scope.appendChild(exclusionList);
        }
        classLoading.appendChild(scope);
    }

    public ClassLoaderConfigImpl getContainerClassLoadingInfo()
    {
        return m_containerInfo;
    }

    public void setContainerClassLoadingInfo(ClassLoaderConfigImpl info)
    {
        m_containerInfo = info;
    }

    public ClassLoaderConfigImpl getServiceTypeClassLoadingInfo()
    {
        return m_serviceTypeInfo;
    }

    public void setServiceTypeClassLoadingInfo(ClassLoaderConfigImpl info)
    {
        m_serviceTypeInfo = info;
    }

    public ClassLoaderConfigImpl getServiceInstanceClassLoadingInfo()
    {
        return m_serviceInstanceInfo;
    }

    public void setServiceInstanceClassLoadingInfo(ClassLoaderConfigImpl info)
    {
        m_serviceInstanceInfo = info;
    }
}
