/*
 * Control node subtype that declares no methods of its own.
 */
package com.bradetec.esb.process.model;

public interface ForkNode extends ControlNode
{
}
