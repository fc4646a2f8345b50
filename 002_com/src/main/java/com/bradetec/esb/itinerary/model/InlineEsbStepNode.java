/*
 * Base class for steps that run inside the engine instead of being sent to a service. execute
 * fills parameters through populateXQParameters and then runs the subclass's executeInline. Any
 * exception from executeInline becomes a new RME-tagged token that carries an RMEMessage. RME and
 * FAULT tokens are returned as they are. Otherwise the count of next addresses decides the route:
 * exit endpoints for zero, one destination for one, or a CompositeToken fan-out for several. A
 * tracking message follows when the instance has a tracker.
 */
package com.bradetec.esb.itinerary.model;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.ItineraryException;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.process.model.ActivityGroup;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.process.model.impl.DataToken;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.service.RMEMessage;

import java.util.HashSet;
import java.util.Set;

public abstract class InlineEsbStepNode extends EsbStepNode
{
    public InlineEsbStepNode(String id, String stepName, ActivityGroup parent, String internalServiceName)
    {
        super(id, parent);
        initEndpointRef(stepName, internalServiceName);
    }

    private void initEndpointRef(String stepName, String internalServiceName)
    {
        // The endpoint address combines the subclass's internal service name with the step name.
        setEndpointRef(new XQAbstractAddressImpl(internalServiceName, 1, stepName));
    }

    @Override
    public Token execute(Token token)
    {
        XQProcessInstance procInstance = (XQProcessInstance) token.getProcessInstance();
        EsbMessageExchange mex = (EsbMessageExchange) token.getData();

        try
        {

            // Parameters are placed on the exchange before executeInline runs.
            populateXQParameters(mex);

            try
            {
                token = executeInline(token);
            }
            catch (Exception exception)
            {
                try
                {
                    // The RME message is built from the exception together with the exchange's RME
                    // address, message factory, input message and parameters.
                    RMEMessage rmeMessage = new RMEMessage(exception, mex.getRMEAddress(), mex.getMessageFactory(),
                            mex.getInputMessage(), mex.getXQParameters(), "XQ_SERVICE_EXCEPTION");

                    // A cloned exchange carries the RME message, with the original input message
                    // and dispatcher set explicitly. A new DataToken owned by this node replaces
                    // the failed token.
                    EsbMessageExchange newMex = (EsbMessageExchange) mex.clone();

                    newMex.setInputMessage(mex.getInputMessage());
                    newMex.setRMEMessage(rmeMessage);
                    newMex.setXQDispatcher(mex.getXQDispatcher());

                    Token rmeToken = new DataToken(this, token.getProcessInstance(), newMex);
                    rmeToken.tagType(Token.Type.RME);

                    token = rmeToken;

                }
                catch (Exception rmeException)
                {
                    // A failure while building the RME becomes an ItineraryException, which the
                    // outer catch passes to handleException.
                    throw new ItineraryException(rmeException, "Error creating RME.", token);
                }

            }

            // RME and FAULT tokens, whether returned by executeInline or built above, skip address
            // computation and tracking.
            if (token.isTokenOfType(Token.Type.RME, false) || token.isTokenOfType(Token.Type.FAULT, false))
            {
                return token;
            }

            // The exchange is re-read because executeInline may return a token carrying different
            // data.
            mex = (EsbMessageExchange) token.getData();

            // if successful, determine where the next address is
            Set<XQAddress> nextAddresses = new HashSet<XQAddress>();
            procInstance.computeNextAddresses(this, nextAddresses, token);
            int nAddr = nextAddresses.size();
            // With no next addresses, the exit endpoints are filled in for the token.
            if (nAddr == 0)
            {
                // this is the end node, and so the output message from
                // the Mex is the ultimate result of the process
                procInstance.populateExitEndpoints(nextAddresses, token);
            }
            else if (nAddr == 1)
            {
                mex.setDestinationAddress(nextAddresses.iterator().next());
            }
            else
            {
                // With several addresses the composite replaces the token. The local mex still
                // refers to the original exchange, whose destination is left unchanged, so
                // tracking reports that exchange.
                token = CompositeToken.createCompositeToken(this, token, mex, nextAddresses);
            }


            if (procInstance.getprocessTracker() != null) {
                procInstance.getprocessTracker().sendTrackingMessage("SERVICE_EXIT", mex.getInputMessage(), mex.getDestinationAddress(), mex, 2);
            }
        }
        catch (Throwable t)
        {
            // Any throwable goes to EsbStepNode.handleException, and the token held at that moment
            // is then returned.
            EsbStepNode.handleException(t, this, token, mex);

        }

        return token;
    }

    protected abstract Token executeInline(Token token) throws Exception;
    protected abstract void populateXQParameters(EsbMessageExchange mex);

}
