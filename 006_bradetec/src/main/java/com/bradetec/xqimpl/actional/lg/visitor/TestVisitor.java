package com.bradetec.xqimpl.actional.lg.visitor;

import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Acts as both factory and visitor, so getVisitor returns this single shared instance.
 */
public class TestVisitor
    implements ESBVisitorFactory
             , ESBVisitor
{
    private static XQLog log = XQLogImpl.getInstance();        

    public TestVisitor()
    {
    }
    
    public boolean initialize(HashMap params)
    {
        log.logInformation("TestVisitor.initialize()");
        return(true);
    }

    public void terminate()
    {
        log.logInformation("TestVisitor.terminate()");
    }

    public ESBVisitor getVisitor()
    {
        log.logInformation("TestVisitor.getVisitor returning: " + this);
        return(this);
    }

    /**
     * Invoked when a message is about the be sent to a JMS destination.
     */
    public void sendToJMS(Map params)        
    {
        logParams("sendToJMS", params);
    }

    /**
     * Invoked when a message arrives from a JMS destination.
     */
    public void receivedFromJMS(Map params)        
    {
        logParams("receivedFromJMS", params);
    }
    
    /**
     * Invoked when a message is about the be sent to a non-JMS endpoint.
     */
    public void sentToEndpoint(Map params)
    {
        logParams("sentToEndpoint", params);
    }
    
    /**
     * Invoked when a message arrives from a non-JMS endpoint. 
     */
    public void receivedFromEndpoint(Map params)
    {
        logParams("receivedFromEndpoint", params);
    }
    
    /**
     * Invoked when a message is sent to a step.
     */
    public void sentToStep(Map params)
    {
        logParams("sentToStep", params);
    }

    /**
     * Received from step, after it has run, the messages (e.g. current as of yet)
     * are passed along as parameters.
     */
    public void receivedByStep(Map params)
    {
        logParams("receivedByStep", params);
    }

    /**
     * Invoked when a message is about the be sent to a non-JMS intracontainer endpoint.
     */
    public void sentToIntracontainer(Map params)
    {
        logParams("sentToIntracontainer", params);
    }
    
    /**
     * Invoked when a message arrives from a non-JMS intracontainer endpoint. 
     */
    public void receivedFromIntracontainer(Map params)
    {
        logParams("receivedFromIntracontainer", params);
    }
    
    /**
     * A transport that represents a conversational/http service is about to send a reply back.
     */
    public void sentToWebService (Map params)
    {
        logParams("sentToWebService", params);
    }
    
    /**
     * A transport that represents a conversational/http service, has received an invoke() request.
     */
    public void receivedFromWebService (Map params)
    {
        logParams("receivedFromWebService", params);
    }
    
    /**
     * A transport that represents a service is about to send/call another service.
     */
    public void sendToService (Map params)
    {
        logParams("sendToService", params);
    }
    
    public void beforeDispatch(Map params)
    {
        logParams("beforeDispatch", params);
    }
    
    public void afterDispatch(Map params)
    {
        logParams("afterDispatch", params);
    }
    
    public void end(Map params)
    {
        logParams("end", params);
    }

    public void receivedReply(Map params)
    {
        logParams("receivedReply", params);
    }
    
    /**
     * Keys are cast to String; a non-String key throws ClassCastException. A null map throws
     * NullPointerException.
     */
    private void logParams(String fcn, Map params)
    {
        String msg = "TestVisitor." + fcn + "\n parameters={";
        
        Iterator iter = params.keySet().iterator();
        while (iter.hasNext())
        {
            String key = (String)iter.next();
            Object value = params.get(key);
            // Values are shown through String.valueOf, so null appears as "null".
            msg += "\n  " + key + "=" + value;
        }
        msg = msg + "\n}";
        log.logInformation(msg);
    }
}
