/*
 * Describes one mapping as a source and target string plus the action and resource strings used
 * with it.
 */
package com.bradetec.esb.process.mapping;

public interface MappingRule 
{
    public String getSource();
    public String getTarget();
    public MappingAction getMappingAction();
    public String [] getMappingActionResource();
}
