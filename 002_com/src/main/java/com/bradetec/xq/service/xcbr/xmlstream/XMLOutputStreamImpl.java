/*
 * Builds XML text in an in-memory StringBuilder: all output passes through writeData, and toString
 * returns it. Callers open an element with startTag, may add attributes while its start tag is
 * still open, write content, then call endTag. A pending start tag, processing instruction or
 * comment is finished lazily by closeStartTag or endComment at the start of the next structural
 * call. Open element names sit on a stack that endTag pops, closeTags trims to a marker and
 * endDocument drains, and the indent depth follows that nesting. A DTD written before the first
 * element fixes the root name that startTag then enforces.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

import java.io.DataOutputStream;
import java.util.Vector;

public class XMLOutputStreamImpl implements XMLOutputStream
{
  /**
   * The document text; writeData appends here and toString returns it.
   */
  private StringBuilder            outputString;
  private boolean                  prettyPrint;
  /**
   * Nesting depth, raised after startTag writes its name and lowered before endTag writes the
   * closing tag, so a closing tag lines up with its start tag.
   */
  private int                      indent;
  /**
   * Indent string for the current depth, three spaces per level, written as a whole by
   * writeIndent.
   */
  private StringBuilder            buffer;
  /**
   * Stack of open element names with the innermost last; getOpenTags creates it on first use.
   */
  private Vector<XMLTagName>       openTags;
  /**
   * Set by the first startTag; after that the DTD methods write nothing and checkRootTag no longer
   * compares names.
   */
  private boolean                  mainDocumentStarted;
  private String                   _filename;
  /**
   * True between startComment and endComment; the closing marker is written lazily by the next
   * structural call.
   */
  private boolean                  _isCommentStarted;
  /**
   * True after "<name" has been written but not yet its ">"; addAttribute writes only in this
   * state or while an instruction is open.
   */
  private boolean                  _isStartTagOpen;
  /**
   * Same as _isStartTagOpen for an instruction opened by addPI; closeStartTag writes its end
   * marker.
   */
  private boolean                  _isStartPIOpen;
  private boolean                  _minimizeOutput;
  /**
   * Lets writeTagData write when no start tag is open; every writeTagData call that writes clears
   * it.
   */
  private boolean                  _acceptData;
  /**
   * Root name recorded by the first DTD call; until the document has started, startTag must match
   * it.
   */
  private String                   _rootElementName;

  public XMLOutputStreamImpl() throws Exception
  {
    super();
    // Depth 0 and pretty printing on; openTags stays null until the first startTag.
    this.indent = INDENT_INITIAL_VALUE;
    this.prettyPrint = PRETTY_PRINT_INITIAL_VALUE;
    this.buffer = new StringBuilder();
    this.outputString = new StringBuilder();
    this._isCommentStarted = false;
    this._isStartTagOpen = false;
    this._minimizeOutput = false;
    this._isStartPIOpen = false;
    this._acceptData = false;
  }

  /**
   * The filename is not stored; this only runs the no-argument constructor, and argVersion in the
   * next constructor is ignored too.
   */
  public XMLOutputStreamImpl(String aFilename) throws Exception
  {
    this();
  }

  public XMLOutputStreamImpl(String argFilename, boolean argVersion)
      throws Exception
  {
    this(argFilename);
  }

  /**
   * Only finishes an open comment; open elements are left for endDocument to close.
   */
  public void close() throws Exception
  {
    this.endComment();
  }

  /**
   * Writes the xml instruction start and its version attribute but leaves the instruction open, so
   * the next structural call writes its end marker.
   */
  public void startDocument() throws XMLInvalidAttributeNameException,
      XMLInvalidAttributeValueException, XMLDuplicateAttributeException
  {
    this.endComment();
    this.closeStartTag();
    this.writeDocumentHeader();
  }

  /**
   * The given attributes are written into the header after the version.
   */
  public void startDocument(XMLAttributes attributes)
      throws XMLInvalidAttributeNameException,
      XMLInvalidAttributeValueException, XMLDuplicateAttributeException
  {
    this.endComment();
    this.closeStartTag();
    this.writeDocumentHeader();
    // Printed while the header instruction is still open, so addAttribute calls made by print land
    // inside the header.
    if(attributes != null)
    {
      attributes.print(this);
    }
  }

  /**
   * Pops the open elements one by one through endTag until the stack is empty or was never
   * created.
   */
  public void endDocument() throws Exception
  {
    this.endComment();
    while(this.openTags())
    {
      endTag();
    }
  }

  /**
   * Closes the elements opened after the marker's element, which itself stays open. With five open
   * tags and marker index 2, startSize goes 4, 3, 2, so two endTag calls leave three tags open. A
   * marker of -1, taken with nothing open, closes every tag; an index at or beyond the stack size
   * closes nothing.
   */
  public void closeTags(XMLTagMarker aMarker)
  {
    int index = aMarker.getIndex();
    if(index < this.openTags.size())
    {
      int startSize = this.openTags.size() - 1;
      while(index < startSize)
      {
        this.endTag();
        startSize--;
      }
    }
  }

  public XMLTagMarker getTagMarker()
  {
    // The marker holds the index of the innermost open tag, so that
    // closeTags() closes exactly the tags opened after it
    return new XMLTagMarkerImpl(this.getOpenTags().size() - 1);
  }
  
  public String getFilename()
  {
    return this._filename;
  }
  
  /**
   * Escapes data, writes the instruction start marker and that text on a new indented line, then
   * leaves the instruction open for attributes. Null data writes nothing but still finishes any
   * pending comment or start tag.
   */
  public void addPI(String data) throws Exception
  {
    this.endComment();
    this.closeStartTag();

    if(data != null)
    {
      String xmlData = XMLString.convertStringToXML(data);
      this.startLine();
      this.writeData(XMLProcessingInstructionTag.XML_PROCESSING_INSTRUCTION_START
          + xmlData);
      this._isStartPIOpen = true;
    }
  }
  
  /**
   * When addPI runs, the finishing calls it repeats find nothing pending. The attributes are
   * printed while the new instruction is open.
   */
  public void addPI(String data, XMLAttributes values) throws Exception
  {
    this.endComment();
    this.closeStartTag();    

    if(data != null)
    {
      this.addPI(data);
      if(values != null)
      {
        values.print(this);
      }
    }
  }

  /**
   * Writes the comment opener on its own line and sets the flag that addComment checks and
   * endComment clears.
   */
  public void startComment()
  {
    this.startLine();
    this.closeStartTag();
    this.writeData("<!--");
    this._isCommentStarted = true;
    this.endLine();
  }

  /**
   * Opens a comment block if none is open, then writes the escaped text on its own line.
   * Consecutive calls share one block until a structural call ends it, and a null comment still
   * opens the block.
   */
  public void addComment(String comment) throws Exception
  {
    if(this._isCommentStarted == false)
    {
      this.startComment();
    }
    if(this._isCommentStarted && comment != null)
    {
      this.startLine();
      String xmlData = XMLString.convertStringToXML(comment);
      this.writeData(xmlData);
      this.endLine();
    }
  }

  /**
   * Does nothing when no comment is open, which lets each structural method call it
   * unconditionally.
   */
  public void endComment()
  {
    if(this._isCommentStarted == true)
    {
      this.writeData("-->");
      this._isCommentStarted = false;
      this.endLine();
    }
  }
  
  /**
   * Acts only before the first startTag and while no root name is recorded; the name is recorded
   * even when the URI is empty and nothing is written. aName and aURI go out verbatim, so callers
   * supply the quotes: ("doc", "\"pid\"", "\"u.dtd\"") yields <!DOCTYPE doc PUBLIC "pid" "u.dtd">.
   */
  public void writePublicDTD(String aRootElement, String aName, String aURI)
  {
    this.endComment();
    this.closeStartTag();
    if((this.mainDocumentStarted == false) && (this._rootElementName == null))
    {
      if(aRootElement != null && aRootElement.length() > 0)
      {
        this.setRootElementName(aRootElement);
        if(aURI != null && aURI.length() > 0)
        {
          this.writeData("<!DOCTYPE ");
          this.writeData(aRootElement);
          this.writeData(" PUBLIC ");
          this.writeData(aName);
          this.writeData(" ");
          this.writeData(aURI);
          this.writeData(">");
          this.endLine();
        }
      }
    }
  }
  
  /**
   * Like writePublicDTD but it does not require that no root name is recorded; setRootElementName
   * still keeps the first name. The URI is written verbatim after SYSTEM.
   */
  public void writeSystemDTD(String aRootElement, String aURI)
  {
    this.endComment();
    this.closeStartTag();
    if(this.mainDocumentStarted == false)
    {
      if(aRootElement != null && aRootElement.length() > 0)
      {
        this.setRootElementName(aRootElement);
        if(aURI != null && aURI.length() > 0)
        {
          this.writeData("<!DOCTYPE ");
          this.writeData(aRootElement);
          this.writeData(" SYSTEM ");
          this.writeData(aURI);
          this.writeData(">");
          this.endLine();
        }
      }
    }
  }
  
  /**
   * With a start tag open, this writes ">" without a newline, then the unescaped data, and sets
   * singleLineTag_ so that endTag puts the closing tag straight after the data. For example,
   * startTag("a"), writeTagData("x"), endTag() keeps "<a>x" and its closing tag on one line. With
   * no start tag open and _acceptData false, the data is dropped.
   */
  public void writeTagData(String aData)
  {
    if(this._isStartTagOpen == true)
    {
      this.writeData(">");
      this._isStartTagOpen = false;
      this.writeData(aData);
      this._acceptData = false;        
      singleLineTag_ = true;
    }
    else if(this._acceptData == true)
    {
      this.writeData(aData);
      this._acceptData = false;
    }
  }
  
  /**
   * Finishes any pending comment or start tag, checks the root name, pushes the name and writes
   * "<name" at the parent's indent, leaving it open for attributes. The depth is raised only after
   * that write. A null name only finishes what was pending.
   */
  public void startTag(String aName) throws Exception
  {
    this.endComment();
    this.closeStartTag();
    if(aName != null)
    {
      this.checkRootTag(aName);
      try
      {
        this.mainDocumentStarted = true;
        Vector<XMLTagName> currentTags = this.getOpenTags();
        XMLTagName tagValue = new XMLTagName(aName);
        currentTags.addElement(tagValue);
        this.startLine();
        this.writeData("<" + aName);
        this._isStartTagOpen = true;
        this.incrementIndent();
      }
      catch(Exception e)
      {
        throw e;
      }
    }
  }
  
  /**
   * With a namespace, this writes "<ns:name" and pushes both parts. Without one it delegates to
   * startTag(name): checked exceptions from that call are printed and swallowed, while unchecked
   * ones such as a root-name mismatch propagate.
   */
  public void startTag(String aNamespace, String aName)
  {
    this.endComment();
    this.closeStartTag();
    if(aName != null)
    {
      if(aNamespace != null)
      {
        this.checkRootTag(aName);
        try
        {
          this.mainDocumentStarted = true;
          Vector<XMLTagName> currentTags = this.getOpenTags();
          XMLTagName tagValue = new XMLTagName(aNamespace, aName);
          currentTags.addElement(tagValue);
          this.startLine();
          this.writeData("<" + aNamespace + ":" + aName);
          this._isStartTagOpen = true;
          this.incrementIndent();
        }
        catch(Exception e)
        {
          throw e;
        }
      }
      else
      {
        try
        {
          this.startTag(aName);
        }
        catch(RuntimeException e)
        {
          throw e;
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
      }
    }    
  }
  
  /**
   * Same steps as startTag(name), except that attributes.print is called right after the name is
   * written.
   */
  public void startTag(String aName, XMLAttributes attributes)
  {
    this.endComment();
    this.closeStartTag();
    if(aName != null)
    {
      this.checkRootTag(aName);
      try
      {
        this.mainDocumentStarted = true;
        Vector<XMLTagName> currentTags = this.getOpenTags();
        XMLTagName tagValue = new XMLTagName(aName);
        currentTags.addElement(tagValue);
        this.startLine();
        this.writeData("<" + aName);

        if(attributes != null)
          attributes.print(this);

        this._isStartTagOpen = true;
        this.incrementIndent();
      }
      catch(Exception e)
      {
        throw e;
      }
    }
  }
  
  /**
   * Writes a space and name="value" only while a start tag or instruction is open, and otherwise
   * nothing. The value is not escaped, a null value gives empty quotes and a null name writes
   * nothing; ("id", "7") appends id="7".
   */
  public void addAttribute(String aName, String aValue)
  {
    if(this.canWriteAttributes() == true)
    {
      if(aName != null)
      {
        this.writeData(" ");
        this.writeData(aName + "=\"");
        if(aValue != null)
        {
          this.writeData(aValue);
        }
        this.writeData("\"");
      }
    }
  }
  
  /**
   * Namespaced form: ("x", "lang", "en") appends a space and x:lang="en".
   */
  public void addAttribute(String argNamespace,
                           String argName,
                           String argValue)
  {
    if(this.canWriteAttributes() == true)
    {
      if(argName != null)
      {
        this.writeData(" ");
        this.writeData(argNamespace);
        this.writeData(":");
        this.writeData(argName + "=\"");
        if(argValue != null)
        {
          this.writeData(argValue);
        }
        this.writeData("\"");
      }
    }
  }
  
  /**
   * Finishes any pending start tag and comment, then, if elements are open, lowers the depth
   * before writing so the closing tag aligns with its start tag. The indent is skipped once after
   * writeTagData has put data on the tag's line. The name is popped only after it is printed. Any
   * exception is printed and swallowed, and an empty stack writes nothing.
   */
  public void endTag()
  {
    this.closeStartTag();
    this.endComment();
    try
    {
      if(this.openTags.size() > 0)
      {
        XMLTagName tagName = this.openTags.lastElement();
        this.decrementIndent();
        if(singleLineTag_ == false)
          this.startLine();
        
        singleLineTag_ = false;
        tagName.print(this);
        
        if(this.openTags.size() > 0)
        {
          this.openTags.remove(this.openTags.size() - 1);
        }
        this.endLine();
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
      System.out.println("End tag exception raised" + e);
    }
  }
  
  public void writeEmptyTag(String aName, String aValue)
  {
  }
  
  /**
   * Writes a complete element on one line without touching the open-tag stack or the depth. The
   * data is escaped, and null data gives an empty element: (null, "n", null, "a<b") writes
   * <n>a&lt;b</n>.
   */
  public void writeTag(String aNamespace,
                       String aTagName,
                       XMLAttributes aAttributes,
                       String aData)
  {
    this.closeStartTag();
    this.endComment();
    try
    {
      this.startLine();
      this.writeData("<");
      if(aNamespace != null)
      {
        this.writeData(aNamespace + ":");
      }
      this.writeData(aTagName);
      
      if(aAttributes != null)
        aAttributes.print(this);
      
      this.writeData(">");
      if(aData != null)
      {
        this.writeData(XMLString.convertStringToXML(aData));
      }
      this.writeData("</");
      if(aNamespace != null)
      {
        this.writeData(aNamespace + ":");
      }
      this.writeData(aTagName + ">");
      this.endLine();      
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * With aWriteIfNullString false, null data writes nothing at all; with true, it writes an empty
   * element.
   */
  public void writeTag(String aNamespace,
                       String aTagName,
                       XMLAttributes aAttributes,
                       String aData,
                       boolean aWriteIfNullString)
  {
    if(aWriteIfNullString == true)
    {
      this.writeTag(aNamespace, aTagName, aAttributes, aData);
    }
    else if(aWriteIfNullString == false && aData != null)
    {
      this.writeTag(aNamespace, aTagName, aAttributes, aData);
    }
  }
  
  /**
   * The number becomes decimal text, so -42 is written as "-42" through the String overload.
   */
  public void writeTag(String aNamespace,
                       String aTagName,
                       XMLAttributes aAttributes,
                       int aData)
  {
    this.writeTag(aNamespace,
                  aTagName,
                  aAttributes,
                  Integer.toString(aData));
  }
  
  public void writeTag(String aNamespace,
                       String aTagName,
                       XMLAttributes aAttributes,
                       long aData)
  {
    this.writeTag(aNamespace,
                  aTagName,
                  aAttributes,
                  Long.toString(aData));
  }
  
  public void writeTag(String aNamespace,
                       String aTagName,
                       XMLAttributes aAttributes,
                       boolean aData)
  {
    String data = "false";
    if(aData == true)
    {
      data = "true";
    }
    this.writeTag(aNamespace, aTagName, aAttributes, data);
  }
  
  /**
   * Pastes a fragment verbatim, with no escaping and no change to the stack or the depth. Input
   * that does not start with "<" is rejected. A leading instruction is dropped together with the
   * text up to the next "<", so "<?xml version=\"1.0\"?>\n<a/>" becomes "<a/>". If no "<" follows
   * the instruction, substring(-1) throws StringIndexOutOfBoundsException.
   */
  public void addXMLData(String argXML) throws Exception
  {
    this.closeStartTag();
    String addedData = argXML;
    if(argXML.startsWith("<") == false)
    {
      throw new Exception("The added XML document must start with < or may not be be a valid XML document");
    }
    if(argXML.startsWith("<?") == true)
    {
      int endPIIndex = argXML.indexOf("?>");
      String validXML = argXML.substring(endPIIndex + 2);
      int startTagIndex = validXML.indexOf("<");
      addedData = validXML.substring(startTagIndex);
    }
    this.writeData(addedData);
  }
  
  /**
   * argParse is ignored. Only a leading instruction is stripped and what follows is kept, so
   * "<?x?>\n<a/>" gives "\n<a/>"; there is no check that the rest starts with "<".
   */
  public void addXMLData(String argXML, boolean argParse) throws Exception
  {
    this.closeStartTag();
    String data;
    if(argXML.indexOf("<?") == 0)
    {
      int index = argXML.indexOf("?>");
      data = argXML.substring(index + 2);
    }
    else
    {
      data = argXML;
    }
    this.writeData(data);
  }
  
  /**
   * Writes the data verbatim between the CDATA markers on its own line; null gives an empty
   * section.
   */
  public void writeCData(String aData)
  {
    try
    {
      this.closeStartTag();
      this.startLine();
      this.writeData(START_CDATA);
      if(aData != null)
      {
        this.writeData(aData);
      }
      this.writeData(END_CDATA);
      this.endLine();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
    
  /**
   * Writes unescaped text on its own indented line, unlike writeTag, which escapes; null writes
   * only the indent and the newline.
   */
  public void writePCData(String aData)
  {
    try
    {
      this.closeStartTag();
      this.startLine();
      if(aData != null)
      {
        this.writeData(aData);
      }
      this.endLine();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void enableMinimalOutput()
  {
    this._minimizeOutput = true;
  }
  
  public void disableMinimalOutput()
  {
    this._minimizeOutput = false;
  }
  
  public void toggleMinimalOutput()
  {
    if(this._minimizeOutput == false)
    {
      this.enableMinimalOutput();
    }
    else
    {
      this.disableMinimalOutput();
    }      
  }
  
  public boolean isMinimalOutputEnabled()
  {
    return this._minimizeOutput;
  }
  
  
  /**
   * Affects only later writes; the depth and the indent buffer keep changing while pretty printing
   * is off.
   */
  public void enablePrettyPrint()
  {
    this.prettyPrint = true;
  }
  
  public void disablePrettyPrint()
  {
    this.prettyPrint = false;
  }
  
  public boolean isPrettyPrintEnabled()
  {
    return this.prettyPrint;
  }
  
  public void togglePrettyPrint()
  {
    if(this.prettyPrint == false)
    {
      this.enablePrettyPrint();
    }
    else
    {
      this.disablePrettyPrint();
    }
  }

  /**
   * Always returns null; the output is available only through toString.
   */
  public DataOutputStream getOutputStream()
  {
    return null;
  }
  
  /**
   * Returns the accumulated text; the class-name and filename form is used only when the builder
   * is null.
   */
  public String toString()
  {
    String returnValue = null;
    if(this.outputString == null)
    {
      returnValue = this.getClass().getName() + " : Filename = "
          + this._filename;
    }
    else
    {
      returnValue = this.outputString.toString();
    }
    return returnValue;
  }
  
  /**
   * Appends raw text without escaping, indenting or finishing a pending start tag. Text added
   * while a start tag is open therefore lands inside it: after startTag("a"), add(" x=\"1\"")
   * extends "<a".
   */
  public void add(String aValue)
  {
    try
    {
      if(aValue != null)
      {
        this.writeData(aValue);
      }

    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private void endLine()
  {
    if(this.prettyPrint == true)
    {
      try
      {
        this.writeData("\n");
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }

    }
  }
  
  private void startLine()
  {
    if(this.prettyPrint == true)
    {
      this.writeIndent();
    }
  }
  
  private void incrementIndent()
  {
    this.indent++;
    this.buffer.append(INDENT_VALUE);
  }
  
  /**
   * Trims the buffer by one level as the depth drops. Going from depth 2 to 1 with six spaces
   * deletes indices 2 to 4 and leaves three; the depth never goes below zero.
   */
  private void decrementIndent()
  {
    if(this.indent > 0)
    {
      this.indent--;
      if(this.indent > 0)
      {
        this.buffer.delete(this.indent * INDENT_SIZE - 1, this.buffer
            .length()-1);
        
      }
      else
      {
        this.buffer.delete(INITIAL_STRING_BUFFER_INDEX, this.buffer.length()-1);
      }
    }
  }
  
  private void writeIndent()
  {
    try
    {
      if(this.indent > 0)
      {
        this.writeData(this.buffer.substring(INITIAL_STRING_BUFFER_INDEX));
      }
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  private Vector<XMLTagName> getOpenTags()
  {
    if(this.openTags == null)
    {
      this.openTags = new Vector<XMLTagName>();
    }
    return this.openTags;
  }
  
  /**
   * True when the stack exists and is non-empty; a stack that was never created counts as empty.
   */
  private boolean openTags()
  {
    boolean returnValue = false;
    if(this.openTags != null)
    {
      if(this.openTags.size() > NO_OPEN_TAG_CARDINALITY)
      {
        returnValue = true;
      }
    }
    return returnValue;
  }
  
  /**
   * The single sink for all output, appending to the builder when it exists.
   */
  private void writeData(String data)
  {
    if(this.outputString != null)
    {
      this.outputString.append(data);
    }
  }
  
  /**
   * Finishes a pending instruction with its end marker, or otherwise a pending start tag with ">",
   * followed by a newline when pretty printing; with nothing pending it writes nothing.
   */
  private void closeStartTag()
  {
    if(this._isStartPIOpen == true)
    {
      this.writeData(XMLProcessingInstructionTag.XML_PROCESSING_INSTRUCTION_END);
      this._isStartPIOpen = false;
      this.endLine();
    }
    else if(this._isStartTagOpen)
    {
      this.writeData(">");
      this._isStartTagOpen = false;
      this.endLine();
    }
  }
  
  private boolean canWriteAttributes()
  {
    boolean returnValue = false;
    if(this._isStartPIOpen == true)
    {
      returnValue = true;
    }
    else
    {
      if(this._isStartTagOpen == true)
      {
        returnValue = true;
      }
    }
    return returnValue;
  }
  
  /**
   * Opens the xml instruction and adds version 1.0, leaving it open; exceptions are printed, not
   * rethrown.
   */
  private void writeDocumentHeader()
  {
    try
    {
      this.addPI("xml");
      this.addAttribute("version", "1.0");
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Before the first element, a recorded root name must equal the tag name exactly, case included.
   * A mismatch throws XMLRootTagAlreadyDefinedException, which must be unchecked because no throws
   * clause is declared here.
   */
  private void checkRootTag(String aTagName)
  {
    if(aTagName != null)
    {
      if(this.mainDocumentStarted == false)
      {
        if(this._rootElementName != null)
        {
          if(aTagName.compareTo(_rootElementName) != 0)
          {
            XMLException exception = new XMLRootTagAlreadyDefinedException();
            throw exception;
          }
        }
      }
    }
  }
  
  /**
   * The first non-null name is kept; later calls leave it unchanged.
   */
  private void setRootElementName(String aValue)
  {
    if(aValue != null)
    {
      if(this._rootElementName == null)
      {
        this._rootElementName = aValue;
      }
    }
  }

  /**
   * Set by writeTagData when data follows the start tag on its line; endTag reads it to skip the
   * indent and then clears it.
   */
  private boolean singleLineTag_ = false;

  private static final int INDENT_INITIAL_VALUE = 0;
  /**
   * One indent level; INDENT_SIZE is its length, 3, which decrementIndent uses.
   */
  private static final String INDENT_VALUE = "   ";
  private static final int INDENT_SIZE = INDENT_VALUE.length();
  private static final boolean PRETTY_PRINT_INITIAL_VALUE = true;
  private static final int INITIAL_STRING_BUFFER_INDEX = 0; 
  private static final int NO_OPEN_TAG_CARDINALITY = 0; 
  
  private static final String START_CDATA = "<![CDATA[";
  private static final String END_CDATA = "]]>";

}
