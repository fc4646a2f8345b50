package com.bradetec.esb.visitor;

/**
 * A cloneable context that an ESBVisitor implementation can use to keep
 * track of context information.
 */
public interface ESBVisitorContext extends Cloneable
{

    /**
     * Declared public so that callers can clone a context through the interface type.
     */
    public Object clone();
}
