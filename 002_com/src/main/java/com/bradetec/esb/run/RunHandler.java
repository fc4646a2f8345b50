package com.bradetec.esb.run;

import java.util.Map;

/**
 * Creates runs of one artifact type; made by RunHandlerFactory.
 */
public interface RunHandler
{
    /**
     * Prepares the handler from env before it creates any runs.
     */
    void init(Map env) throws RunException;

    /**
     * Makes one run from the given properties; a failure is reported as RunException.
     */
    Run createRun(Map properties) throws RunException;

    void destroy();
}
