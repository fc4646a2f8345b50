/*
 * Control node subtype that adds nothing beyond the ActivityNode methods.
 */
package com.bradetec.esb.process.model;

public interface MergeNode extends ControlNode
{
}
