/*
 * Group end node subtype that declares no further methods.
 */
package com.bradetec.esb.process.model;

public interface FinalNode extends GroupEndNode
{

}
