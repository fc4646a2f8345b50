/*
 * Holds one name/value pair and prints it as name="value" to an XMLOutputStream. The constructor
 * checks the name through XMLAttributeName but stores the value as given. The int and boolean
 * overloads first turn their argument into text.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

import com.bradetec.xq.service.xcbr.utils.OSBoolean;

public class XMLAttribute implements OutputXML {
  protected String _name;
  String _value;

  protected static final String XML_ATTRIBUTE_VALUE_DELIMITER = "\"";
  protected static final String XML_ATTRIBUTE_VALUE_EQUALS = "=";


  private static final String XML_ATTRIBUTE_SPACER = " ";

  XMLAttribute(String aName, String aValue)
      throws XMLInvalidAttributeNameException,
      XMLInvalidAttributeValueException {

    // With a null name both fields stay null, and print then writes nothing.
    if (aName != null) {
      //see if it is a valid attribute name
      if (!XMLAttributeName.isValidXMLAttributeName(aName)) {
        throw new XMLInvalidAttributeNameException();
      }

      _name = aName;

      //value is not validated
      _value = aValue;
    }
  } //end constructor

  XMLAttribute(String argName, int argValue) {
    this(argName, Integer.toString(argValue));
  }

  XMLAttribute(String argName, boolean argBoolean) {
    this(argName, OSBoolean.booleanAsString(argBoolean));
  }

  public void print(XMLOutputStream aStream) {
    if (_name != null) {
      aStream.add(_name + XML_ATTRIBUTE_VALUE_EQUALS
          + XML_ATTRIBUTE_VALUE_DELIMITER);
      // A null value still prints as an empty quoted pair, name="".
      if (_value != null) {
        aStream.add(_value);
      }

      aStream.add(XML_ATTRIBUTE_VALUE_DELIMITER);
    }
  }

  /**
   * Unlike print, this puts a space instead of = between the name and the quoted value, so name id
   * with value 7 gives id "7".
   */
  public String toString() {
    StringBuilder returnValue = new StringBuilder(getName()
        + XML_ATTRIBUTE_SPACER);
    returnValue.append(XML_ATTRIBUTE_VALUE_DELIMITER);

    if (_value != null) {
      returnValue.append(_value);
    }
    returnValue.append(XML_ATTRIBUTE_VALUE_DELIMITER);

    return returnValue.toString();
  }

  protected String getName() {
    return _name;
  }

  protected void setValue(String aValue) {
    _value = aValue;
  }

} // end class XMLAttribute
