/*
 * Contract for finding the interface definitions a service configuration declares, and for
 * checking whether it declares any.
 */
package com.bradetec.esb.esbdl.locator;

import com.bradetec.esb.esbdl.Interface;
import com.bradetec.xqimpl.config.XQServiceConfig;

import java.util.List;

public interface InterfaceLocator
{

    public List<Interface> locate(XQServiceConfig svcCfg) throws Exception;
    
    public boolean hasInterfaces(XQServiceConfig svcCfg);
    
}
