/*
 * Contract for the domain files node, declaring only a user object accessor.
 */
package com.bradetec.xqimpl.tools.explorer;

public interface IXQDomainFiles extends IXQContract
{
    public Object getUserObject();
}
