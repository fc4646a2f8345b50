package com.bradetec.deploy;

/**
 * Something done on one storage, or from one storage to another.
 */
public interface IArtifactAction
{
    public String getDescription();
    /**
     * Each action supports one form; in AbstractAction the other form throws
     * UnsupportedOperationException.
     */
    public void run(IArtifactStorage source) throws Exception;
    public void run(IArtifactStorage source, IArtifactStorage destination) throws Exception;
}
