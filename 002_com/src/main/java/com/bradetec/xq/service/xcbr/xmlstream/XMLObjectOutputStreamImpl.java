/*
 * Empty class with no fields, no methods and no implemented interface.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLObjectOutputStreamImpl
{
}
