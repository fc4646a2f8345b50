// Part of the stand-in for the management framework's container (this project does not hold it): the
// name of a component, domain.container:ID=component.
package com.bradetec.mf.container;

import com.bradetec.mf.common.runtime.ICanonicalName;

class CanonicalName implements ICanonicalName
{
    private final String m_domain;
    private final String m_container;
    private final String m_component;

    CanonicalName(String domain, String container, String component)
    {
        m_domain = domain;
        m_container = container;
        m_component = component;
    }

    public String getDomainName()
    {
        return m_domain;
    }

    public String getContainerName()
    {
        return m_container;
    }

    public String getComponentName()
    {
        return m_component;
    }

    public String getCanonicalName()
    {
        return m_domain + "." + m_container + ":ID=" + m_component;
    }
}
