package com.bradetec.xq.service.xcbr.xmlstream.internal;

/**
 * An interface defining the minimum operations supported by implementations used by the XMLOutputStreamService
 * to marshal data to the output stream.
 */
public interface XMLOutputStreamWriter {

	    /**
	    * Writes the specified data to the output stream. 
	    *
	    * @param data The string content to be written to the output stream.
	    */
	void writeData(String data);
	

}
