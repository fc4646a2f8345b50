/*
 * Implementers write themselves to the given stream, steered by properties keyed by the namespace
 * and view constants.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

import java.util.Properties;

public interface XMLOutput 
{
	public static final String NAMESPACE_PROPERTY = "namespace";
	public static final String VIEW_PROPERTY = "view";
	public XMLOutputStream toXML(XMLOutputStream aStream,Properties aProperties) throws XMLOutputStreamException;

}
