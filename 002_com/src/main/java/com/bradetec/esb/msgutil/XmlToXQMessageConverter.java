package com.bradetec.esb.msgutil;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;

import java.io.InputStream;

import org.w3c.dom.Document;

public interface XmlToXQMessageConverter
{
    /**
     * Delegates to the underlying JMS converter to tell whether the document describes a whole
     * message.
     */
    boolean isMessage( Document document );

    /**
    * @throws  ConverterException   if the DOM Document passed in is not valid
    */
    XQMessage createMessage( Document document ) throws ConverterException;

    /**
    * @throws  ConverterException   if the InpuStream passed in is not valid
    */
    XQMessage createMessage( InputStream inputStream ) throws ConverterException;

    /**
    * @throws  ConverterException   if the String passed in is not valid
    */
    XQMessage createMessage( String xml ) throws ConverterException;

    /**
     * Builds a single part rather than a whole message; the result is detached from any message
     * the caller owns.
     */
    XQPart createMessagePart( Document document ) throws ConverterException;

    XQPart createMessagePart( InputStream is ) throws ConverterException;

    XQPart createMessagePart( String string ) throws ConverterException;

}
