package com.bradetec.esb.msgutil.impl;

import com.bradetec.esb.msgutil.ConverterException;
import com.bradetec.esb.msgutil.XQMessageToXmlConverter;
import com.bradetec.util.msgutil.ConverterFactory;
import com.bradetec.util.msgutil.JMSMessageToXmlConverter;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.connector.jms.MappingException;
import com.bradetec.xq.connector.jms.XQJMSMessage;
import com.bradetec.xq.connector.jms.XQJMSMessageMapper;

import javax.jms.Message;

import org.w3c.dom.Document;

import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Part;

public class XQMessageToXmlConverterImpl implements XQMessageToXmlConverter
{
    /**
     * Both fields stay null if construction fails, and every later call then fails with a
     * NullPointerException.
     */
    private XQJMSMessageMapper m_jmapper;
    private JMSMessageToXmlConverter m_jconverter;

	public XQMessageToXmlConverterImpl()
	{
		// Failures are only printed, so a broken converter is still returned to the caller.
		try
		{
			final ConverterFactory converterFactory = new ConverterFactory();
			m_jconverter = converterFactory.newJMSMessageToXmlConverter();
			m_jmapper = XQJMSMessageMapper.create();
		}
		catch ( final Exception e )
		{
			e.printStackTrace();
		}
	}

	public XQMessageToXmlConverterImpl( final String schemaURI )
	{
		try
		{
            final ConverterFactory converterFactory = new ConverterFactory();
            m_jconverter = converterFactory.newJMSMessageToXmlConverter(schemaURI);
            m_jmapper = XQJMSMessageMapper.create();
        }
		catch (final Exception e )
		{
			e.printStackTrace();
		}
	}




	/**
	 * Only MappingException is wrapped; runtime failures from the JMS converter pass through
	 * unwrapped.
	 */
	public Document getAsDocument( final XQMessage msg ) throws ConverterException
    {
        try
        {
            //translate the XQ message to a JMS message
            final Message jmsMsg = ( Message ) m_jmapper.translateInput( msg, null );

            //Converts the JMS message into a Document
            return m_jconverter.getAsDocument( jmsMsg );
        }
        catch ( final MappingException e )
        {
            throw new ConverterException( "Not able to get Document representation of Message",e );
        }
    }

	/**
	 * Unlike the message variants, this catches every Exception, so all failures surface as
	 * ConverterException.
	 */
	public Document getAsDocument( final XQPart part ) throws ConverterException
	{
		try
		{
			// Get the JMS Part
			final Part jpart = getAsJMSPart( part );

			//Converts the JMS Part into a Document
			return m_jconverter.getAsDocument( jpart );
		}
		catch ( final Exception e )
		{
			throw new ConverterException( "Not able to get Document representation of Part", e );
		}
	}


	/**
     * Converts a XQMessage into a xml string
     *
     * @param msg the XQMessage
     * @return the message as a xml string
     * @throws ConverterException
     */
    public String getAsString( final XQMessage msg ) throws ConverterException
    {
        try
        {
            //translate the XQ message to a JMS message
            final Message jmsMsg = ( Message ) m_jmapper.translateInput( msg, null );

            //Converts the JMS message into a String
            return m_jconverter.getAsString( jmsMsg );
        }
        catch ( final MappingException e )
        {
            throw new ConverterException( "Not able to get String representation of Message",e );
        }
    }

	/**
     * Converts a XQPart into a xml string
     *
     * @param part the XQPart
     * @return the message part as a xml string
     * @throws ConverterException
     */

	public String getAsString( final XQPart part ) throws ConverterException
	{
		try
		{
			// Get the JMS Part
			final Part jpart = getAsJMSPart( part );

			//Converts the JMS Part into a String
			return m_jconverter.getAsString( jpart );
		}
		catch ( final Exception e )
		{
			throw new ConverterException( "Not able to get String representation of Part", e );
		}
	}


	// Helper Function to convert an XQPart to an JMS Part
	private Part getAsJMSPart( final XQPart part ) throws ConverterException
	{
		try
		{
			final XQMessage xq = new XQJMSMessage();
			final XQPart dummy = xq.createPart();

			final String cid = part.getContentId();
			// The filler's content id is derived from the real one so that the two parts never
			// share an id; a null id gives "_dummy".
			dummy.setContentId( cid == null ? "_dummy" : cid + "_dummy" );

			// Add the parts to the XQ message
			xq.addPart( part );
			// The filler part makes the message carry two parts, which the cast to
			// MultipartMessage below relies on.
			xq.addPart( dummy );

			final MultipartMessage jmsMsg = ( MultipartMessage ) m_jmapper.translateInput( xq, null );

			// Index 0 is the caller's part because it was added first.
			return jmsMsg.getPart( 0 );
		}
		catch ( final Exception e )
		{
			throw new ConverterException( "Not able to get Document representation of Part", e );
		}
	}

}
