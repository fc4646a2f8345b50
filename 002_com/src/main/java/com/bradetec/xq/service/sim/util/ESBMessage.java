/*
 * Models a message as a type string plus ordered lists of properties, headers and parts, with
 * factory methods for each kind of element and insertion before or after an existing element. The
 * converter reads the type to decide which parts to copy, and it copies both properties and
 * headers into XQ header values.
 */
package com.bradetec.xq.service.sim.util;

import java.util.List;

public  interface  ESBMessage
{
	
  /**
   * Type values the converter understands; getXQMessage throws IllegalArgumentException for any
   * other type.
   */
  public static final String MESSAGE           = "Message";
  public static final String TEXT_MESSAGE      = "Text-Message";
  public static final String XML_MESSAGE       = "XML-Message";
  public static final String MULTI_PART_MESSAGE= "Multipart-Message";
  
  public String getType();
  public void   setType(String value);
  
  public List getProperties();
  public void setProperties(List value);
  public void addPropertyBefore(Property newProperty,Property ref);
  public void addPropertyAfter(Property newProperty, Property ref);
  public void removeProperty(Property property);
  public Property createProperty();
  public void addProperty(Property property);

  
  public List getHeaders();
  public Header createHeader();
  public void setHeaders(List value);
  public void addHeaderBefore(Header newHeader,Header ref);
  public void addHeaderAfter(Header newHeader, Header ref);
  public void removeHeader(Header property);
  public Header createHeader(String key);
  public Header createHeader(String key, String value);
  public void addHeader(Header property);

  /**
   * The single part that the converter copies for text and XML types.
   */
  public Part getBodyPart();
  
  public List getParts();
  public void setParts(List value);
  public void addPartBefore(Part newPart,Part ref);
  public void addPartAfter(Part newPart, Part ref);
  public void removePart(Part part);
  public Part createPart();
  public void addPart(Part part);

  public Object getID();

} // ESBMessage
