package com.bradetec.xqimpl.tools.common;

/**
 * An ESB container and the management-framework container that hosts it, in a domain.
 */
public interface IESBContainerInfo
{
    public String getESBContainerName();

    /** @return the name of the hosting container, or null when it is not known */
    public String getMFContainerName();

    /** @return the path of the hosting container's configuration in the directory service */
    public String getMFContainerLocation();
    /**
     * ESBContainerCommands takes a value without a leading '/' as a name in /Containers/.
     */
    public void setMFContainerLocation(String location);

    public DSConnectionDetails getConnectionDetails();
}
