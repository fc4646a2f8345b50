/*
 * Contract for an endpoint-type node giving its type name and isJMSTypeNode flag.
 */
package com.bradetec.xqimpl.tools.explorer;

public interface IXQEndpointsByType extends IXQContract
{
	public Object getUserObject();
	public String getEndpointTypeName();
	public boolean isJMSTypeNode();
}
