package com.bradetec.xq.service.xcbr.xmlstream;

/**
 * Marker for the currently open tags
 *  so the tags after it can be closed 
 *  
 *  See XMLTagMarkerImpl for example on creating the marker
 */
public interface XMLTagMarker {
	
	/**
	 * The index of the last tag open when the marker was taken, or -1 if none; tags after it can
	 * be closed with closeTags.
	 */
	public int getIndex();

}
