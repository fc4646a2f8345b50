/*
 * Collects processing-instruction tags for printing. An XMLDocumentHeaderTag is created with each
 * instance and printed first, followed by the tags added through add in insertion order. The
 * instruction list is created on the first add; with none added, print outputs only the header.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

import java.util.Vector;

public class XMLProcessingInstructions implements OutputXML
{

  public XMLProcessingInstructions() throws XMLInvalidAttributeNameException,
      XMLInvalidAttributeValueException, XMLDuplicateAttributeException
  {
  }

  public void add(String aName)
  {
    Vector instructions = this.getInstructions();
    XMLProcessingInstructionTag newTag = new XMLProcessingInstructionTag(aName);
    instructions.add(newTag);
  }

  public void print(XMLOutputStream aStream)
  {
    if(this._initialInstruction != null)
    {
      this._initialInstruction.print(aStream);
    }

    if(this._instructions != null)
    {
      for(int i = 0; i < this._instructions.size(); i++)
      {
        XMLTag currentTag = (XMLTag) this._instructions.elementAt(i);
        currentTag.print(aStream);
      }
    }
  }

  private Vector getInstructions()
  {
    if(this._instructions == null)
    {
      this._instructions = new Vector();
    }
    return this._instructions;
  }

  /**
   * Creating this header tag can throw checked exceptions, so the constructor has to declare them.
   */
  XMLTag  _initialInstruction = new XMLDocumentHeaderTag();

  Vector  _instructions;
}
