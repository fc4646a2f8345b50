package com.bradetec.xq.service.xcbr.xmlstream;

import java.io.DataOutputStream;

/**
 * An XML writer that builds markup through calls to start, add and end. Attribute errors surface
 * as unchecked XMLException subclasses.
 */
public interface XMLOutputStream {
	/* closes this stream */
	public void close() throws Exception;

	/* starts the document with no attributes */
	public void startDocument() throws XMLInvalidAttributeNameException, XMLInvalidAttributeValueException, XMLDuplicateAttributeException;

	/* starts the document given specific attributes */
	public void startDocument(XMLAttributes aAttributes) throws XMLInvalidAttributeNameException, XMLInvalidAttributeValueException,
			XMLDuplicateAttributeException;

	/* ends the document */
	public void endDocument() throws Exception;

	/*
	 * Feature: closes the tags in the given tag marker
	 * object Parameters: TagMarker object Returns: void
	 */
	public void closeTags(XMLTagMarker aTagMarker);

	/*
	 * Feature: gets the TagMarker object Returns:
	 * TagMarker
	 */
	public XMLTagMarker getTagMarker();

	/*
	 * Feature: gets the Filename string Returns: String
	 * Filename
	 */
	public String getFilename();

	/*
	 * Feature: adds a processing instruction Parameters:
	 * String target Returns: void
	 */
	public void addPI(String aTarget) throws Exception;

	/*
	 * Feature: adds a processing instruction Parameters:
	 * String target, XMLAttributes attributes Returns: void
	 */
	public void addPI(String aTarget, XMLAttributes aAttributes) throws Exception;

	/*
	 * Feature: starts a comment Returns: void
	 */
	public void startComment();

	/*
	 * Feature: adds a comment Returns: void
	 */
	public void addComment(String aComment) throws Exception;

	/*
	 * Feature: ends a comment Returns: void
	 */
	public void endComment();

	// charstream extensions

	public void writePublicDTD(String aName, String aPublicId, String aSystemId);

	/**
	 * Writes a DOCTYPE that gives only a system identifier.
	 */
	public void writeSystemDTD(String aName, String aSystemId);

	public void writeTagData(String aData);

	public void startTag(String aTagName) throws Exception;

	public void startTag(String aTagName, String aNamespace);

	public void startTag(String aTagName, XMLAttributes aAttributes);

	public void addAttribute(String aName, String aValue);

	public void addAttribute(String aName, String aValue, String aNamespace);

	/**
	 * Closes the innermost tag that is still open.
	 */
	public void endTag();

	/**
	 * The overloads for int, long and boolean write the value as text in the tag body.
	 */
	public void writeTag(String aTagName, String aNamespace, XMLAttributes aAttributes, String aValue);

	public void writeTag(String aTagName, String aNamespace, XMLAttributes aAttributes, String aValue, boolean aPCDataOnly);

	public void writeTag(String aTagName, String aNamespace, XMLAttributes aAttributes, int aValue);

	public void writeTag(String aTagName, String aNamespace, XMLAttributes aAttributes, long aValue);

	public void writeTag(String aTagName, String aNamespace, XMLAttributes aAttributes, boolean aValue);

	public void addXMLData(String aData) throws Exception;

	public void addXMLData(String aData, boolean aOutput) throws Exception;

	public void writeCData(String aData);

	public void writePCData(String aData);

	public void writeEmptyTag(String aTagName, String aNamespace);

	/**
	 * Adds the text to the output without any markup wrapping, so callers must supply well-formed
	 * text.
	 */
	public void add(String aData);

	public void enableMinimalOutput();

	public void disableMinimalOutput();

	public void toggleMinimalOutput();

	public boolean isMinimalOutputEnabled();

	public void enablePrettyPrint();

	public void disablePrettyPrint();

	public boolean isPrettyPrintEnabled();

	public void togglePrettyPrint();

	/**
	 * Gives the byte stream the writer writes to.
	 */
	public DataOutputStream getOutputStream();

	public String toString();

}
