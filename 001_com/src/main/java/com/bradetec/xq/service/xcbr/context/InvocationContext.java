/*
 * Declares the per-call context a service works through, extending XQServiceContext and prepared
 * by initialize from a service context and an envelope. After that it answers questions about
 * addressing, the enclosing process, named parameters, message parts, message properties and
 * routing expressions. Part access comes in paired overloads, one taking an int index and one a
 * String identifier. Every method except the three address methods declares XQServiceException.
 */
package com.bradetec.xq.service.xcbr.context;

import com.bradetec.esb.expression.Expression;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;

public interface InvocationContext extends XQServiceContext {
    // Constants
    static public final String NO_PROCESS_ID     = "";
    static public final String NO_STEP_NAME      = "";
    /**
     * Negative int sentinels for the partIndex arguments of the part methods below; the two
     * differ, so each can be told apart.
     */
    static public final int LAST_PART_INDEX      = -1;
    static public final int UNDEFINED_PART_INDEX = -99;
	
    //Initialization
    public void initialize(XQServiceContext servCtx, XQEnvelope env) 
    		throws XQServiceException;

    // Manage Addresses
    public void addAddressToIncoming(XQAddress address);
    /**
     * These address methods, unlike all the others here, declare no checked exception.
     */
    public void addDefaultAddressesToIncoming();
    public void addIncomingToOutbox();

    // Context Handling
    public XQServiceContext getServiceContext() 
    		throws XQServiceException;

    public String getProcessID()  throws XQServiceException;
    public String getProcessName() throws XQServiceException;
    public String getProcessStepName() throws XQServiceException;
    public boolean isInProcess() throws XQServiceException;
    public void endServiceCall() throws XQServiceException;

    // Statistics
    public long getStartTime() throws XQServiceException;

    /**
     * Untyped String lookup that sits beside four typed getters for the same parameter name,
     * matching the typed getters of ParameterDefinitions.
     */
    public String getParameter(String parameterName) throws XQServiceException;
    public boolean getBooleanParameter(String parameterName) throws XQServiceException;
    public String getStringParameter(String parameterName) throws XQServiceException;
    public long getLongParameter(String parameterName) throws XQServiceException;
    public int getIntParameter(String parameterName) throws XQServiceException;

    /**
     * Lets a caller test for a part, by index or by identifier, before calling getPart or
     * removePart.
     */
    public boolean isPartPresent(int partIndex) throws XQServiceException;
    public boolean isPartPresent(String partIdentifier) throws XQServiceException;

    public XQPart getPart(int partIndex) throws XQServiceException;
    public XQPart getPart(String partIdentifier) throws XQServiceException;
    /**
     * Returns a boolean rather than throwing for the outcome, so callers can check whether a
     * removal happened.
     */
    public boolean removePart(int partIndex) throws XQServiceException;
    public boolean removePart(String partIdentifier) throws XQServiceException;
    public String getMessagePartAsString(int partIndex) throws XQServiceException;
    public String getMessagePartAsString(String partIdentifier) throws XQServiceException;
    /**
     * The keepXMLDeclLine flag is passed through with the part reference, so one method serves
     * both with and without the declaration line.
     */
    public String getMessagePartAsXML(int partIndex,boolean keepXMLDeclLine) 
    		throws XQServiceException;
    public String getMessagePartAsXML(String partIdentifier,
    								  boolean keepXMLDeclLine) 
    		throws XQServiceException;
    
    
    // Message properties
    public boolean isMessagePropertyDefined(String property)
            throws XQServiceException;
    public String getMessagePropertyValue(String property)
            throws XQServiceException;
    public String getMessagePropertyAsXML(String property,
    		boolean keepXMLDeclaration)
            throws XQServiceException;

    // Routing Expressions
    public String getRoutingExpressionValue(Expression xpathExpr) 
    		throws XQServiceException;

    /**
     * The Expression comes from the esb expression package and is evaluated against the current
     * message, with the same declaration flag as the other XML getters.
     */
    public String getRoutingExpressionAsXML(Expression xpathExpr,
    		boolean keepXMLDeclaration) 
    		throws XQServiceException;

    /**
     * Unlike the other XML getters, this one takes only an index, with no String overload and no
     * declaration flag.
     */
    public String getXQMessageAsXML(int partIndex) 
			throws XQServiceException;

    //
    // Log utility function
    public void log(int logLevel, String logmsg) throws XQServiceException;
    
}
