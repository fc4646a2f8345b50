/*
 * Builds XMLOutputStream instances and picks the XMLOutputStreamImpl constructor by whether a
 * filename is given. It also has a main that starts one tag, closes it and prints the stream.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLOutputStreamFactory {
	public static XMLOutputStream create() throws Exception {
		return create(null);
	}

	public static XMLOutputStream create(String aFilename) throws Exception {
		XMLOutputStream returnValue = null;
		try {
			// A null filename, which create() passes, selects the no-argument implementation
			// constructor.
			if (aFilename == null) {
				returnValue = new XMLOutputStreamImpl();
			} else {
				returnValue = new XMLOutputStreamImpl(aFilename);
			}
		} catch (Exception e) {
			// Rethrows the same exception unchanged, so callers see the constructor's failure
			// directly.
			throw e;
		}

		return returnValue;
	}

	//not supported, always returns null
	public static XMLOutputStream create(String aFilename, boolean aVersionable) throws Exception {
		return null;
	}

	//for testing

	public static void main(String[] arguments) {
		try {
			XMLOutputStream stream = XMLOutputStreamFactory.create(null);

			XMLTagMarker tags = stream.getTagMarker();
			stream.startTag("TestTag");
			stream.closeTags(tags);
			System.out.println("Output Stream " + stream.toString());
		} catch (Exception e) {
			System.out.println(e);
			e.printStackTrace();
		}
	}

}
