/*
 * Keeps a Saxon value together with an iterator over it and hands out fresh copies of that
 * iterator. Because of this, the sequence can be enumerated, counted, or read for its first node
 * any number of times, in any order.
 */
package com.bradetec.xqimpl.util.xml;

import net.sf.saxon.dom.NodeOverNodeInfo;
import net.sf.saxon.om.NodeInfo;
import net.sf.saxon.om.SequenceIterator;
import net.sf.saxon.trans.DynamicError;
import net.sf.saxon.trans.XPathException;
import net.sf.saxon.value.SequenceExtent;
import net.sf.saxon.value.Value;

/**
 * Saxon Enumeration Holder which returns iterator for its content
 */

public class SaxonEnumerationHolder {
	
	public SaxonEnumerationHolder(Value v) 
	throws XPathException {
		m_value = v;
		// Iterated with no dynamic context; this base iterator is never advanced itself, only
		// copied by getAnother in each method below.
		m_iter = v.iterate(null);
	}

    public Value getValue() {
        return m_value; 
    }

	public Object enumerate()
	throws XPathException {
		return new SaxonEnumeration(m_iter.getAnother());
	}

	public int getCount()
	throws XPathException {
		// Counts by materialising the whole sequence into an extent.
		return new SequenceExtent(m_iter.getAnother()).getLength();
	}

	/**
	 * Gets first node
	 */
	public Object getFirst()
	throws XPathException {
		SequenceIterator iter = m_iter.getAnother();
		// An empty sequence yields null here, which fails the node test and so also raises the
		// DynamicError.
		Object obj = iter.next();

		if (obj instanceof NodeInfo) {
			return NodeOverNodeInfo.wrap((NodeInfo)obj);
		}
		else {
			throw new DynamicError("First element in sequence is not a node");
		}
	}

	private Value m_value = null;
	private SequenceIterator m_iter = null;
}
