/*
 * Applies an XSLT stylesheet to the XML parts of an XQMessage, using a SAX reader and the
 * transformer factory inherited from XformEngine. A caller first supplies a parser factory or
 * reader, which is set to refuse external entities and, when validating, to use an inline schema.
 * xform then builds a Transformer, either from compiled Templates (optionally cached by stylesheet
 * URI) or straight from the stylesheet source, and hands each selected part to runTransform.
 * runTransform wraps the part's text as a SAXSource over the shared reader, runs the inherited
 * xform(), and replaces the part's content with the decoded output. The reader, its handlers and
 * the current transformer are instance state reused across calls.
 */
package com.bradetec.xq.service.common;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.xml.XMLUtils;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TemplatesHandler;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * This is used for styling XML given a stylesheet or set of templates.  The
 * engine would be a SAXEngine when using SAX style API.
 *
 */
public class SAXEngine extends XformEngine {

    /**
     * JAXP property names that setParser uses to point a validating reader at the inline schema
     * held in m_customSchema.
     */
    private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage";

    private static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource";

    /**
     * The namespace and validation flags come from the inherited m_nameSpaceAware and
     * m_validating, so those must be set before setParserFactory is called.
     */
    private SAXParserFactory	m_parserFactory;

    /**
     * Kept so that a handler set before a reader exists is remembered; setParser does not push
     * stored handlers onto a newly supplied reader.
     */
    private ContentHandler		m_ContentHandler;

    private ErrorHandler		m_ErrorHandler;

    /**
     * The one reader used both to parse stylesheets in getTemplates and to parse message content
     * in runTransform, so features and handlers set for one use carry over to the other.
     */
    private XMLReader			m_parser;

    /**
     * Factory method that hands back a fresh engine typed as the base XformEngine.
     */
    public static final XformEngine create() {
        return new SAXEngine();
    }

    /**
     * Accepts an Object, so anything other than a SAXParserFactory fails with a ClassCastException
     * before any configuration happens.
     */
    public void setParserFactory(Object parserFactory) throws XQServiceException {

        m_parserFactory = (SAXParserFactory)parserFactory;
        m_parserFactory.setNamespaceAware(m_nameSpaceAware);
        m_parserFactory.setValidating(m_validating);

        try {
            // setParser applies the entity and schema settings; the two validation features are
            // then set on the reader as well, matching the factory flag.
            setParser(m_parserFactory.newSAXParser().getXMLReader());
            if (m_parser != null) {
                m_parser.setFeature("http://xml.org/sax/features/validation", m_validating);
                m_parser.setFeature("http://apache.org/xml/features/validation/schema", m_validating);
            }
        } catch(XQServiceException e) {
            // An XQServiceException from setParser is rethrown unchanged so its specific message
            // is kept.
            throw e;
        } catch(Exception e)
        {
        	 // Any other failure, such as a parser configuration error or an unrecognised feature
        	 // name, is rethrown as a SecurityException with the original exception as its cause.
        	 throw new SecurityException(e.getMessage(), e);
        }
    }

    /**
     * A null reader is accepted and skips entity configuration; anything that is not an XMLReader
     * fails the cast.
     */
    public void setParser(Object parser) throws XQServiceException
    {

        m_parser = (XMLReader)parser;

        if (m_parser != null) {
            try {
                // Both external entity kinds must be switched off; if the reader rejects either
                // feature, configuration stops with an XQServiceException.
                m_parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
                m_parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch(Exception e) {
                throw new XQServiceException("Could not configure entity handling for Transformation parser", e);
            }
            try {
                m_parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            } catch(Exception e) {
                // Not every reader recognizes this feature.
            }
        }
        
        // The custom schema applies only when validating, and it is given as schema text read
        // through a StringReader rather than as a location.
        if (m_validating) {
            if(m_customSchema != null) {
                try {
                	m_parser.setProperty(JAXP_SCHEMA_LANGUAGE, "http://www.w3.org/2001/XMLSchema");
                	m_parser.setProperty(JAXP_SCHEMA_SOURCE, new InputSource(new StringReader(m_customSchema)));
                } catch(Exception e) {
				    throw new XQServiceException("Could not establish custom Schema for Transformation: " + m_customSchema, e);
                }
			}
		}
    }

    /**
     * getTemplates also calls this, so after a stylesheet is compiled the reader's content handler
     * stays the TemplatesHandler until another call replaces it.
     */
    public void setContentHandler(ContentHandler contentHandler)
    {
        m_ContentHandler = contentHandler;
        if (m_parser != null)
        {
            m_parser.setContentHandler(contentHandler);
        }
    }

    public void setErrorHandler(ErrorHandler errorHandler)
    {
        m_ErrorHandler = errorHandler;
        if (m_parser != null)
        {
            m_parser.setErrorHandler(errorHandler);
        }
    }

    /**
     * Events go to whatever handlers are set on the reader, and the method always returns null;
     * any exception is wrapped in an XQServiceException.
     */
    public Object	parse(String uri) throws XQServiceException
    {
        try
        {
            m_parser.parse(uri);
            return null;
        }
        catch(Exception e)
        {
            throw new XQServiceException(e);
        }
    }

    /**
     * Returns null until xform has built a transformer; runTransform relies on that null to fall
     * back to utf-8.
     */
    public String getOutputProperty(String key) throws XQServiceException
    {
        try
        {
        	if (m_xformer == null)
        	{
        		return null;
        	} 
        	else 
        	{
        		return m_xformer.getOutputProperty(key);
        	}
        }
        catch (IllegalArgumentException ex)
        {
           throw new XQServiceException(ex);
        }
    }

    /**
     * Does nothing while no transformer exists. Each xform call that builds a transformer creates
     * a new one, so values set on an earlier transformer do not carry over.
     */
    public void setOutputProperty(String key, String value) throws XQServiceException
    {
        try
        {
			if (m_xformer != null)
			{
              m_xformer.setOutputProperty(key, value);
			}
        }
         catch (IllegalArgumentException ex)
        {
           throw new XQServiceException(ex);
        }
 
    }

    /**
     * Compiles the stylesheet by streaming it through the shared reader into a TemplatesHandler.
     * The cast assumes m_xformFactory is a SAXTransformerFactory, which xform checks via the
     * factory feature before calling this. The system id (m_URI, or else the working directory) is
     * the base for resolving relative references in the stylesheet.
     */
    private Templates getTemplates() throws XQServiceException
    {
        TemplatesHandler templatesHandler = null;

        try {
            templatesHandler = ((SAXTransformerFactory)m_xformFactory).newTemplatesHandler();
        } catch(Exception e)
        {
           throw new XQServiceException(e);
        }

        if (m_URI != null) {
            templatesHandler.setSystemId(m_URI);
        } else {
			        templatesHandler.setSystemId(System.getProperty("user.dir"));
        }

        // Routes the reader's parse events into the templates handler, which builds the Templates
        // object as it receives them.
        setContentHandler(templatesHandler);

        try {
			// Only the stylesheet stream is parsed here; m_URI serves only as the system id. With
			// no stream, nothing is parsed, getTemplates() on the handler yields null, and xform
			// reports "Could not create templates".
			if(m_stylesheetInputStream != null)
			{
				InputSource inputSource = new InputSource(m_stylesheetInputStream);
				if (m_URI != null) {
					inputSource.setSystemId(m_URI);
				} else {
					inputSource.setSystemId(System.getProperty("user.dir"));
				}

		        // Validation is switched off while parsing the stylesheet, which is not expected
		        // to match the message schema, and then restored to m_validating. If the parse
		        // throws, the restoring calls are not reached.
		        m_parser.setFeature("http://apache.org/xml/features/validation/schema", false);
				m_parser.setFeature("http://xml.org/sax/features/validation", false);
				m_parser.parse(inputSource);
		        m_parser.setFeature("http://apache.org/xml/features/validation/schema", m_validating);
				m_parser.setFeature("http://xml.org/sax/features/validation", m_validating);
			}
        }
        catch(Exception e )
        {
           throw new XQServiceException(e);
        }
		return templatesHandler.getTemplates();
    }

	/**
	 * Works in two phases: it builds m_xformer when the factory supports SAX and stream sources,
	 * then transforms the parts chosen by msgPartIndex. An Integer -1 selects every part, 0 or
	 * more selects one index, and anything below -1 is rejected. A String "All" (case-insensitive,
	 * trimmed) selects every part; any other String is a part key. Any other type, including null,
	 * transforms nothing and returns msg unchanged.
	 */
	public XQMessage xform(XQMessage msg, Object msgPartIndex) throws XQServiceException
	{
        // When the factory is missing or lacks either feature, no transformer is built and any
        // m_xformer left from an earlier call is used.
        if (m_xformFactory != null &&
      		m_xformFactory.getFeature("http://javax.xml.transform.sax.SAXTransformerFactory/feature") && 
      		m_xformFactory.getFeature("http://javax.xml.transform.stream.StreamSource/feature")) 
   	    {
       		if (m_useTemplates) {
           		// The cache is used only when both the container and XMLUtils enable it, and
           		// entries are keyed by m_URI.
           		if (XQContainer.isCacheEnabled() && XMLUtils.cacheTemplates()) {
               		m_templates = getCachedTemplate(m_URI);
               		if (m_templates == null) {
                   		m_templates = getTemplates();

                   		if (m_templates == null) {
                       		throw new XQServiceException("Could not create templates using stylesheet URL: " + m_URI);
                   		}
		    				    							    
				      setCachedTemplate(m_templates, m_URI);
               		}
           		} else {
               		m_templates = getTemplates();      

               		if (m_templates == null) {
                   throw new XQServiceException("Could not create templates using stylesheet URL: " + m_URI);
               		}
           		}

           		try {                                 
               		// Templates can be reused, but a new Transformer is made on each xform call.
               		m_xformer = m_templates.newTransformer(); 
           		} catch(Exception e) {
               		throw new XQServiceException(e);
               		}
       		 }else {
           		// Use the non-cached variety but still use the
           		// $URI parameter as the stylesheet. Use
           		// the $stylesheet parameter as the stylesheet
           		// if the $URI parameter was not specified.
			   XformErrorListener errorListener = new XformErrorListener();
			   // The listener gathers stylesheet compile errors so they can be added to the
			   // exception message below.
			   m_xformFactory.setErrorListener(errorListener);
           		try {
               		// m_URI takes precedence over the stream. If neither is set, m_xformer is not
               		// replaced.
               		if (m_URI != null) {
                   	m_xformer = ((SAXTransformerFactory)m_xformFactory).newTransformer(new StreamSource(m_URI));
               		} else if (m_stylesheetInputStream != null) {
                   	StreamSource ss = new StreamSource(m_stylesheetInputStream);
	               	// The working directory becomes the base for resolving relative includes in a
	               	// stylesheet given only as a stream.
	               	ss.setSystemId(System.getProperty("user.dir"));
                   	m_xformer = ((SAXTransformerFactory)m_xformFactory).newTransformer(ss);
               	}
           } catch(Exception e) {
			   String errorMsg = errorListener.getErrorMessage();
			   if (errorMsg != null)
			   {
				   // The result reads as the exception message, then a newline and " because of:
				   // ", then the listener's text.
				   errorMsg = e.getMessage() + "\n because of: " + errorMsg;
				   throw new XQServiceException(errorMsg, e);
			   }
               throw new XQServiceException(e);
           }
       }    
    }
    
    try
    {
    	if(msgPartIndex instanceof Integer || msgPartIndex instanceof String)
    	{
    	    if(msgPartIndex instanceof Integer)
    	    {
    		    int partIndex = ((Integer) msgPartIndex).intValue();

    		    // For example, -2 is rejected, -1 transforms every part, and 0 transforms only the
    		    // first part.
    		    if(partIndex < 0 && partIndex != -1)
    		    {
    			    throw new XQServiceException("Failed to transform XQMessage part, index=" + partIndex + ". Part index value is invalid.");
    		    }
    		    // Transform all parts
    		    if(partIndex == -1)
    		    {
    			    // getPartCount can throw XQMessageException, which the outer catch reports as
    			    // a part-count failure.
    			    for(int i = 0; i < msg.getPartCount(); i++)
    			    {
    				    runTransform(msg, i);
    			    }
    		    }
    		    else
    		    {
    			    runTransform(msg, partIndex);
    		    }
    	    }
    	    if(msgPartIndex instanceof String)
    	    {
    		    // A value such as " all " matches; any other string is passed to the String
    		    // overload as a part key.
    		    if("All".equalsIgnoreCase(((String) msgPartIndex).trim()))
    		    {
    			    for(int i = 0; i < msg.getPartCount(); i++)
    			    {
    				    runTransform(msg, i);
    			    }
    		    }
    		    else
    		    {
    			    runTransform(msg, (String) msgPartIndex);
    		    }
    	    }
    	}
		// The same message object is returned, with its transformed parts replaced in place.
		return msg;
    }
    catch(XQMessageException mex)
    {
    	throw new XQServiceException("Failed to transform XQMessage. Unable to get the part count.", mex);
    }
	}

/* helper methods */
	
	private XQMessage runTransform(XQMessage msg, int msgPartIndex) throws XQServiceException
	{
		// Transforms one part in place. It checks that the content is a String, parses it through
		// the shared reader with a fresh error handler, and runs the inherited xform(). It then
		// decodes the bytes and writes them back into the same part, keeping its content type.
		XQPart msgPart = null;
		try
		{
			msgPart = msg.getPart(msgPartIndex);
		}
		catch(XQMessageException mex)
		{
			throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". Part does not exist.", mex);
		}
		
		ParserErrorHandler	peh = new ParserErrorHandler();
		
		if(msgPart != null)
		{
			Object content = msgPart.getContent();
			if(content != null && content instanceof String)
			{
				// A new ParserErrorHandler for each part keeps earlier parts' errors out of this
				// result. It replaces any handler set through setErrorHandler and is not restored
				// afterwards.
				m_parser.setErrorHandler(peh);

				// m_src is the inherited source that the no-arg xform() reads. Because it wraps
				// m_parser, the reader's entity and validation settings also govern message
				// parsing.
				m_src = new SAXSource(m_parser, 
									  new InputSource(new StringReader((String) content)));
				if(m_src == null)
				{
					throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". The content could not be parsed.");
				}
			}
			else
			{
				throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". The part does not contain xml content.");
			}
		}
		try
		{
			// The inherited result is cast to ByteArrayOutputStream; any other type throws
			// ClassCastException, which the catch below wraps.
			ByteArrayOutputStream baos = (ByteArrayOutputStream) xform();

			// Errors recorded by the handler fail the part even if the transform produced output.
			if(peh.getErrorMessage() != null)
			{
				throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + " due to parser errors:" + peh.getErrorMessage());
			}
			XQPart transformedPart = null;

    		String contentType = msgPart.getContentType();
			if(contentType == null)
			{
				throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". Part contains a null contentType.");
			}

			if(baos != null)
			{
				transformedPart = msg.getPart(msgPartIndex);
				
				if(transformedPart == null)
				{
					throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". Part does not exist.");
				}
			    
				// For example, with the encoding output property set to ISO-8859-1 the bytes are
				// decoded as ISO-8859-1; when it is unset they are decoded as utf-8.
				String encoding = "utf-8";
            	    
				if(getOutputProperty("encoding") != null)
        	    	encoding = getOutputProperty("encoding");

				String data = new String(baos.toByteArray(), encoding);

				transformedPart.setContent(data, transformedPart.getContentType());
                	    
				// The rewritten part is stored back at the same index.
				msg.replacePart(transformedPart, msgPartIndex);
			}

			return msg;
		}
		catch(Exception ex)
		{
			// Exceptions thrown above, including this method's own XQServiceExceptions, end up as
			// the cause of this more general message.
			throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex, ex);
		}
	}
	
	private XQMessage runTransform(XQMessage msg, String msgPartIndex) throws XQServiceException
	{
		// Same steps as the int overload, except the part is looked up by string key, and that key
		// appears in the error messages.
		XQPart msgPart = null;
		try
		{
			msgPart = msg.getPart(msgPartIndex);
		}
		catch(XQMessageException mex)
		{
			throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". Part does not exist.", mex);
		}
		
		ParserErrorHandler	peh = new ParserErrorHandler();
		
		if(msgPart != null)
		{
			Object content = msgPart.getContent();
			if(content != null && content instanceof String)
			{
				m_parser.setErrorHandler(peh);

				m_src = new SAXSource(m_parser, 
									  new InputSource(new StringReader((String) content)));
				if(m_src == null)
				{
					throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". The content could not be parsed.");
				}
			}
			else
			{
				throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". The part does not contain xml content.");
			}
		}
		try
		{
			ByteArrayOutputStream baos = (ByteArrayOutputStream) xform();

			if(peh.getErrorMessage() != null)
			{
				throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + " due to parser errors:" + peh.getErrorMessage());
			}
			XQPart transformedPart = null;

    		String contentType = msgPart.getContentType();
			if(contentType == null)
			{
				throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". Part contains a null contentType.");
			}

			if(baos != null)
			{
				transformedPart = msg.getPart(msgPartIndex);
				
				if(transformedPart == null)
				{
					throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex + ". Part does not exist.");
				}
			    
				String encoding = "utf-8";
            	    
				if(getOutputProperty("encoding") != null)
        	    	encoding = getOutputProperty("encoding");

				String data = new String(baos.toByteArray(), encoding);

				transformedPart.setContent(data, transformedPart.getContentType());
                	    
				msg.replacePart(transformedPart, msgPartIndex);
			}

			return msg;
		}
		catch(Exception ex)
		{
			throw new XQServiceException("Failed to transform XQMessage part, index=" + msgPartIndex, ex);
		}
	}
 
}
