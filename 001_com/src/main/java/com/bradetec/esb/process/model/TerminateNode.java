/*
 * Control node subtype that declares no extra methods at all.
 */
package com.bradetec.esb.process.model;

public interface TerminateNode extends ControlNode
{
}
