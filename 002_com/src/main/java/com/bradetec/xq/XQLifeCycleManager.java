package com.bradetec.xq;

/**
 * Tells a service whether it or its container is being stopped abruptly.
 */
public interface XQLifeCycleManager
{
    /**
     * A long-running service can check these to give up its current work early.
     */
    public boolean isServiceAborting();

    public boolean isContainerAborting();
}
