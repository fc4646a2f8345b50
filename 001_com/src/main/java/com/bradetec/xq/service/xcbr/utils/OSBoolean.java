/*
 * Converts between boolean values and their lowercase text forms "true" and "false".
 */
package com.bradetec.xq.service.xcbr.utils;

public class OSBoolean {

  public static final String TRUE_STRING = "true";
  public static final String FALSE_STRING = "false";

  public static final String NULL_POINTER_MESSAGE 
      = "Cannot convert from null string to boolean type";

  public static boolean stringAsBoolean(String argValue) {
    // Case is ignored, so "TRUE" gives true, while null or any other text such as "yes" gives
    // false instead of throwing.
    return (TRUE_STRING.equalsIgnoreCase(argValue));
  }

  public static String booleanAsString(boolean argValue) {
    return (argValue == true ? TRUE_STRING : FALSE_STRING);
  }

}
