/*
 * Unchecked base for the XML stream exceptions, extending RuntimeException with no added state.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLException extends RuntimeException {

}
