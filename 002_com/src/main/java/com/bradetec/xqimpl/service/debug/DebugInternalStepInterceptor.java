package com.bradetec.xqimpl.service.debug;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.esb.itinerary.engine.XQProcessInstance;
import com.bradetec.esb.process.model.ActivityNode;
import com.bradetec.esb.process.model.Token;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RunContext;
import com.bradetec.esb.run.handlers.service.ESBServiceLocationFactory;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.service.ProcessEntryStepServiceContext;
import com.bradetec.xqimpl.service.XQMessageInternal;

/**
 * The run and debug service of the internal steps of a process (exit, fault, terminate, throw,
 * rethrow, resubmit), which a test container hosts. RunDebugUtil hands it the exchange of such a
 * step with the step's TOKEN and NODE as sideband properties of the message. When the message
 * carries a run context, the step is reported to the run as a process step before it runs and
 * after (breakpoints and steps of the run apply there); the step itself runs in between (its
 * second pass through RunDebugUtil), and the token it yields is handed back to the exchange as
 * TOKEN.
 */
public class DebugInternalStepInterceptor implements XQService
{
    private XQLog m_log;

    public void init(XQInitContext initial) throws XQServiceException
    {
        m_log = initial.getLog();
    }

    public void service(XQServiceContext context) throws XQServiceException
    {
        while (context.hasNextIncoming())
        {
            XQMessageInternal message = (XQMessageInternal) context.getNextIncoming().getMessage();
            // RunDebugUtil puts both of these on the message. Without them the step cannot be run.
            Token token = (Token) message.getSidebandProperty("TOKEN");
            ActivityNode node = (ActivityNode) message.getSidebandProperty("NODE");
            if (token == null || node == null)
                throw new XQServiceException("The message is not at an internal step of a process");
            EsbMessageExchange mex = token.getData();
            XQMessageInternal input = (XQMessageInternal) mex.getInputMessage();
            // The run context sits on the exchange's input message, not on the message this
            // service received.
            RunContext runContext = (RunContext) input.getSidebandProperty("SonicESB.RUN_CONTEXT_PART_CONTENT_ID");
            String processName = ((XQProcessInstance) token.getProcessInstance()).getProcessDefinition().getProcessName();
            m_log.logDebug("Debug Internal Step Interceptor called for Process '" + processName + "' @ step '" + node.getDisplayName() + "'");

            if (runContext != null)
            {
                Location location = ESBServiceLocationFactory.createBeforeProcessLocation(processName, node.getDisplayName());
                // The frame pushed here is popped in finally, so the run's frame stack stays
                // balanced even when the step throws.
                runContext.push(location);
                try
                {
                    if (!ServiceContextProcessor.processServiceContext(location, runContext, stepContext(mex)))
                    {
                        // the run's requests failed here: the step sends nothing on
                        mex.setDestinationAddress(null);
                        token.tagType(Token.Type.NULL);
                    }
                    // The step still runs when the before-location processing failed; only its
                    // destination and token type were cleared.
                    Token result = node.execute(token);
                    location = ESBServiceLocationFactory.createAfterProcessLocation(processName, node.getDisplayName());
                    // The after-location replaces the frame rather than pushing a new one, so the
                    // single pop in finally still matches.
                    runContext.replaceCurrentFrame(location);
                    // The result is not checked, because the step has already run.
                    ServiceContextProcessor.processServiceContext(location, runContext, stepContext(mex));
                    // The resulting token goes back on the exchange's input message as TOKEN,
                    // where the caller reads it.
                    input.addSidebandProperty("TOKEN", result);
                }
                finally
                {
                    runContext.pop();
                }
            }
            else
            {
                // Without a run context the step just runs, and nothing is reported.
                input.addSidebandProperty("TOKEN", node.execute(token));
            }
        }
    }

    private static ProcessEntryStepServiceContext stepContext(EsbMessageExchange mex)
    {
        // An exchange without an endpoint context gets an empty entry endpoint name.
        return new ProcessEntryStepServiceContext(mex.getInputMessage(), mex.getDestinationAddress(),
            mex.getEndpointContext() != null ? mex.getEndpointContext().getEntryEndpointName() : "", mex.getXQParameters());
    }

    public void destroy()
    {
    }
}
