/*
 * ESB service that runs a web-service invocation script on the first incoming message, using the
 * context parameters. A successful result is forwarded only when the default envelope built for it
 * has addresses. Script faults go to WSFaultPrescriptionApplicator; other failures surface as
 * XQServiceException.
 */
package com.bradetec.xqimpl.service.wsinvk;

import com.bradetec.esb.run.RunRuntimeException;
import com.bradetec.xq.XQDisableLookingGlass;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQException;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.script.ScriptEngineException;
import com.bradetec.xqimpl.util.log.XQLogImpl;

public class WSInvocationComponent implements XQService, XQDisableLookingGlass
{
    private static XQLog log = XQLogImpl.getCategoryLog(32);

    public void init(XQInitContext initial) throws XQServiceException
    {
    }

    public void service(XQServiceContext context) throws XQServiceException
    {
        log.logDebug("WSInvocationComponent called.");
        // The single-argument constructor marks the engine as running in the container, even with
        // a null component context.
        WSInvocationScriptEngine wsSE = new WSInvocationScriptEngine(null);
        XQEnvelope envelope = context.getFirstIncoming();
        XQMessage message = envelope.getMessage();
        XQEnvelopeFactory factory = context.getEnvelopeFactory();
        try
        {
            message = wsSE.executeCommand(message, context.getParameters());
            // The envelope is built only to test whether any default address exists; without one
            // the result is silently dropped.
            XQEnvelope result = factory.createDefaultEnvelope(message);
            if (result.getAddresses().hasNext())
            {
                context.addOutgoing(message);
            }
        }
        catch (XQException e)
        {
            throw new XQServiceException(e);
        }
        catch (WSExecutionFaultException wsefe)
        {
            WSFaultPrescriptionApplicator.applyFaultHandlingPrescription(context,
                                                                         message,
                                                                         wsefe,
                                                                         "WSInvocationComponent");
        }
        catch (ScriptEngineException e)
        {
            // Unwraps the linked cause when present, so the service exception reports the
            // underlying error.
            Throwable t = e.getLinkedException();
            if (t!=null)
            {
                throw new XQServiceException(t);
            }
            else
            {
                throw new XQServiceException(e);
            }
        }
        catch (RunRuntimeException e) {
        	// Rethrown unchanged so the general Exception catch below does not wrap it.
        	throw e;
        }
        catch (Exception e)
        {
            throw new XQServiceException(e);
        }
    }

    public void destroy()
    {
        log.logDebug("WSInvocationComponent destroyed.");
    }
}
