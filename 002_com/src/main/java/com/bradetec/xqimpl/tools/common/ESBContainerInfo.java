package com.bradetec.xqimpl.tools.common;

/**
 * The container names and connection details are fixed at construction; only the location can
 * change.
 */
public class ESBContainerInfo implements IESBContainerInfo
{
    private final String m_mfContainerName;
    private final String m_esbContainerName;
    private final DSConnectionDetails m_connectionDetails;
    /**
     * Null until setMFContainerLocation is called. ESBContainerCommands needs it set to launch or
     * shut down the management container.
     */
    private String m_mfContainerLocation;

    public ESBContainerInfo(String mfContainerName, String esbContainerName, DSConnectionDetails connectionDetails)
    {
        m_mfContainerName = mfContainerName;
        m_esbContainerName = esbContainerName;
        m_connectionDetails = connectionDetails;
    }

    public String getESBContainerName() { return m_esbContainerName; }
    public String getMFContainerName() { return m_mfContainerName; }
    public String getMFContainerLocation() { return m_mfContainerLocation; }
    public void setMFContainerLocation(String location) { m_mfContainerLocation = location; }
    public DSConnectionDetails getConnectionDetails() { return m_connectionDetails; }
}
