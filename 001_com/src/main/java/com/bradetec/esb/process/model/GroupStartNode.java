/*
 * Control node subtype with no added methods; InitialNode extends it.
 */
package com.bradetec.esb.process.model;

public interface GroupStartNode extends ControlNode
{
}
