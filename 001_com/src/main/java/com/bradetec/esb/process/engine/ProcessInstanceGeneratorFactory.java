/*
 * Produces instance generators, with the implementation chosen by class name.
 */
package com.bradetec.esb.process.engine;

public interface ProcessInstanceGeneratorFactory
{
    void setGeneratorClassName(String clsName);
    ProcessInstanceGenerator createProcessInstanceGenerator();
}
