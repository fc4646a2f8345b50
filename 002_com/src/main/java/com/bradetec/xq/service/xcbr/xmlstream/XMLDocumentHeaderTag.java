/*
 * Processing-instruction tag named "xml" that adds a "version" attribute of "1.0" when constructed
 * and reports itself as non-empty. The constructor taking XMLAttributes delegates to the
 * no-argument one, so the passed attributes are not applied.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLDocumentHeaderTag extends XMLProcessingInstructionTag
{
  public XMLDocumentHeaderTag() throws XMLInvalidAttributeNameException,
      XMLInvalidAttributeValueException, XMLDuplicateAttributeException
  {
    super(TAG_NAME);
    addAttribute(VERSION_TAG, VERSION_NUMBER);
  }
  public XMLDocumentHeaderTag(XMLAttributes attributes)
      throws XMLInvalidAttributeNameException,
      XMLInvalidAttributeValueException, XMLDuplicateAttributeException
  {
    this();
    //  TODO: Do something with attributes
  }
  protected boolean isEmptyTag()
  {
    return false;
  }
  
  protected static String VERSION_NUMBER = "1.0";
  protected static String VERSION_TAG = "version";
  protected static String TAG_NAME = "xml";
}
