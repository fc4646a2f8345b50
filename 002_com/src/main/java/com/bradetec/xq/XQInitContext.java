package com.bradetec.xq;

/**
 * The context a service is initialised with.
 */
public interface XQInitContext extends XQContext
{
}
