/*
 * Holds the state of a single routing pass: the namespace context, rule-set version, processing
 * type and a routing-disabled flag, plus an optional XML trace. A positive tracing level creates
 * the trace stream and opens its XCBR_TRACE root element. While that stream exists, each trace
 * call appends a Throwable or Endpoint element to it. sendTraceMessage then closes the document
 * and queues it on the invocation context as an outgoing text/xml message, so it belongs at the
 * end of the pass. Each setter that returns a value hands back the previous one, so a caller can
 * restore it afterwards.
 */
package com.bradetec.xq.service.xcbr.routingRules.impl;

import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.service.xcbr.RoutingRuleException;
import com.bradetec.xq.service.xcbr.context.InvocationContext;
import com.bradetec.xq.service.xcbr.routingRules.RoutingContext;
import com.bradetec.xq.service.xcbr.routingRules.routingList.RoutingEndpoint;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStreamFactory;

import javax.xml.namespace.NamespaceContext;

/**
 * XCBR routing context
 * 
 */
public class RoutingContextImpl 
    implements RoutingContext
{
    /*
     * Implement the RoutingContext interface
     * 
     */
	private NamespaceContext namespaces_;
    private String version_;
    /**
     * Copied in from the rule set; RoutingRulesImpl stores 0 for route-first and 1 for route-all.
     */
    private int processingType_;
    
    /*
     * Implement tracing
     * 
     */
    private int tracingLevel_ = 0;
    /**
     * Null means tracing is off; when non-null, the stream holds an open XCBR_TRACE root that
     * sendTraceMessage closes.
     */
    private XMLOutputStream	tracingXMLStream_ = null;
    
    private boolean routingDisabled_ = false;
    
    /*
     * Constructors
     * 
     */
    public RoutingContextImpl()
    {
    }
    
    public RoutingContextImpl(NamespaceContext argNamespaces)
        throws RoutingRuleException
    {
        namespaces_ = argNamespaces;
    }
    
    
    /**
     * RoutingContext implementation
     * 
     */
    public NamespaceContext getNamespaces()
        throws RoutingRuleException
    {
        return namespaces_;
    }
    
    /**
     * Returns the replaced context so the caller can put it back.
     */
    public NamespaceContext setNamespaces(NamespaceContext nc)
    {
        NamespaceContext oldnc = namespaces_;
        namespaces_ = nc;
        return oldnc;
    }
    
    public String getVersion()
    {
        return version_;
    }
    
    public void setVersion(String version)
    {
        version_ = version;
    }
    
    public int getProcessingType()
    {
        return processingType_;
    }

    public int setProcessingType(int pt)
    {
        int oldpt = processingType_;
        processingType_ = pt;
        return oldpt;
    }
    
    public int getTracingLevel()
    {
        return tracingLevel_;
    }
    
    /**
     * Level 0 drops the stream and discards any trace gathered so far. A positive level creates a
     * stream only when none exists, so moving from level 1 to level 2 keeps what is already
     * written. A negative level matches neither branch, so the stream stays as it was.
     */
    public int setTracingLevel(int tl)
        throws RoutingRuleException
    {
        int oldtl = tracingLevel_;
        tracingLevel_ = tl;
        if (tracingLevel_ == 0)
            tracingXMLStream_ = null;
        if ((tracingLevel_ > 0) && (tracingXMLStream_ == null))
        {
            try
            {
                tracingXMLStream_ =
                    XMLOutputStreamFactory.create();
                tracingXMLStream_.startDocument();
                // This root element stays open until sendTraceMessage calls endTag.
                tracingXMLStream_.startTag("XCBR_TRACE");
            }
            catch(Exception e)
            {
                // The new level has already been stored by the time this is thrown.
                throw new RoutingRuleException(
                    "trace initialization failed",
                    e);
            }
        }
        return oldtl;
    }
    
    public boolean getRoutingDisabled()
    {
    	return routingDisabled_;
    }
    public boolean setRoutingDisabled(boolean rd)
    {
    	boolean oldrd = routingDisabled_;
    	routingDisabled_ = rd;
    	return oldrd;
    }
    
    /**
     * Does nothing while tracing is off, so callers need not check the level first.
     */
    public void trace(Throwable t)
      throws RoutingRuleException
    {
        if (tracingXMLStream_ != null)
        {
            writeThrowable(tracingXMLStream_, t);
        }
    }
    
    /**
     * Recurses through the cause chain, nesting each cause inside a Cause element in its parent's
     * Throwable element. For example, A caused by B gives Throwable(A) > Cause > Throwable(B).
     */
    private void writeThrowable(XMLOutputStream stream, Throwable t)
        throws RoutingRuleException
    {
        try
        {
            stream.startTag("Throwable");
            stream.addAttribute("Class", t.getClass().getName());
            String message = t.getMessage();
            if (message != null)
                tracingXMLStream_.writeTag(null, "Message", null, message);
            Throwable cause = t.getCause();
            if (cause != null)
            {
                stream.startTag("Cause");
                writeThrowable(stream, cause);
                stream.endTag();
            }
            stream.endTag();
        }
        catch (Exception e2)
        {
            throw new RoutingRuleException("trace error", e2);
        }
    }
    
    public void trace(RoutingEndpoint re)
      throws RoutingRuleException
    {
        if (tracingXMLStream_ != null)
        {
            writeEndpoint(tracingXMLStream_, re);
        }
    }
    
    /**
     * Writes one Endpoint element with the routing type as an attribute and the endpoint name as
     * text content.
     */
    private void writeEndpoint(XMLOutputStream stream, RoutingEndpoint re)
        throws RoutingRuleException
    {
        try
        {
            stream.startTag("Endpoint");
            stream.addAttribute("Type", re.getRoutingType());
            stream.writeTagData(re.getName());
            stream.endTag();
        }
        catch (Exception e)
        {
            throw new RoutingRuleException("trace error", e);
        }
    }
    
    /**
     * Does nothing when tracing is off. Otherwise it closes the root tag and the document, so it
     * should be the final trace call of the pass.
     */
    public void sendTraceMessage(InvocationContext context)
        throws RoutingRuleException
    {
        if (tracingXMLStream_ != null)
        try
        {
            tracingXMLStream_.endTag();
            tracingXMLStream_.endDocument();
            String trace = tracingXMLStream_.toString();
            XQMessageFactory msgFactory = context.getMessageFactory();
            XQMessage msg = msgFactory.createMessage();
            // The whole trace document becomes the message's single text/xml part.
            XQPart part = msg.createPart(trace, "text/xml");
            msg.addPart(part);
            XQEnvelopeFactory envFactory = context.getEnvelopeFactory();
            XQEnvelope env = envFactory.createDefaultEnvelope();
            env.setMessage(msg);
            // The envelope is only queued on the context as outgoing; this method does not send
            // it.
            context.addOutgoing(env);
        }
        catch (Exception e)
        {
            throw new RoutingRuleException("trace error", e);
        }
    }
}
