package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLTagMarkerImpl implements XMLTagMarker {

	protected int _index;
	
	/**
	 * Creates a marker for the given open tag index
	 * @param aIndex
	 */
	XMLTagMarkerImpl(int aIndex) {
		_index = aIndex;
	}
	
	
	@Override
	public int getIndex() {
		return _index;
	}

}
