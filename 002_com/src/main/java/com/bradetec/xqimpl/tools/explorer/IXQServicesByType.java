/*
 * Contract for a service-type node giving its type name and user object.
 */
package com.bradetec.xqimpl.tools.explorer;

public interface IXQServicesByType extends IXQContract
{
	public String getServiceTypeName();
    public Object getUserObject();
}
