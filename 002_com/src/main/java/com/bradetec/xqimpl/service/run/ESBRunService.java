package com.bradetec.xqimpl.service.run;

import com.bradetec.esb.run.impl.RunContext;
import com.bradetec.esb.run.impl.util.RunUtils;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.envelope.AbstractAddressImpl;
import com.bradetec.xqimpl.envelope.XQProcessAddressImpl;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.ClassLoaderManager;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.URLUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.Properties;

import org.xml.sax.InputSource;

/**
 * The run service (service type ESBRunServiceType, dev.Run). A run client sends the message of a
 * run to its entry endpoint with the run's settings in the part SonicESB.RUN_SERVICE_PROPS (header
 * RUN_TYPE) and the run's context in the part SonicESB.RUN_CONTEXT_PART_CONTENT_ID. The service
 * takes both parts off the message, gives the message its run context back (sideband properties
 * SonicESB.RUN_CONTEXT_PART_CONTENT_ID and SonicESB.JERI_UUID, from the header
 * SonicESB.REMOTE_JERI_UUID), and sends it on as a one-step process to what the run tests; the
 * address comes from the creator that ESBRunService.properties names for the run type. The process
 * exits, faults and rejects to the run's RUN_EXIT_ENDPOINT, RUN_FAULT_ENDPOINT and RUN_RME_ENDPOINT
 * (REPLY_TO: the run's reply queue). A run the service cannot address gets a fault there.
 */
public class ESBRunService implements XQService
{
    private static final String RUN_SERVICE_PROPS = "SonicESB.RUN_SERVICE_PROPS";

    private XQLog m_log;
    /**
     * Maps each run type to the class name of its address creator. Anything after a ';' in the
     * value is dropped.
     */
    private final Properties m_creators = new Properties();

    public void init(XQInitContext context) throws XQServiceException
    {
        m_log = context.getLog();
        try
        {
            InputStream in = URLUtil.getInputStream(new URL(ClassLoaderManager.s_runServicePropsLocation));
            // A missing stream is reported with its location. The catch below rethrows that
            // exception as it is, so it is not wrapped again.
            if (in == null)
                throw new XQServiceException("Unable to load properties file at: " + ClassLoaderManager.s_runServicePropsLocation);
            try
            {
                m_creators.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch (XQServiceException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new XQServiceException("Error reading properties from : " + ClassLoaderManager.s_runServicePropsLocation, e);
        }
    }

    public void service(XQServiceContext context) throws XQServiceException
    {
        while (context.hasNextIncoming())
        {
            XQMessage message = context.getNextIncoming().getMessage();
            // Created before the try so that answerFault can pick the fault endpoint from whatever
            // settings were loaded. Empty settings fall back to REPLY_TO.
            Properties props = new Properties();
            // Stays null until retrieved, so a fault raised earlier carries no run context.
            byte[] runContext = null;
            try
            {
                if (!message.doesPartExist(RUN_SERVICE_PROPS))
                    throw new XQServiceException("The message carries no run settings (part " + RUN_SERVICE_PROPS + ")");
                XQPart settings = message.getPart(RUN_SERVICE_PROPS);
                // RUN_TYPE is read before the part is removed.
                String runType = settings.getHeader().getValue("RUN_TYPE");
                // The part content is read as bytes in Properties format, which is ISO 8859-1.
                props.load(new ByteArrayInputStream((byte[]) settings.getContent()));
                // The settings part is removed so the message reaches the target without it.
                message.removePart(RUN_SERVICE_PROPS);
                runContext = RunUtils.retrieveRunContext(message);
                if (runContext != null)
                {
                    XQMessageInternal internal = (XQMessageInternal) message;
                    // DebugInternalStepInterceptor reads this sideband property to report steps to
                    // the run.
                    internal.addSidebandProperty(RunContext.RUN_CONTEXT_PART_CONTENT_ID, RunUtils.unserializeRunContext(runContext));
                    internal.addSidebandProperty("SonicESB.JERI_UUID", message.getStringHeader("SonicESB.REMOTE_JERI_UUID"));
                }

                // String.valueOf turns a missing RUN_TYPE header into the key "null", so such a
                // run finds no creator unless the file maps that key.
                String creator = m_creators.getProperty(String.valueOf(runType));
                if (creator == null)
                    throw new XQServiceException("The run service runs no run of type " + runType);
                // For example, "a.b.Creator; note" becomes "a.b.Creator", and trim drops any
                // surrounding spaces.
                if (creator.indexOf(';') != -1)
                    creator = creator.substring(0, creator.indexOf(';'));
                // A new creator is made for each message, loaded and initialized through the
                // context class loader. It needs a public no-argument constructor.
                AbstractAddressCreator addressCreator = (AbstractAddressCreator)
                    Class.forName(creator.trim(), true, Thread.currentThread().getContextClassLoader()).newInstance();
                XQEnvelope envelope = addressCreator.setupEnvelope(message, context, props);

                // Only the first address is used. If it is not a process address the cast fails
                // and the run gets a fault.
                XQProcessAddressImpl target = (XQProcessAddressImpl) envelope.getAddresses().next();
                String runtimeParams = props.getProperty("SERVICE_RUNTIME_PARAMS");
                // SERVICE_RUNTIME_PARAMS holds XML text that is parsed and added to the target; a
                // parse error faults the run.
                if (runtimeParams != null && target instanceof AbstractAddressImpl)
                {
                    ((AbstractAddressImpl) target).addRuntimeParams(DOMUtils.getDocumentBuilder()
                        .parse(new InputSource(new StringReader(runtimeParams))).getDocumentElement());
                    ((AbstractAddressImpl) target).resetItineraryElement();
                }
                // Exit endpoints the creator set are dropped, so the process exits only to the
                // run's endpoint.
                target.removeAllExitEndpoints();
                target.addExitEndpoint(runEndpoint(context, message, props, "RUN_EXIT_ENDPOINT"));
                target.setFaultAddress(runEndpoint(context, message, props, "RUN_FAULT_ENDPOINT"));
                target.setRMEAddress(runEndpoint(context, message, props, "RUN_RME_ENDPOINT"));
                context.addOutgoing(envelope);
            }
            catch (Exception e)
            {
                m_log.logError("The run service could not run a message: " + e.getMessage());
                m_log.logDebug(e);
                // Each message has its own catch, so a failing run does not stop the messages
                // after it.
                answerFault(context, message, props, runContext, e);
            }
        }
    }

    /**
     * The endpoint a run names in its settings; REPLY_TO (the default) is the reply queue of the run's
     * message, so that the messages a service makes anew reach the run too.
     */
    private static XQAddress runEndpoint(XQServiceContext context, XQMessage message, Properties props, String name) throws Exception
    {
        // An unset name means REPLY_TO. When the message has no reply queue, "REPLY_TO" itself is
        // passed to the address factory as an endpoint name.
        String endpoint = props.getProperty(name, "REPLY_TO");
        if ("REPLY_TO".equals(endpoint) && message.getReplyTo() != null)
            return message.getReplyTo();
        return context.getAddressFactory().createAddress(endpoint, 0);
    }

    /** The run learns why its message did not run: a fault with the error to its fault endpoint. */
    private void answerFault(XQServiceContext context, XQMessage message, Properties props, byte[] runContext, Exception e)
        throws XQServiceException
    {
        try
        {
            XQMessage fault = context.getMessageFactory().createMessage();
            fault.setStringHeader("SonicESB.Fault.Name", "RunServiceFault");
            // String.valueOf keeps an exception without a message from failing here; the part then
            // reads "null".
            fault.addPart(fault.createPart(String.valueOf(e.getMessage()), "text/plain"));
            if (runContext != null)
                RunUtils.addFaultRunContextPart(fault, runContext);
            context.addFault(context.getEnvelopeFactory().createTargetedEnvelope(runEndpoint(context, message, props, "RUN_FAULT_ENDPOINT"), fault));
        }
        catch (Exception cannotAnswer)
        {
            // If the fault cannot be sent, the original error is thrown, not the one raised while
            // answering.
            throw new XQServiceException(e);
        }
    }

    public void destroy()
    {
    }
}
