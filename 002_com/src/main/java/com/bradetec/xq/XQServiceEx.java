package com.bradetec.xq;

/**
 * A service that is also told when it starts and stops.
 */
public interface XQServiceEx extends XQService
{
    /**
     * start and stop come in addition to init and destroy, which XQService already calls.
     */
    public void start();

    public void stop();
}
