package com.bradetec.xq.service.common;

import com.bradetec.xq.XQServiceException;

import javax.xml.transform.TransformerFactory;

import org.xml.sax.ContentHandler;

/**
 * What a transformation engine takes from its caller before it transforms: the handler that
 * receives the parse events and the factories of the transformers and of the parser.
 */
public interface ParserAdapter
{
	/**
	 * Receives the parse events of the documents being transformed.
	 */
	public void setContentHandler(ContentHandler contentHandler);

	/**
	 * The factory the engine creates its transformers from.
	 */
	public void setXformFactory(TransformerFactory xformFactory);

	/**
	 * Sets the factory of the parser that reads the documents to transform.
	 */
	public void setParserFactory(Object parserFactory) throws XQServiceException;
}
