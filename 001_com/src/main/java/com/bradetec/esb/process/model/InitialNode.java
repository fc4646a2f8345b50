package com.bradetec.esb.process.model;

/**
 * Initial Node is the start node for main process and Sub processes
 *
 */
public interface InitialNode extends GroupStartNode
{

}
