package com.bradetec.xq.service.common;

import javax.xml.transform.TransformerFactory;

import org.xml.sax.ContentHandler;

/**
 * What a transformation engine takes from its caller before it transforms: the handler that
 * receives the parse events and the factory that makes the transformers.
 */
public interface ParserAdapter
{
	public void setContentHandler(ContentHandler contentHandler);

	public void setXformFactory(TransformerFactory xformFactory);
}
