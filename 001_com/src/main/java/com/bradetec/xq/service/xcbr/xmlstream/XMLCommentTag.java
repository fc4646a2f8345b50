package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLCommentTag extends MarkUpLanguageTag {

  protected String _value;

  static final String XML_COMMENT_START = "<!--";

  static final String XML_COMMENT_END = "-->";

  /**
   * Nothing is written for a null value. A failure from the stream is swallowed, so a comment can
   * be dropped without any sign.
   */
  public void print(XMLOutputStream aStream) {
    if (_value != null) {
      try {
        aStream.addComment(_value);
      } catch (Exception e) {
        //not much to do here
      }//end try catch
    }
  }//end print
}
