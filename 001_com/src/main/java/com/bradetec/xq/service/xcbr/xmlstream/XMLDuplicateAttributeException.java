/*
 * Unchecked exception for an attribute name already in use. The one-argument constructor keeps the
 * duplicated name.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLDuplicateAttributeException extends XMLException {
  protected String _duplicateName;

  public XMLDuplicateAttributeException() {
    super();
  }

  public XMLDuplicateAttributeException(String aDuplicateValue) {
    _duplicateName = aDuplicateValue;
  }

} //end class
