/*
 * Boolean condition evaluated against a token, of the kind given to activity edges.
 */
package com.bradetec.esb.process.model;

public interface Guard
{
    boolean evaluate(Token token);
}
