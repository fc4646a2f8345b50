/*
 * Declares a public class in this package with no fields, constructors or methods.
 */
package com.bradetec.xq.service.xcbr.xmlstream.xmlWriter;

public class XMLWriter {

}
