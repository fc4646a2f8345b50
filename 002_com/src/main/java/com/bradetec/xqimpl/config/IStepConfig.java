package com.bradetec.xqimpl.config;

/**
 * Defines the schema of all steps
 */
public interface IStepConfig
{
    /**
     * Returns the type of this step
     * @return the type of this step
     */
    int getType();

    /**
     * Returns the name of this step
     * @return the name of this step
     */
    String getName();


}
