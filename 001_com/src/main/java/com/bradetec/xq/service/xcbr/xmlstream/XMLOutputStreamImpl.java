package com.bradetec.xq.service.xcbr.xmlstream;

import java.io.DataOutputStream;
import java.util.Vector;

/**
 * <p>This class is an implementation of the <code>XMLOutputStream</code> interface.  
 * This implementation writes the XML stream into an in-memory string buffer.</p>
 **/

public class XMLOutputStreamImpl implements XMLOutputStream
{	

	/**
	*<p>Creates an empty XML output stream with pretty print enabled</p>
	**/
	public XMLOutputStreamImpl() throws Exception
	{
		prettyPrint = PRETTY_PRINT_INITIAL_VALUE;
		buffer = new StringBuilder();
		outputString = new StringBuilder();
	}	
	
	/**
	*<p>Creates an empty XML output stream; the file name is not used</p>
	**/
	public XMLOutputStreamImpl(String aFilename) throws Exception
	{
		this();	
	}
	
	/**
	*<p>XMLOutputStreamImpl constructor</p>
	**/
	public XMLOutputStreamImpl(String argFilename, boolean argVersion) throws Exception
	{
		this(argFilename);
	}
	
	/**
	*<p>Closes the stream by ending any open comment</p>
	**/
	public void close() throws Exception
	{
		endComment();
	}
	
	/**
	*<p>Starts the document by writing the XML header</p>
	**/
	public void startDocument() throws XMLInvalidAttributeNameException, XMLInvalidAttributeValueException, XMLDuplicateAttributeException
	{
		endComment();
		closeStartTag();
		writeDocumentHeader();	
	}

	public void startDocument(XMLAttributes attributes) throws XMLInvalidAttributeNameException, XMLInvalidAttributeValueException, XMLDuplicateAttributeException
	{
		endComment();
		closeStartTag();
		writeDocumentHeader();		
		printData(attributes);
	}

	/**
	*<p>Finish writing a document and close all start tags text</p>
	**/
	public void endDocument() throws Exception
	{
		endComment();
		while (openTags())
		{
			endTag();
		}
	}
	
	/**
	 * Closes all open tags after the given marker
	 * 
	 * @param aMarker   The index to keep the tags before that
	 */
	public void closeTags(XMLTagMarker aMarker) {
		
		// The marker index is the position of the last tag open when the marker was taken; tags
		// opened after it are closed here.
		int index = aMarker.getIndex();
		if ( index < openTags.size() ) {
			// Example: marker index 1 and four open tags gives startSize 3, so the loop runs for 3
			// and 2 and closes two tags, leaving indexes 0 and 1 open.
			int startSize = openTags.size() - 1;
			while ( index < startSize -- ) {
				endTag();
			}
		}
		
	}
	
	/**
	 * Get a Marker representing current open tag end no closing required
	 */
	public XMLTagMarker getTagMarker()  {
		// Taken with no tags open, the index is -1.
		return new XMLTagMarkerImpl(getOpenTags().size() - 1);
	}		
	
	/**
	* Returns the file name of this stream
	**/
	public String getFilename()
	{
		return _filename;
	}

	/**
	*<p>write a Processing Instruction</p>
	**/
	public void addPI(String data) throws Exception
	{
		endComment();
		closeStartTag();
		if (data != null)
		{
			String xmlData = XMLString.convertStringToXML(data);
			startLine();
			writeData(XMLProcessingInstructionTag.XML_PROCESSING_INSTRUCTION_START+xmlData);
			// The PI stays open so attributes can still be added; the next closeStartTag writes
			// its end.
			_isStartPIOpen = true;
		}
	}

	/**
	*<p>write a Processing Instruction with attributes</p>
	**/
	public void addPI(String data, XMLAttributes values) throws Exception
	{
		endComment();
		closeStartTag();
		if (data != null)
		{
			// This call writes the PI start, and printData then adds the attributes while the PI
			// is still open.
			addPI(data);
			printData(values);
		}
	}

	/**
	*<p>start a comment</p>
	**/
	public void startComment()
	{
		// The comment opener is written before the open start tag is closed, so any pending ">"
		// lands after the comment text.
		startLine();
		closeStartTag();
		writeData("<!--");
		_isCommentStarted = true;
		endLine();
	}

	/**
	 * Write a XML comment
	 */
	public void addComment(String comment) throws Exception
	{
		if (_isCommentStarted == false)
		{
			startComment();
		}
		if (_isCommentStarted)
		{
			if (comment != null)
			{
				startLine();
				String xmlData = XMLString.convertStringToXML(comment);
				writeData(xmlData);
				endLine();
			}
		}
	}
	/**
	*<p>end a comment</p>
	**/
	public void endComment()
	{
		if (_isCommentStarted)
		{
			writeData("-->");
			_isCommentStarted = false;
			endLine();
		}
	}

	/**
	*<p>Writes the DTD PUBLIC definition for this document and the main Tag</p>
	*<p>Root element must be set up with this DTD definition</p>
	**/
	public void writePublicDTD(String aRootElement, String aName, String aURI)
	{
		endComment();
		closeStartTag();
		// Only the first DOCTYPE is kept, and only while no tag has been written and no root name
		// has been recorded.
		if (mainDocumentStarted == false && _rootElementName == null)
		{
			if ( (aRootElement != null) && (aRootElement.length()>0)  )
			{	
				// The root name is recorded even when no URI is given and no DOCTYPE is written;
				// checkRootTag then rejects any other first tag.
				setRootElementName(aRootElement);				
				if ( (aURI != null)  && (aURI.length()>0) )
				{
					writeData("<!DOCTYPE ");
					writeData(aRootElement);
					writeData(" PUBLIC ");
					writeData(aName);
					writeData(" ");
					writeaURIdata(aURI);
				}
			}
		}
	}

	public void writeSystemDTD(String aRootElement, String aURI)
	{
		endComment();
		closeStartTag();
		// This overload does not check for an existing root name, but setRootElementName keeps
		// only the first name.
		if (mainDocumentStarted == false )
		{
			if ( (aRootElement != null) && (aRootElement.length()>0)  )
			{	
				setRootElementName(aRootElement);				
				if ( (aURI != null)  && (aURI.length()>0) )
				{
					writeData("<!DOCTYPE ");
					writeData(aRootElement);
					writeData(" SYSTEM ");
					writeaURIdata(aURI);
				}
			}
		}
	}

	private void writeaURIdata(String aURI)
	{
		writeData(aURI);
		writeData(">");		
		endLine();
	}
	/**
	*<p>writes data into the open start tag so the tag closes on the same line</p>
	**/
	public void writeTagData(String aData)
	{
		// With the start tag still open, ">" is written first so the text and the closing tag
		// share one line; endTag reads singleLineTag_ to skip the indent.
		if (_isStartTagOpen)
		{
			writeData(">");
			_isStartTagOpen = false;
			writeData(aData);
			_acceptData = false;
			singleLineTag_ = true;
		}
		else if (_acceptData)
		{
			writeData(aData);
			_acceptData = false;
		}
	}

	/**
	*<p>starts a tag</p>
	**/
	public void startTag(String aName) throws Exception
	 {
		endComment();
		closeStartTag();
		if (aName != null)
		{
			// This may throw XMLRootTagAlreadyDefinedException before anything is written, since
			// the check runs outside the try block.
			checkRootTag(aName);
			try{
				writeStartTag(aName);				
				_isStartTagOpen = true;				
				incrementIndent();
			}catch(Exception e)
			{
				throw e;
			}

		}
	 }

	/**
	*<p>starts a tag with a namespace</p>
	**/
	public void startTag(String aNamespace, String aName) 
	{
		endComment();
		closeStartTag();
		if (aName != null)
		{
			// A null namespace falls back to the single-name startTag.
			if (aNamespace != null)
			{
				checkRootTag(aName);
				try
				{
					// The tag is pushed before the "<" is written, so a name rejected by
					// XMLTagName leaves neither output nor a stack entry.
					mainDocumentStarted = true;
					Vector<XMLTagName> currentTags = getOpenTags();
					XMLTagName tagValue = new XMLTagName(aNamespace,aName);
					currentTags.addElement(tagValue);
					startLine();
					writeData("<"+aNamespace+":"+aName);
					_isStartTagOpen = true;
					incrementIndent();
				}catch(Exception e)
				{
					throw e;
				}
			}
			else
			{
				try
				{
					startTag(aName);
				}catch(RuntimeException e)
				{
					throw e;
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	 }
	
	/**
	*<p>starts a tag</p>
	**/
	public void startTag(String aName, XMLAttributes attributes) 
	{
			endComment();
			closeStartTag();
			if (aName != null)
			{
				checkRootTag(aName);
				try
				{
					writeStartTag(aName);
					printData(attributes);				
					_isStartTagOpen = true;
					incrementIndent();
				}catch(Exception e)
				{
					throw e;
				}
			}
	 }
	

	/**
	*<p>write a start tag</p>
	**/
	private void writeStartTag(String aName)
	{
			mainDocumentStarted = true;
			Vector<XMLTagName> currentTags = getOpenTags();
			XMLTagName tagValue = new XMLTagName(aName);
			currentTags.addElement(tagValue);			
			startLine();
			writeData("<"+aName);			
	}

	
	public void addAttribute(String aName, String aValue)
	{
		// Attributes go only into an open start tag or PI; at any other time the call does
		// nothing.
		if ( (canWriteAttributes()) && (aName!=null))
		{
			writeData(" ");
			writeData(aName+"=\"");
			writeDataAValue(aValue);
			writeData("\"");
		}
	}

	public void addAttribute(String argNamespace, String argName, String argValue)
	{
		if ( (canWriteAttributes()) && (argName!=null))
		{
			writeData(" ");
			writeData(argNamespace);
			writeData(":");
			writeData(argName+"=\"");
			// Unlike the two-argument overload, the namespace is written as given, and a null
			// namespace is appended to the builder as the text "null".
			if(argValue != null)
				writeData(argValue);
			writeData("\"");
		}
	}

	/**
	*<p>ends a tag</p>
	**/
	public void endTag() 
	{
		// The start tag is closed before the comment is ended, so a pending start tag is finished
		// first.
		closeStartTag();
		endComment();
		try
		{
		if (openTags.isEmpty()== false)
		{
			XMLTagName tagName =  openTags.lastElement();
			decrementIndent();		
			// When text was written through writeTagData, the closing tag goes on the same line
			// without an indent.
			if (singleLineTag_ == false)
			{
				startLine();		
			}
			singleLineTag_ = false;
			// The closing tag is written before the tag is popped from the stack.
			tagName.print(this);
			if (openTags.isEmpty()== false)
			{
				int index = openTags.size() -1;
				openTags.remove(index);
			}
			endLine();
		}
		}catch(Exception e)
		{
			e.printStackTrace();
			System.out.println("End tag exception raised" + e);
		}
	}

	/**
	*<p>creates and writes a tag</p>
	**/
	public void writeTag(String aNamespace, String aTagName, XMLAttributes aAttributes, String aData)
	{
		// Writes a complete element in one call and never changes the open-tag stack or the
		// indent.
		closeStartTag();
		endComment();
		try
		{
			startLine();
			writeData("<");
			if (aNamespace != null)
			{
				writeData(aNamespace+":");
			}
			writeData(aTagName);
			printData(aAttributes);
			writeData(">");	
			if (aData != null)
			{
				writeData(XMLString.convertStringToXML(aData));
			}
			writeData("</");	
			if (aNamespace != null)
			{
				writeData(aNamespace+":");
			}
			writeData(aTagName+">");	
			endLine();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void printData(XMLAttributes attributes)
	{
		if (attributes != null)
		{
			attributes.print(this);
		}
	}
	/**
	*<p>creates and writes a tag</p>
	**/
	public void writeTag(String aNamespace, String aTagName, XMLAttributes aAttributes, String aData, boolean aWriteIfNullString)
	{
		if (aWriteIfNullString)
		{
			writeTag(aNamespace, aTagName, aAttributes, aData);
		}
		else if ( (aWriteIfNullString == false) && (aData!=null) )
		{
			writeTag(aNamespace, aTagName, aAttributes, aData);
		}
	}

	/**
	*<p>creates and writes a tag</p>
	**/
	public void writeTag(String aNamespace, String aTagName, XMLAttributes aAttributes,int aData)
	{
		writeTag(aNamespace,aTagName,aAttributes,Integer.toString(aData));
	}
	
	/**
	*<p>creates and writes a tag</p>
	**/
	public void writeTag(String aNamespace, String aTagName, XMLAttributes aAttributes,long aData)
	{
		writeTag(aNamespace,aTagName,aAttributes,Long.toString(aData));
	}

	/**
	*<p>creates and writes a tag</p>
	**/
	public void writeTag(String aNamespace, String aTagName, XMLAttributes aAttributes, boolean aData)
	{
		String data = "false";
		if (aData)
		{
			data = "true";
		}
		writeTag(aNamespace,aTagName,aAttributes,data);
	}

	/**
	*<p>Adds a complete XML document, starting with a <tag> and ending with the closing tag in the data string.
	*A leading PI tag will be stripped</p>
	**/
	public void addXMLData(String argXML) throws Exception
	{

		closeStartTag();
		String addedData = argXML;
		
		// A null argument makes startsWith throw a NullPointerException.
		if(argXML.startsWith("<") == false)
		{
			throw new Exception("The added XML document must start with < or may not be be a valid XML document");
		}
		
		if(argXML.startsWith("<?"))
		{
			// Example: for "<?xml version='1.0'?>\n<a/>", everything up to and including "?>" is
			// dropped, and writing resumes at the next "<", which gives "<a/>".
			int endPIIndex = argXML.indexOf("?>");
			String validXML = argXML.substring((endPIIndex+2));
			int startTagIndex = validXML.indexOf("<");
			addedData = validXML.substring(startTagIndex);
		}
		
		
		writeData(addedData);
	}
	
	/**
	* Write XML Data, stripping a leading PI tag; the parse flag is not used
	**/
	public void addXMLData(String argXML, boolean argParse) throws Exception
	{
		closeStartTag();
		String data;

		// Unlike addXMLData(String), text after "?>" is kept as it is, whitespace included, and
		// nothing checks for a leading "<".
		if(argXML.indexOf("<?") == 0)
		{
			int index = argXML.indexOf("?>");
			data = argXML.substring(index+2);
		}
		else
		{
			data = argXML;
		}
		writeData(data);
	}

	
	public void writeCData(String aData)
	{
		try
		{
			closeStartTag();
			startLine();
			writeData(START_CDATA);
			// The text is written as given; an embedded "]]>" would end the CDATA section early.
			writeDataAData(aData);
			writeData(END_CDATA);			
			endLine();
		}	
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void writePCData(String aData)
	{
		try
		{
			closeStartTag();
			startLine();
			writeDataAData(aData);			
			endLine();
		}	
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	private void writeDataAData(String aData)
	{
		if (aData != null)
		{
			writeData(aData);
		}
	}
	/**
	*<p>Turns on minimal output</p>
	**/
	public void enableMinimalOutput()
	{
		_minimizeOutput = true;
	}

	/**
	*<p>Turns off minimal output</p>
	**/
	public void disableMinimalOutput()
	{
		_minimizeOutput = false;
	}

	/**
	*<p>Toggles minimal output</p>
	**/
	public void toggleMinimalOutput()
	{
		if (_minimizeOutput == false)
		{
			enableMinimalOutput();
		}
		else
		{
			disableMinimalOutput();
		}
	}

	/**
	*<p>Gets the Minimal Output indicator</p>
	**/
	public boolean isMinimalOutputEnabled()
	{
		return _minimizeOutput;
	}

	/**
	*<p>Turns pretty print on</p>
	**/
	public void enablePrettyPrint()
	{
		prettyPrint = true;
	}

	/**
	*<p>Turns pretty print off</p>
	**/
	public void disablePrettyPrint()
	{
		prettyPrint = false;
	}

	
	public void writeEmptyTag(String aName, String aValue)
	{
		
	}
	
	

	/**
	*<p>Gets the value of the pretty print indicator</p>
	**/
	public boolean isPrettyPrintEnabled()
	{
		return prettyPrint;
	}

	/**
	*<p>Toggles pretty print</p>
	**/
	public void togglePrettyPrint()
	{
		if (prettyPrint == false)
		{
			enablePrettyPrint();
		}
		else
		{
			disablePrettyPrint();
		}
	}

	
	public DataOutputStream getOutputStream()
	{
		return null;		
	}	

	public String toString()
	{
		String returnValue = null;
		if (outputString == null)
		{
			returnValue = this.getClass().getName() + " : Filename = " + _filename ;	
		}
		else
		{
			returnValue = outputString.toString();
		}
		return returnValue;
	}

	public void add(String aValue)
	{
		try
		{
			writeDataAValue(aValue);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}	

	private void writeDataAValue(String aValue)
	{
		if (aValue != null)
		{
			writeData(aValue);
		}	
	}

	private void endLine()
	{
		if (prettyPrint)
		{			
			try
			{
				writeData("\n");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	* Writes the indent if Pretty Print is enabled
	**/
	private void startLine()
	{
		if (prettyPrint)
		{
			writeIndent();
		}
	}
	/**
	* Increments the indent level by one; each level is three spaces
	**/
	private void incrementIndent()
	{
		indent += 1;
		// The buffer always holds indent copies of INDENT_VALUE and is written as the line prefix.
		buffer.append(INDENT_VALUE);	
	}

	/**
	* Decrements the indent level by one; each level is three spaces
	**/
	private void decrementIndent()
	{	
		if (indent > 0)
		{
			indent -= 1;
			if (indent > 0)
			{
				// Example: going from 2 levels to 1, the buffer holds 6 spaces and delete(2,5)
				// removes 3 of them, leaving 3, one level.
				buffer.delete((indent*INDENT_SIZE)-1,buffer.length()-1);
			}
			else
			{
				buffer.delete(0,buffer.length());
			}
		}
	}

	private void writeIndent()
	{
		try
		{
			if (indent > 0)
			{
				writeData(buffer.substring(0));
			}		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private Vector<XMLTagName> getOpenTags()
	{
		if (openTags == null)
		{
			openTags = new Vector<XMLTagName>();
		}
		return openTags;
	}

	private boolean openTags()
	{
		boolean returnValue = false;
		if (openTags != null)
		{
			if (openTags.size() > 0)
			{
				 returnValue = true;
			}
		}		
		return returnValue;
	}

	private void writeData(String data)
	{
		// Every write is appended to the in-memory builder; toString returns it.
		if (outputString != null) {
			outputString.append(data);
		}
	}
	
	private void closeStartTag()
	{
		// An open PI takes precedence over an open start tag, so one call closes only one of them.
		if (_isStartPIOpen == true)
		{
			writeData(XMLProcessingInstructionTag.XML_PROCESSING_INSTRUCTION_END);
			_isStartPIOpen = false;
			endLine();
		}
		else if (_isStartTagOpen == true)
		{
			writeData(">");
			_isStartTagOpen = false;
			endLine();
		}
	}

	private boolean canWriteAttributes()
	{
		boolean returnValue = false;
		if (_isStartPIOpen)
		{
			returnValue = true;
		}
		else if (_isStartTagOpen)
		{
			returnValue = true;
		}
		return returnValue;
	}

	private void writeDocumentHeader()
	{
		try
		{
			// The "xml" PI stays open, so the version attribute is written into it.
			addPI("xml");
			addAttribute("version","1.0");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private void checkRootTag(String aTagName)
	{
		// The root name is enforced only until the first tag has been written.
		if ( (aTagName != null) && (mainDocumentStarted == false) && (_rootElementName != null) )
		{
			if (aTagName.compareTo(_rootElementName) != 0)
			{
				XMLException exception = new XMLRootTagAlreadyDefinedException();
				throw exception;	
			}
		}
	}

	private void setRootElementName(String aValue)
	{
		if ( (aValue != null) && (_rootElementName == null) )
		{
			_rootElementName = aValue;
		}
	}


	private String  _filename;
	private boolean _minimizeOutput;
	private boolean _acceptData;
	private boolean prettyPrint;
	private boolean _isStartTagOpen;
	private boolean _isStartPIOpen;
	private boolean _isCommentStarted;
	private boolean singleLineTag_ = false;
	private String _rootElementName;
	private int indent = INDENT_INITIAL_VALUE;
	private StringBuilder buffer;
	private StringBuilder outputString;

	private Vector<XMLTagName> openTags;
	private boolean mainDocumentStarted;
	
	private static final int INDENT_INITIAL_VALUE = 0;
    private static final String INDENT_VALUE = "   ";
	private static final int INDENT_SIZE = INDENT_VALUE.length();
	private static final boolean PRETTY_PRINT_INITIAL_VALUE = true;
	private static final int INITIAL_STRING_BUFFER_INDEX = 0;
	private static final int NO_OPEN_TAG_CARDINALITY= 0;
	private static final String START_CDATA = "<![CDATA[";
	private static final String END_CDATA = "]]>";

}
