/*
 * Contract for the domain processes node, declaring only a user object accessor.
 */
package com.bradetec.xqimpl.tools.explorer;

public interface IXQDomainProcesses extends IXQContract
{
    public Object getUserObject();
}
