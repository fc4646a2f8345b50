package com.bradetec.xqimpl.invk;

import org.w3c.dom.Node;

/**
 * A value that can be read as a DOM node or as a string; check isNode before calling getNode.
 */
public interface ESBReturnParam {

	/**
	 * Check if the return param is a node.
	 * @return 						true if the return param is a node,
	 *								false otherwise
	 * @throws ESBException		thrown if can not make the decision
	 */
    public abstract boolean isNode() throws ESBException;

	/**
	 * Return the return param as a string.
	 * @return							the return param as a string
	 * @throws ESBException,		thrown if can not produce the string.  Ex: node is not a fragment or element
	 */
	public abstract String getString() throws ESBException;

	/**
	 * Return the return param as a node.
	 * @return							the return param as a node
	 * @throws ESBException,		thrown if there is no node
	 */
	public abstract Node getNode() throws ESBException;

}
