// Stand-in for IContainerBean of the management framework's management API, which this project does not
// hold: the bean of a framework container's configuration (its connection and its components).
package com.bradetec.mf.mgmtapi.config;

public interface IContainerBean
{
    IConnectionType getConnection();

    IComponentsType getComponents();

    interface IConnectionType
    {
        void setConnectionURLs(String urls);

        void setDefaultUser(String user);

        void setDefaultPassword(String password);
    }

    interface IComponentsType
    {
        IStartupParams createEntry();

        void addEntry(String name, IStartupParams entry);

        void removeAttribute(String name);
    }

    interface IStartupParams
    {
        void setAutoStart(boolean autoStart);

        void setConfigRef(Object configBean);
    }
}
