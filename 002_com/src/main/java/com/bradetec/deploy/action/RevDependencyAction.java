package com.bradetec.deploy.action;

import com.bradetec.deploy.compare.MQRevDependency;

/**
 * Reports, for each endpoint and connection of a storage, the broker destination and URL it uses.
 */
public class RevDependencyAction extends DependencyAction
{
    public RevDependencyAction()
    {
        super();
        // Sets the inherited fields, so the reverse report gets its own default file name and
        // dependency.
        m_defaultFileName = "Sonic_RevDependency.xml";
        m_mqDependency = new MQRevDependency();
    }

    public String getDescription()
    {
        return "RevDependencyReport";
    }
}
