/*
 * Activity node that exposes a Scope of its own.
 */
package com.bradetec.esb.process.model;

public interface ExecutableNode extends ActivityNode
{
    public Scope getScope();
}
