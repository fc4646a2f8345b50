package com.bradetec.xq;

/**
 * The monitoring agent's context for slowing or stopping message flow.
 */
public interface XQMitigationContext
{
    /**
     * The value of the named stabilizer switch; false while monitoring is off.
     */
    public boolean getMitigationSwitch(String switchName);
}
