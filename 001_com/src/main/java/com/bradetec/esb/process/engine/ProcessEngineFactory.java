/*
 * Creates a process engine, with init and destroy around getProcessEngine.
 */
package com.bradetec.esb.process.engine;

public interface ProcessEngineFactory
{
    void init();
    ProcessEngine getProcessEngine();
    void destroy();
}
