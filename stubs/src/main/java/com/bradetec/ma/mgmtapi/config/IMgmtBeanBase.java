// Stand-in for the management console's configuration API (com.bradetec.ma.mgmtapi.config): a configuration
// bean.
package com.bradetec.ma.mgmtapi.config;

public interface IMgmtBeanBase
{
    String getName() throws MgmtException;
}
