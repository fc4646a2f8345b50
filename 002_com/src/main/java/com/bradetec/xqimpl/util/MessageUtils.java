/*
 * Names message header keys and checks for the content ID key.
 */
package com.bradetec.xqimpl.util;

public class MessageUtils {
    public static final String CONTENT_TYPE_KEY = "Content-Type";

    public static final String CONTENT_ID_KEY_DEPRECATED = "ContentID";
    public static final String CONTENT_ID_KEY = "Content-ID";

    /**
     * Only the hyphenated form matches, ignoring case; "ContentID", null or non-string input
     * returns false.
     */
    public static boolean isContentID(Object obj) {
        if (obj instanceof String) {
            return ((String)obj).equalsIgnoreCase(CONTENT_ID_KEY);
        }
        return false;
    }    
}
