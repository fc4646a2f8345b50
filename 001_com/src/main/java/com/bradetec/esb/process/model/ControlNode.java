/*
 * Marker subtype of ActivityNode that adds no methods of its own.
 */
package com.bradetec.esb.process.model;

public interface ControlNode  extends ActivityNode
{

}
