/*
 * Control node subtype with no added methods; FinalNode extends it.
 */
package com.bradetec.esb.process.model;

public interface GroupEndNode extends ControlNode
{
}
