package com.bradetec.xq;

/**
 * The monitoring agent's context for slowing or stopping message flow.
 */
public interface XQMitigationContext
{
}
