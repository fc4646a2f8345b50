package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLInvalidNamespaceException extends XMLException {

  private String _invalidValue;

  /**
   * Constructs an empty <code>XMLInvalidNamespaceException</code>
   */

  public XMLInvalidNamespaceException() {
    super();
  }

  /**
   * Constructs an <code>XMLInvalidNamespaceException</code> holding the
   * invalid value.
   * 
   * @param aIllegalValue
   *          the resource in question
   */
  public XMLInvalidNamespaceException(String aIllegalValue) {
    // A null argument leaves the stored value null, just as the no-argument constructor does.
    if (aIllegalValue != null) {
      _invalidValue = aIllegalValue;
    }
  }

}//end class
