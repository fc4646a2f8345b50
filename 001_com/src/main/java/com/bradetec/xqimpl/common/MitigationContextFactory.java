package com.bradetec.xqimpl.common;

import com.bradetec.xq.XQMitigationContext;

import java.util.Map;

/**
 * Makes the mitigation contexts handed to services (XQServiceContext.getMitigationContext).
 * The container loads the factory class named by its STABILIZER_FACTORY deployment parameter
 * and installs it when initialize accepts the deployment parameters.
 */
public interface MitigationContextFactory
{
    /**
     * @return true when the factory is ready to be used
     */
    boolean initialize(Map params);

    /**
     * Ends the factory's use; the counterpart of a successful initialize.
     */
    void terminate();

    XQMitigationContext getMitigationContext();
}
