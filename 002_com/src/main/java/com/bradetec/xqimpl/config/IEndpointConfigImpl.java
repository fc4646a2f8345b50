/*
 * Extends the endpoint configuration with access to its parameters as an XQParametersImpl, which
 * getParameters reads and setParameters replaces.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.xqimpl.util.XQParametersImpl;

public interface IEndpointConfigImpl extends IEndpointConfig
    {
    /**
     *
     * @return XQParametersImpl
     */
    public XQParametersImpl getParameters();
    
    /**
     *
     * @param params XQParametersImpl
     */
    public void setParameters(XQParametersImpl params);
    }
