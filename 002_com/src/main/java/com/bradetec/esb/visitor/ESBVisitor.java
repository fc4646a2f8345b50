/*
 * Declares the callbacks a visitor receives as a message moves between JMS, endpoints, process
 * steps, the intracontainer path and web services, plus hooks before and after dispatch and at the
 * end. Every callback takes one Map whose entries are keyed by the PARAM_ constants below, so
 * caller and visitor exchange data only through those keys.
 */
package com.bradetec.esb.visitor;

import java.util.Map;

public interface ESBVisitor
{
    /**
     * These strings are map keys, not data; always look entries up through the constants, because
     * some values differ from their constant names, for example PARAM_JMS_MESSAGE holds a key
     * ending in PARAM_MESSAGE.
     */
    static final public String PARAM_URL = "ESBVisitor.PARAM_URL";
    static final public String PARAM_JMS_MESSAGE = "ESBVisitor.PARAM_MESSAGE";
    static final public String PARAM_JMS_ENDPOINT_CFG = "ESBVisitor.PARAM_JMS_ENDPOINT_CFG";
    static final public String PARAM_ENDPOINT_NAME = "ESBVisitor.PARAM_ENDPOINT_NAME";
    static final public String PARAM_REJECT_ADDRESS = "ESBVisitor.PARAM_REJECT_ADDRESS";
    static final public String PARAM_FAULT_ADDRESS = "ESBVisitor.PARAM_FAULT_ADDRESS";
    static final public String PARAM_PROCESS_NAME = "ESBVisitor.PARAM_PROCESS_NAME";
    static final public String PARAM_SERVICE_NAME = "ESBVisitor.PARAM_SERVICE_NAME";
    static final public String PARAM_STEP_NAME = "ESBVisitor.PARAM_STEP_NAME";

    static final public String PARAM_JMS_BROKER_URL = "ESBVisitor.PARAM_JMS_BROKER_URL";
    static final public String PARAM_JMS_BROKER_HOST = "ESBVisitor.PARAM_JMS_BROKER_HOST";

    static final public String PARAM_XQ_PARAMETERS = "ESBVisitor.PARAM_XQ_PARAMETERS";
    static final public String PARAM_XQ_MESSAGE = "ESBVisitor.PARAM_XQ_MESSAGE";
    static final public String PARAM_IS_ONEWAY = "ESBVisitor.PARAM_IS_ONEWAY";
    
    static final public String PARAM_ESBWS_COMMAND = "ESBVisitor.PARAM_ESBWS_COMMAND";
    static final public String PARAM_IS_REQUEST_RESPONSE = "ESBVisitor.PARAM_IS_REQUEST_RESPONSE";
    static final public String PARAM_REPLYTO = "ESBVisitor.PARAM_REPLYTO";
    static final public String PARAM_TEMPORARY_ENDPOINT = "ESBVisitor.TEMPORARY_ENDPOINT";
    static final public String PARAM_WS_FAULT_RESPONSE = "ESBVisitor.PARAM_WS_FAULT_RESPONSE";
    static final public String PARAM_RUNTIME_CONTEXT = "ESBVisitor.PARAM_RUNTIME_CONTEXT";
    static final public String PARAM_NGSO_SERVICE = "ESBVisitor.PARAM_NGSO_SERVICE";

    /**
     * No callback returns a value, so a visitor can pass results back only by changing the map or
     * the objects it reaches through the map.
     */
    public void sendToJMS(Map map);
    public void receivedFromJMS(Map map);
    public void receivedFromEndpoint(Map map);
    public void sentToEndpoint(Map map);
    public void receivedByStep(Map map);
    public void sentToIntracontainer(Map map);
    public void receivedFromIntracontainer(Map map);
    public void sentToStep(Map map);
    public void sentToWebService(Map map);
    public void receivedFromWebService(Map map);

    public void beforeDispatch(Map map);
    public void afterDispatch(Map map);
    public void end(Map map);

    /**
     * Invoked when the reply to a request sent to a JMS endpoint arrives.
     */
    public void receivedReply(Map map);
}
