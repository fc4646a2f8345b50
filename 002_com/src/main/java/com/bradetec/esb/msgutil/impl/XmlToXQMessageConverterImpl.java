package com.bradetec.esb.msgutil.impl;

import com.bradetec.esb.msgutil.ConverterException;
import com.bradetec.esb.msgutil.XmlToXQMessageConverter;
import com.bradetec.util.msgutil.ConverterFactory;
import com.bradetec.util.msgutil.XmlToJMSMessageConverter;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.connector.jms.XQJMSMessageMapper;

import java.io.InputStream;

import javax.jms.Message;

import org.w3c.dom.Document;

import progress.message.jclient.Part;
import progress.message.jimpl.xmessage.MultipartMessage;

public class XmlToXQMessageConverterImpl implements XmlToXQMessageConverter
{
	/**
	 * Both fields stay null if construction fails; later calls then throw, and those inside try
	 * blocks come back as ConverterException.
	 */
	private XQJMSMessageMapper m_jmapper;
	private XmlToJMSMessageConverter m_jconverter;

    public XmlToXQMessageConverterImpl()
	{
        try
		{
			final ConverterFactory converterFactory = new ConverterFactory();
			m_jconverter = converterFactory.newXmlToJMSMessageConverter();
            m_jmapper = XQJMSMessageMapper.create();
		}
		catch ( final Exception e )
        {
        	e.printStackTrace();
		}
    }

    /**
     * Not wrapped in a try, so a null converter here throws a plain NullPointerException.
     */
    public boolean isMessage( final Document document )
    {
        return m_jconverter.isMessage( document );
    }

    /**
     * Two steps: XML to JMS message, then JMS to XQ; any failure in either is wrapped as
     * ConverterException.
     */
    public XQMessage createMessage( final Document document )
            throws ConverterException {

        //create a JMS Message
        Message jmsg;
        XQMessage msg;
        try
        {
        	// Convert the Document into a JMSMessage
            jmsg = m_jconverter.createMessage( document );
            // Map the JMS Message into the XQ message
            msg = m_jmapper.translateOutput( jmsg, null );
            return msg;
        }
        catch ( final Exception e )
        {
            throw new ConverterException(
                    "Not able to create Message from Document", e );
        }
    }

    public XQMessage createMessage( final InputStream inputStream )
            throws ConverterException {

        Message jmsg;
        XQMessage msg;
        try
        {
            //Convert the xml inputStream into a JMSMessage
            jmsg = m_jconverter.createMessage( inputStream );
            // Map the JMS Message into the XQ message
            msg = m_jmapper.translateOutput( jmsg, null );
            return msg;
        }
        catch ( final Exception e )
        {
            throw new ConverterException(
                    "Not able to create Message from InputStream", e );
        }
    }

    /**
     * Same as the Document variant but parses the XML text first.
     */
    public XQMessage createMessage( final String xml )
            throws ConverterException
    {
        Message jmsg;
        XQMessage msg;
        try
        {
            jmsg = m_jconverter.createMessage( xml );
            msg = m_jmapper.translateOutput( jmsg, null );
            return msg;
        }
        catch ( final Exception e )
        {
            throw new ConverterException(
                    "Not able to create Message String", e );
        }
    }

	/**
	 * The JMS part is produced first and then moved into an XQ part through a one-part multipart
	 * message.
	 */
	public XQPart createMessagePart( final Document document ) throws ConverterException
	{
		Part jpart;
		XQPart part;
		try
		{
			// Convert the Document into a JMS Part
			jpart = m_jconverter.createMessagePart( document );
			// Map the JMS Part into the XQ Part
			part = getAsXQPart( jpart );
			return part;
		}
		catch ( final Exception e )
		{
			throw new ConverterException( "Not able to create Part Document", e );
		}
	}

	public XQPart createMessagePart( final InputStream inputStream ) throws ConverterException
	{
		Part jpart;
		XQPart part;
		try
		{
			// Convert the xml inputStream into a JMS Part
			jpart = m_jconverter.createMessagePart( inputStream );
			// Map the JMS Part into the XQ Part
			part = getAsXQPart( jpart );
			return part;
		}

		catch ( final Exception e )
		{
			throw new ConverterException( "Not able to create Part InputStream", e );
		}
	}

	public XQPart createMessagePart( final String xml ) throws ConverterException
	{
		Part jpart;
		XQPart part;
		try
		{
			// Convert the String into a JMS Part
			jpart = m_jconverter.createMessagePart( xml );
			// Map the JMS Part into the XQ Part
			part = getAsXQPart( jpart );
			return part;
		}
		catch ( final Exception e )
		{
			throw new ConverterException( "Not able to create Part String", e );
		}
	}

	// Helper Function to convert an JMS Part to an XQPart
	private XQPart getAsXQPart( final Part part ) throws ConverterException
	{
		try
		{
			final MultipartMessage mp = new MultipartMessage();
			mp.addPart( part );

			final XQMessage xqMsg = m_jmapper.translateOutput( mp, null );
			return xqMsg.getPart( 0 );
		}
		catch ( final Exception e )
		{
			throw new ConverterException( "Not able to get Document representation of Part", e );
		}
	}


}
