// Stand-in for ConfigServerFactory of the management framework's configuration layer, which this project
// does not hold: opens a configuration server over a directory service.
package com.bradetec.mx.config;

import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

public class ConfigServerFactory
{
    public static IConfigServer connectConfigServer(IDirectoryFileSystemService ds, boolean transacted, boolean cached)
        throws ConfigServiceException
    {
        return new ConfigServer((DirectoryServiceProxy) ds);
    }

    public static IConfigServer connectTransactedConfigServer(IDirectoryFileSystemService ds) throws ConfigServiceException
    {
        return new ConfigServer((DirectoryServiceProxy) ds);
    }
}
