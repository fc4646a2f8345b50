package com.bradetec.xq.service.xcbr.xmlstream;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds at most one of two forms. A single attribute sits in _attribute, and two or more sit in
 * _keyedAttributes with _attribute null.
 */
public class XMLAttributes implements OutputXML {

  private XMLAttribute _attribute; //an optimization to just hold one
  private HashMap<String, XMLAttribute> _keyedAttributes;

  private static final String ATTRIBUTE_SPACER = " ";

  /**
   * A null name is ignored silently. A repeated name throws XMLDuplicateAttributeException, which
   * setAttribute relies on to switch to an update.
   */
  public void addAttribute(String aName, String aValue)
      throws XMLInvalidAttributeNameException,
      XMLInvalidAttributeValueException, XMLDuplicateAttributeException {
    if (aName != null) {
      //look it up
      XMLAttribute value = getAttribute(aName);
      if (value != null) {
        //attr with same name already exists...
        throw (new XMLDuplicateAttributeException(aName));
      } else {
        //create the new guy
        value = new XMLAttribute(aName, aValue);
        //case the number of attributes in use
        //0 set attribute no fancy data structure needed
        if (size() == 0) {
          // The first attribute is stored alone so no map is built for the common one-attribute
          // case.
          _attribute = value;
        } else if (size() == 1) {
          //it is 1 make a data structure
          _keyedAttributes = new HashMap<String, XMLAttribute>();

          // The held single attribute must be moved into the map before _attribute is cleared, or
          // it would be lost.
          _keyedAttributes.put(_attribute.getName(), _attribute);
          _keyedAttributes.put(aName, value);
          _attribute = null;
        } else {
          //multiple in use already add to the existing data structure
          _keyedAttributes.put(aName, value);
          _attribute = null;
        }
      }
    }
  } //end addAttribute


  /**
   * Sets the value of attribute stored at aName to the aValue, if the named
   * attribute does not exist then it is added.
   * 
   * @param aName
   * @param aValue
   * @throws XMLInvalidAttributeNameException
   * @throws XMLInvalidAttributeValueException
   */
  public void setAttribute(String aName, String aValue)
      throws XMLInvalidAttributeNameException,
      XMLInvalidAttributeValueException {
    try {
      // Name validation and duplicate detection happen in addAttribute. Only the duplicate case is
      // caught and turned into a value update.
      addAttribute(aName, aValue);
    } catch (XMLDuplicateAttributeException e) {
      //if we got a dup then set the value of it
      XMLAttribute currentAttr = getAttribute(aName);
      if (currentAttr != null) {
        currentAttr.setValue(aValue);
      }//end if we found a valid attr
    }//end catch dup

  }


  /**
   * Each attribute is preceded by a space, so the output can follow a tag name directly. Map order
   * is hash order, not insertion order.
   */
  public void print(XMLOutputStream aStream) {
    
    if (_attribute != null) {
        //only one attribute is being used
        aStream.add(ATTRIBUTE_SPACER);
        _attribute.print(aStream);
    } else if (_keyedAttributes != null) {
        //lots of attributes being used loop
        Iterator<Map.Entry<String, XMLAttribute>> iterator = _keyedAttributes.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, XMLAttribute> attributeEntry = iterator.next();
            aStream.add(ATTRIBUTE_SPACER);
            attributeEntry.getValue().print(aStream);
        }//end while
    }//end if else 

  } //end print

  /**
   * the number of attributes in the attribute list
   */
  protected int size() {
    int size = 0;
    // The count is 0 when empty, 1 for the single slot, and otherwise the map size.
    if (! isEmpty()) {
        if (_attribute != null) {
        size = 1;
        } else if (_keyedAttributes != null) {
        size = _keyedAttributes.size();
        }
    }
    return size;
  } //end size

  private XMLAttribute getAttribute(String aValue) {
    //constant time act on the single if there is one
    if (_attribute != null) {
      // With one attribute held, a lookup of any other name gives null without touching the map.
      return _attribute.getName().equals(aValue) ? _attribute : null;
    } else if (_keyedAttributes != null) {
      //do the lookup
      return _keyedAttributes.get(aValue);
    }
    //default is null there is no attribute with that name
    return null;
  }
  
  /**
   * Both null means no attribute was ever added, because addAttribute always fills one of them.
   */
  private boolean isEmpty() {
    return _attribute == null && _keyedAttributes == null;
  }
  
}
