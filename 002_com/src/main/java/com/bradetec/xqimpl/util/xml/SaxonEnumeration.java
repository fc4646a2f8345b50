/*
 * Presents a Saxon SequenceIterator as an Enumeration of DOM nodes. The constructor advances the
 * iterator once, so current() holds the next item to hand out; hasMoreElements checks it for null,
 * and nextElement reads it, advances, then wraps it.
 */
package com.bradetec.xqimpl.util.xml;

import java.util.Enumeration;
import java.util.NoSuchElementException;

import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.trans.XPathException;

public class SaxonEnumeration implements Enumeration {

	private SequenceIterator m_iter = null;
	
	public SaxonEnumeration(SequenceIterator iter) throws XPathException {
		m_iter = iter;
		// position the iterator on the first item
		m_iter.next();
	}

	/* (non-Javadoc)
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	public boolean hasMoreElements() {
		return m_iter.current() != null;
	}

	/* (non-Javadoc)
	 * @see java.util.Enumeration#nextElement()
	 */
	public Object nextElement() {
		Object obj = m_iter.current();
		if(obj == null)
			throw new NoSuchElementException("No more items in sequence.");
		try {
			m_iter.next();
		} catch (XPathException e) {
			throw new NoSuchElementException("No more items available for iteration");
		}
		// The iterator has already moved on, so a non-node item throws here but is still consumed;
		// a later call returns the item after it.
		if(obj instanceof NodeInfo)
			return NodeOverNodeInfo.wrap((NodeInfo)obj);
		else
			throw new NoSuchElementException("Sequence element is not a node");
	}
}
