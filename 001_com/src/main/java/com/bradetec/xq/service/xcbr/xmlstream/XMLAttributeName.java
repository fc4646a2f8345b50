/*
 * Accepts any non-null name that holds no space character. Tabs and other characters are not
 * checked.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLAttributeName {

  public static boolean isValidXMLAttributeName(String aName) {
    return aName != null && aName.indexOf(' ') == -1;
  }
}
