/*
 * Answers two questions by type name: whether a type's configuration is marked hidden, and whether
 * a name is exactly the built-in BPE type.
 */
package com.bradetec.xqimpl.config;

public final class XQServiceTypeHelper
{
    private XQConfigManager m_configManager;

    public XQServiceTypeHelper()
    {
        m_configManager = XQConfigManager.getInstance(null);
    }

    public XQServiceTypeHelper(XQConfigManager cmgr)
    {
        m_configManager = cmgr;
    }

	public boolean isHiddenServiceType(String typeName)
    {
		try
		{
			XQServiceTypeConfig config = m_configManager.lookupServiceTypeConfig( typeName );
			// A missing type or a failed lookup both count as not hidden.
			if (config != null && config.isHidden())
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		catch(XQConfigurationException e)
		{
			return false;
		}
	}
	
	/**
	 * Used to identify the built in BPE service type.
	 * @param serviceType
	 * @return boolean
	 */
	public static boolean isBPEServiceType(String serviceType)
	{
		return "BPEType".equals(serviceType);
	}
}
