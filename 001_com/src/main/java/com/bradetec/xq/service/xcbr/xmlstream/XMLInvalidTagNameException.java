package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLInvalidTagNameException extends XMLException {

  private String _invalidValue;

  /**
   * Constructs an empty <code>XMLInvalidTagNameException</code>
   */

  public XMLInvalidTagNameException() {
    super();
  }

  /**
   * Constructs an <code>XMLInvalidTagNameException</code> with detail message.
   * 
   * <P>
   * It will be contactenated to the result of running <code>toString()</code>
   * on the argument.
   * 
   * @param aIllegalValue
   *          the resource in question
   */
  public XMLInvalidTagNameException(String aIllegalValue) {
    // A null argument leaves the stored value null, so toString prints only the class name.
    if (aIllegalValue != null) {
      _invalidValue = aIllegalValue;
    }
  }

  /**
   * Returns the string representation of <code>XMLInvalidTagNameException</code>:
   * the class name, followed by the invalid tag name if one was given.
   * 
   * @return string representation of <code>XMLInvalidTagNameException</code>.
   */

  public String toString() {
    String returnValue = null;
    /*
     * use the class name so it will work the same for every subclass
     */
    Class currentClass = this.getClass();

    if (_invalidValue == null) {
      returnValue = currentClass.getName();
    } else {
      currentClass = this.getClass();
      returnValue = currentClass.getName();
      returnValue = returnValue.concat(" Invalid Tag Name " + _invalidValue);
    }//end if
    return returnValue;
  }

}//end class
