/*
 * Empty interface that declares no methods or constants.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public interface XMLObjectOutputStream
{
}
