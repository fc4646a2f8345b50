/*
 * Plain holder for one child tag and an untyped Vector of children.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

import java.util.Vector;

public class XMLTags
{
  XMLTag  _child;
  Vector  _children;
}
