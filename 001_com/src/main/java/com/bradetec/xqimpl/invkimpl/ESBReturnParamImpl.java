package com.bradetec.xqimpl.invkimpl;

import com.bradetec.xqimpl.invk.ESBException;
import com.bradetec.xqimpl.invk.ESBReturnParam;

import org.w3c.dom.Node;

/**
 * Holds a return value as either a DOM node or a string, chosen by the isNode flag.
 */
public class ESBReturnParamImpl implements ESBReturnParam, Cloneable
{
    private boolean m_isNode = false;
	private Node m_nodeValue= null;
	private String m_strValue = null;
		
	/**
	 * The flag is not checked against the values given; a caller may pass both a node and a
	 * string.
	 */
	public ESBReturnParamImpl( boolean isNode, Node nodeValue, String strValue )
	{
		m_isNode = isNode;
		m_nodeValue = nodeValue;
		m_strValue = strValue;
	}

	
    /**
     * Returns whether this ret value is represented by a node
     * @return The <code>boolean</code>
     * @throws ESBException
     */
	public boolean isNode()
	throws ESBException
	{
		return m_isNode;
	}
	
    /**
     * Returns the string representation of the return value, if not a Node, then null
     * @return The <code>String</code>
     * @throws ESBException
     */

	public String getString()
	throws ESBException
	{
		return m_strValue;
	}
	
    /**
     * Return the document type node representation of the return value, if it is a
     * node otherwise null.
     * @return The document type
     * @throws ESBException
     */
	public Node getNode()
	throws ESBException
	{
		return m_nodeValue;
	}

   /**
    * Returns a copy of this return value
    */
	public java.lang.Object clone() 
		throws CloneNotSupportedException
	{
		// Shallow copy: the clone shares the same Node instance.
		return super.clone();
	}
}
