// Stand-in for IContainerBean of the management framework's management API, which this project does not
// hold: the bean of a framework container's configuration (its connection and its components).
package com.bradetec.mf.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.MgmtException;

public interface IContainerBean
{
    IConnectionType getConnection() throws MgmtException;

    IComponentsType getComponents() throws MgmtException;

    interface IConnectionType
    {
        void setConnectionURLs(String urls) throws MgmtException;

        void setDefaultUser(String user) throws MgmtException;

        void setDefaultPassword(String password) throws MgmtException;
    }

    interface IComponentsType
    {
        IStartupParams createEntry() throws MgmtException;

        void addEntry(String name, IStartupParams entry) throws MgmtException;

        void removeAttribute(String name) throws MgmtException;
    }

    interface IStartupParams
    {
        void setAutoStart(boolean autoStart) throws MgmtException;

        void setConfigRef(Object configBean) throws MgmtException;
    }
}
