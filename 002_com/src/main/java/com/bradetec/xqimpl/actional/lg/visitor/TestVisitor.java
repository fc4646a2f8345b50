package com.bradetec.xqimpl.actional.lg.visitor;

import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TestVisitor implements ESBVisitorFactory,ESBVisitor
{
    private static XQLog log = XQLogImpl.getInstance();

    /** This method initializes the ESBVisitorFactory.
     * @param params Map of implementation-specific parameters or null.
     * @return boolean TRUE if the initialization was successful; FALSE otherwise.
     */
    public boolean initialize(HashMap params)
    {
        log.logInformation("TestVisitor.initialize()");
        // always succeed
        return true;
    }
    
    /** This method terminates the ESBVisitorFactory.
     */
    public void terminate()
    {
        log.logInformation("TestVisitor.terminate()");
    }

    /** This method returns this instance as the ESBVisitor.
     * @return ESBVisitor this instance.
     */
    public ESBVisitor getVisitor()
    {
        log.logInformation("TestVisitor.getVisitor returning: " + this);
        // The same object is returned on every call instead of a new visitor.
        return this;
    }

    public void sendToJMS(Map params)
    {
        // All callbacks below follow this pattern: the label is the method name, so the log shows
        // which event fired.
        logParams("sendToJMS", params);
    }

    public void receivedFromJMS(Map params)
    {
        logParams("receivedFromJMS", params);
    }

    public void sentToEndpoint(Map params)
    {
        logParams("sentToEndpoint", params);
    }

    public void receivedFromEndpoint(Map params)
    {
        logParams("receivedFromEndpoint", params);
    }

    public void sentToStep(Map params)
    {
        logParams("sentToStep", params);
    }

    public void receivedByStep(Map params)
    {
        logParams("receivedByStep", params);
    }

    public void sentToIntracontainer(Map params)
    {
        logParams("sentToIntracontainer", params);
    }

    public void receivedFromIntracontainer(Map params)
    {
        logParams("receivedFromIntracontainer", params);
    }

    public void sentToWebService(Map params)
    {
        logParams("sentToWebService", params);
    }
    
    public void receivedFromWebService(Map params)
    {
        logParams("receivedFromWebService", params);
    }

    
    public void sendToService(Map params) 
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

    /**
     * Logs the end call and its parameters.
     */
    public void end(Map params) 
    {
        logParams("end", params);
    }
    
    /**
     * For name "sentToStep" and map {A=1}, the message is "TestVisitor.sentToStep", then "
     * parameters={", "  A=1" and "}" on separate lines; an empty map gives just the braces. A null
     * map throws NullPointerException, and a non-String key throws ClassCastException.
     */
    private void logParams(String name, Map params)
    {
        String msg = "TestVisitor." + name + "\n parameters={";
        for (Iterator iter = params.keySet().iterator(); iter.hasNext();)
        {
            String key = (String) iter.next();
            Object value = params.get(key);
            
            // Entries appear in the map's iteration order, and null values print as "null" via
            // String.valueOf.
            msg += "\n  " + key + "=" + String.valueOf(value);
        }
        
        msg += "\n}";
        
        // Exactly one log call is made per callback, however many entries the map holds.
        log.logInformation( msg );
    }

}
