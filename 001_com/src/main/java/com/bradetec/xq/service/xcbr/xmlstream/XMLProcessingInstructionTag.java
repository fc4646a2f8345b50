/*
 * Models a processing instruction that prints itself by passing its name and any attributes
 * gathered through XMLTag to the stream's addPI method.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLProcessingInstructionTag extends XMLTag
{
	public XMLProcessingInstructionTag(String aTagName)
	{
		super(aTagName);
	}

	public void print(XMLOutputStream aStream)
	{
		try
		{
			aStream.addPI(_name,_attributes);
		}
		catch (Exception e){}
	}

	protected boolean isEmptyTag()
	{
		return false;
	}
	
	protected static String XML_PROCESSING_INSTRUCTION = "?";
	/**
	 * Delimiters that the output stream writes to open and close an instruction.
	 */
	protected static String XML_PROCESSING_INSTRUCTION_START = "<?";
	protected static String XML_PROCESSING_INSTRUCTION_END = "?>";

}
