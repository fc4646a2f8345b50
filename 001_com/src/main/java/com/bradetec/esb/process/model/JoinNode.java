/*
 * Control node subtype that adds no methods beyond ActivityNode's.
 */
package com.bradetec.esb.process.model;

public interface JoinNode extends ControlNode
{
}
