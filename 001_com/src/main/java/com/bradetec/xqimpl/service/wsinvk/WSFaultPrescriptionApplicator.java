/*
 * Turns a WSExecutionFaultException into fault output for an ESB service context according to its
 * fault option. The exception's XML becomes a text/xml part tagged with FAULT_MSG_ID, and that
 * part is either prepended to the original message or placed in a fresh message. The result goes
 * to the fault list or the outgoing list; for the RME option it is sent to the rejected-message
 * endpoint instead. Any failure while building or adding the part is rethrown as
 * XQServiceException.
 */
package com.bradetec.xqimpl.service.wsinvk;

import com.bradetec.esb.message.rme.IRMEMessage;
import com.bradetec.esb.message.rme.RMEMessageFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.util.log.XQLogImpl;

public final class WSFaultPrescriptionApplicator
{
    private static XQLog log = XQLogImpl.getCategoryLog(32);

    public static void applyFaultHandlingPrescription(XQServiceContext context,
                                                      XQMessage message,
                                                      WSExecutionFaultException wsefe,
                                                      String sender)
            throws XQServiceException
    {
        // Only four option values are handled; any other value leaves the context untouched and
        // returns normally.
        if (wsefe.getFaultOption() == WSInvocationScriptConstants.FAULT_MSG_WITH_ORIG) {

            try {
                XQPart part = message.createPart(wsefe.getAsXML(),"text/xml");
                part.setContentId(WSInvocationScriptConstants.FAULT_MSG_ID);
                // Index 0 puts the fault description ahead of the original parts, so readers of
                // the fault find it first.
                message.addPartAt(part,0);
                context.addFault(message);
            }
            catch (Exception e) {
                throw new XQServiceException(e);
            }
        }
        else if (wsefe.getFaultOption() == WSInvocationScriptConstants.FAULT_MSG_WITH_ORIG_TO_OUTBOX) {

            try {

                XQPart part = message.createPart(wsefe.getAsXML(),"text/xml");
                part.setContentId(WSInvocationScriptConstants.FAULT_MSG_ID);
                message.addPartAt(part,0);
                // Same fault part as above, but the message goes to the outgoing list rather than
                // the fault list.
                context.addOutgoing(message);
            }
            catch (Exception e) {
                throw new XQServiceException(e);
            }
        }
        else if (wsefe.getFaultOption() == WSInvocationScriptConstants.FAULT_MSG_NO_ORIG) {

            // The original parts are dropped: only the fault part goes into a newly created
            // message.
            XQMessageFactory xqMsgFactory = context.getMessageFactory();
            XQMessage xqFaultMsg = xqMsgFactory.createMessage();

            try {
                XQPart part = message.createPart(wsefe.getAsXML(),"text/xml");
                part.setContentId(WSInvocationScriptConstants.FAULT_MSG_ID);
                xqFaultMsg.addPartAt(part,0);
                context.addFault(xqFaultMsg);
            }
            catch (Exception e) {
                throw new XQServiceException(e);
            }
        }
        else if (wsefe.getFaultOption() == WSInvocationScriptConstants.RME_MSG_WITH_ORIG) {

            try {
                // The boolean result is ignored, so a failed send is only logged inside
                // sendMessageToRME and does not raise here.
                sendMessageToRME(context, wsefe.getAsXML(), message, WSInvocationScriptConstants.FAULT_MSG_CODE, sender);
            }
            catch (Exception e) {
                throw new XQServiceException(e);
            }
        }
    }

    /**
     * This method will handle sending rejected messages to the RejectedMessageEndpoint.
     * Returns false and logs the failure if the message could not be sent.
     */
    protected static boolean sendMessageToRME(XQServiceContext serviceContext, String rmeData, XQMessage message, String code, String sender)
    {
        // Stays false unless both creation and send complete.
        boolean ret = false;

        try
        {
            IRMEMessage rmeMessage = RMEMessageFactory.createInstance(serviceContext, rmeData, message, code);
            rmeMessage.send(sender,
                    serviceContext.getParameters(),
                    serviceContext.getQoS(),
                    EndpointManager.getInvocationEndpointRegistry());
            ret = true;
        }
        catch (Throwable e)
        {
            log.logInformation("Message Rejected, rejected message could not be created for " + sender);
            log.logInformation(e);
            log.logInformation("Cause of rejected message: " + code);
            log.logInformation(rmeData);
        }

        return ret;
    }
}
