package com.bradetec.xqimpl.service;

import com.bradetec.esb.message.rme.IRMEMessage;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.SOAPUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Rejected-message (RME) payload: built from an exception or a text message when a step fails, or
 * rebuilt from an incoming message's RME part and headers.
 */
public class RMEMessage extends SOAPEventMessage implements IRMEMessage
{
    private Throwable m_throwable = null;

    // default rejected code so if not set on the message then XQ_SERVICE_EXCEPTION is assumed.
    private String m_rejectedCode = "XQ_SERVICE_EXCEPTION";
    private String m_rmeMessage = null;
    private String m_processName = null;
    private String m_topLevelProcessName = null;
    private String m_stepName = null;
    private String m_hostName = null;
    private String m_containerName = null;
    private String m_svcAppName = null;
    private String m_rmeMsgContents = null;
    private String m_globalRejectedCode = null;
    private String m_globalRejectedDetails = null;

    private XQParameters m_environment = null;

    public static final String RME_BODY_NAME = "rejectedMessageInfo";
    private static final String REJECTED_CODE_NAME = "rejectedCode";
    private static final String REJECTED_LOCATION_NAME = "rejectedLocation";
    private static final String REJECTED_DETAILS_NAME = "rejectedDetails";
    private static final String GLOBAL_REJECTED_CODE_NAME = "globalRejectedCode";
    private static final String GLOBAL_REJECTED_DETAILS = "globalRejectedDetails";


    public static final String HEADER_REJECTED_PROCESS = "SonicESB.RME.Process";
    public static final String HEADER_REJECTED_TOP_PROCESS = "SonicESB.RME.TopProcess";
    public static final String HEADER_REJECTED_STEP = "SonicESB.RME.Step";
    public static final String HEADER_REJECTED_HOST = "SonicESB.RME.Host";
    public static final String HEADER_REJECTED_CONTAINER = "SonicESB.RME.XQContainer";
    public static final String HEADER_REJECTED_SERVICE = "SonicESB.RME.XQService";
    public static final String HEADER_REJECTED_DETAILS = "SonicESB.RME.Message";
    public static final String HEADER_REJECTED_CODE = "SonicESB.RME.Code";

    public static final String RME_CONTENT_ID = "SonicESB.RME";


    /**
     * Constructor when an exception generates the RME
     * @param th
     * @param address
     */
    public RMEMessage(Throwable th, XQAddress address, XQMessageFactory xqMessageFactory, XQMessage message, XQParameters environment, String rejectedCode)
    {
        // The superclass receives address, factory and message before extractFromParams fills in
        // the location fields.
        super(address, xqMessageFactory, message);
        
        m_throwable = th;
        m_environment = environment;
        m_rejectedCode = rejectedCode;
        
        extractFromParams(environment);
    }

    /**
     * sets the processname etc... from the environment 
     * @param environment
     */
    private void extractFromParams(XQParameters environment)
    {
        if (null != environment)
        {
            // The second argument 1 is passed unchanged to every lookup; any name that is absent
            // may leave its field null.
            m_containerName = environment.getParameter("SonicXQ.ContainerName", 1);
            m_svcAppName = environment.getParameter("SonicXQ.ApplicationName", 1);
            m_topLevelProcessName = environment.getParameter("SonicXQ.TopLevelProcessName", 1);
            m_processName = environment.getParameter("SonicXQ.ProcessName", 1);
            m_stepName = environment.getParameter("SonicXQ.ProcessStep", 1);
        }
        // The host is always taken from the local container, even when environment is null.
        m_hostName = XQContainer.getLocation();
    }

    /**
     * Creates a RMEMessage using a message string 
     * @param rmeMessage The message to use for the RMEMessage
     * @param address The address to use
     * @param message The inbound message
     * @throws XQMessageException
     */
    public RMEMessage(String rmeMessage, XQAddress address, XQMessageFactory xqMessageFactory, XQMessage message, XQParameters environment, String rejectedCode)
        throws XQMessageException
    {
        super(address, xqMessageFactory, message);
        // Checked only after super() has run with the null address, because the Java constructor
        // must call super first.
        if (address == null)
        {
            throw new XQMessageException("Error creating RME message as the RME address is null");
        }
        m_rmeMessage = rmeMessage;
        m_environment = environment;
        m_rejectedCode = rejectedCode;
        
        extractFromParams(environment);
    }

    
    /**
     * Construct the RMEMessage from the message (SOAP message) and the relavant RME part.
     * @param xqSOAPEnvelopePart
     * @param xqIncomingMessage
     * @throws XQMessageException
     */
    public RMEMessage(XQPart xqSOAPEnvelopePart, XQMessage xqIncomingMessage) throws XQMessageException
    {
        // No address or factory is given, so a message built this way is read from rather than
        // sent.
        super(null, null, xqIncomingMessage);
        init(xqSOAPEnvelopePart, xqIncomingMessage);
    }

    protected final void init(XQPart xqSOAPEnvelopePart, XQMessage xqIncomingMessage) throws XQMessageException
    {
        // the caller should have checked if the part is an RME part!

        // Extract out the RME part contents.
        m_rmeMsgContents = (String)xqSOAPEnvelopePart.getContent();
        
        // These literals equal the HEADER_REJECTED_* constants written by serializeHeaders; the
        // two must stay in step. A header that is absent can overwrite the default rejected code.
        m_processName = xqIncomingMessage.getStringHeader("SonicESB.RME.Process");
        m_topLevelProcessName = xqIncomingMessage.getStringHeader("SonicESB.RME.TopProcess");
        m_stepName = xqIncomingMessage.getStringHeader("SonicESB.RME.Step");
        m_hostName = xqIncomingMessage.getStringHeader("SonicESB.RME.Host");
        m_containerName = xqIncomingMessage.getStringHeader("SonicESB.RME.XQContainer");
        m_svcAppName = xqIncomingMessage.getStringHeader("SonicESB.RME.XQService");
        m_rmeMessage = xqIncomingMessage.getStringHeader("SonicESB.RME.Message");
        m_rejectedCode = xqIncomingMessage.getStringHeader("SonicESB.RME.Code");
    }

    /**
     * Element order is code, location, details, then the optional global code and details. A
     * details element is always added, but it is empty when there is neither a throwable nor a
     * message.
     */
    protected Element buildBody()
    {
        Element rejectedMessageInfoElement = m_document.createElementNS("http://www.bradetec.com/sonicxq",
            "xq:" + RME_BODY_NAME);

        // rejectedCodeElement
        Element rejectedCodeElement = m_document.createElement(REJECTED_CODE_NAME);

        Text rejectedCodeText = m_document.createTextNode(m_rejectedCode);

        rejectedCodeElement.appendChild(rejectedCodeText);

        rejectedMessageInfoElement.appendChild(rejectedCodeElement);


        // rejectedLocationElement
        Element rejectedLocationElement = m_document.createElement(REJECTED_LOCATION_NAME);

        buildLocation(rejectedLocationElement);

        rejectedMessageInfoElement.appendChild(rejectedLocationElement);

        // rejectedDetailsElement
        Element rejectedDetailsElement = m_document.createElement(REJECTED_DETAILS_NAME);

        // A throwable takes precedence over m_rmeMessage, so setRejectedDetails has no effect on
        // the body when this instance was built from an exception.
        if (m_throwable != null)
        {
            Text rejectedDetailsText = m_document.createTextNode(getStackTrace(m_throwable));
            rejectedDetailsElement.appendChild(rejectedDetailsText);
        }
        else if (m_rmeMessage != null)
        {
            Text rejectedDetailsText = m_document.createTextNode(this.m_rmeMessage);
            rejectedDetailsElement.appendChild(rejectedDetailsText);
        }

        rejectedMessageInfoElement.appendChild(rejectedDetailsElement);

        if (null != m_globalRejectedCode)
        {
            // globalRejectedCodeElement
            Element globalRejectedCodeElement = m_document.createElement(GLOBAL_REJECTED_CODE_NAME);

            Text globalRejectedCodeText = m_document.createTextNode(m_globalRejectedCode);

            globalRejectedCodeElement.appendChild(globalRejectedCodeText);

            rejectedMessageInfoElement.appendChild(globalRejectedCodeElement);
        }

        if (null != m_globalRejectedDetails)
        {
            // globalRejectedDetailsElement
            Element globalRejectedDetailsElement = m_document.createElement(GLOBAL_REJECTED_DETAILS);

            Text globalRejectedCodeText = m_document.createTextNode(m_globalRejectedDetails);

            globalRejectedDetailsElement.appendChild(globalRejectedCodeText);

            rejectedMessageInfoElement.appendChild(globalRejectedDetailsElement);
        }


        return rejectedMessageInfoElement;
    }

    private void buildLocation(Element rejectedLocationElement)
    {
        // The host is read from the container again here, not from m_hostName, so a host from
        // incoming headers does not reach this attribute.
        rejectedLocationElement.setAttribute("host", XQContainer.getLocation());
        if (null != m_containerName)
            rejectedLocationElement.setAttribute("container", m_containerName);
        if (null != m_svcAppName)
            rejectedLocationElement.setAttribute("serviceApplication", m_svcAppName);
        if (null != m_topLevelProcessName)
            rejectedLocationElement.setAttribute("topLevelProcess", m_topLevelProcessName);
        if (null != m_processName)
            rejectedLocationElement.setAttribute("process", m_processName);
        if (null != m_stepName)
            rejectedLocationElement.setAttribute("step", m_stepName);
    }

    /**
     * Send the message
     * @param senderName
     * @param parameters
     * @param qos
     * @param endpointRegistry
     * @throws IOException
     */
    public void send(String senderName, XQParameters parameters, XQQualityofService qos, IEndpointRegistry endpointRegistry) throws IOException, XQEndpointException, Exception, Throwable
    {
        buildMessage();
        
        // buildMessage must run first so that m_message holds the built body before it is
        // dispatched.
        RejectedMessageDispatcher.send(m_message, m_address, parameters, qos, endpointRegistry, m_messageFactory, senderName, null);
    }

    protected String getContentId()
    {
        return RME_CONTENT_ID;
    }



    /**
     * Checks if the <code>XQMessage</code> object contains an RME.
     * @param message
     * @return
     */
    public static boolean isRME(XQMessage message) throws XQMessageException
    {
        // if there is an RMEMessage part in the message then probably there is an RME.
        Element RMEPart = getSoapPart(message);
        // Returns true only when the SOAP part contains a rejectedMessageInfo element in the
        // sonicxq namespace.
        if (RMEPart != null)
        {
            NodeList nodes = RMEPart.getElementsByTagNameNS("http://www.bradetec.com/sonicxq", RME_BODY_NAME);
            if ((nodes != null) && (nodes.getLength()) > 0)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Gets the name of the process that wrote the RME message.
     * @return String
     */
    public String getProcessName()
    {
        return m_processName;
    }

    /**
     * Returns the name of the top level process
     */
    public String getToplevelProcessName()
    {
        return this.m_topLevelProcessName;
    }


    /**
     * Gets the name of the process step which wrote the RME message.
     * @return String
     */
    public String getStepName()
    {
        return m_stepName;
    }

    /**
     * Returns the name of the host (or IP address) where the message was generated.
     * @return String
     */
    public String getHostName()
    {
        return m_hostName;
    }

    /**
     * Returns the name of the container where the RME message originated.
     * @return String
     */
    public String getContainerName()
    {
        return m_containerName;
    }

    /**
     * Return the name of the Service Application which published the RME message.
     * @return String
     */
    public String getServiceApplicationName()
    {
        return m_svcAppName;
    }

    /**
     * Returns the reason for the failure
     *
     * @return String
     */
    public String getRejectedDetails()
    {
        return m_rmeMessage;
    }

    public void setRejectedDetails(String rejectedDetails)
    {
        m_rmeMessage = rejectedDetails;
    }

    /**
     * Returns the rejected code
     *
     * @return String - the rejected code
     */
    public String getRejectedCode()
    {
        return m_rejectedCode;
    }

    public void setRejectedCode(String rejectedCode)
    {
        m_rejectedCode = rejectedCode;
    }

    /**
     * Add an RME part to the incoming message
     *
     * @param inputMessage  The message for which RME part is to be added
     * @param rmePartIndex  the index at which to create the RME part
     * @param contentType   type of content
     * @param contentID    name of the part
     */
    public void addRMEPart(final XQMessage inputMessage, final int rmePartIndex, final String contentType, final String contentID) throws IOException
    {
        // Contents kept from an incoming RME part are reused exactly; otherwise this message is
        // serialized as a SOAP envelope.
        String soapContent = m_rmeMsgContents;

        // Without stored part contents, serialize this RME as a SOAP envelope.
        if (soapContent == null)
        {
            StringWriter writer = new StringWriter();
            SOAPUtils.writeSOAPEnvelope(writer, this);
            soapContent = writer.toString();
        }

        try
        {
            // The serialized envelope is built before this check, so the check does not keep it
            // from being built.
            if (m_bodyElement == null && m_rmeMsgContents == null)
            {
                throw new IllegalArgumentException("Message body is null!");
            }

            XQPart xqMessagePart = inputMessage.createPart(soapContent, contentType);
            xqMessagePart.setContentId(contentID);
            inputMessage.addPartAt(xqMessagePart, rmePartIndex);
        }
        catch (XQException cte)
        {
            String errorMessage = "Error creating RME message: " + cte.getMessage();
            throw new IllegalArgumentException(errorMessage);
        }
    }

    /**
     * Set the message
     *
     * @param inputMessage  The assigned inputMessage
     */
    public void setMessage(final XQMessage inputMessage)
    {
        m_message = inputMessage;
    }

    /**
     * Set the headers for the incoming message
     *
     * @param   inputMessage    The message to use
     */
    public void serializeHeaders(final XQMessage inputMessage)
    {
        try
        {
            inputMessage.setStringHeader(HEADER_REJECTED_PROCESS, m_processName);
            inputMessage.setStringHeader(HEADER_REJECTED_TOP_PROCESS, m_topLevelProcessName);
            inputMessage.setStringHeader(HEADER_REJECTED_STEP, m_stepName);
            inputMessage.setStringHeader(HEADER_REJECTED_HOST, m_hostName);
            inputMessage.setStringHeader(HEADER_REJECTED_CONTAINER, m_containerName);
            inputMessage.setStringHeader(HEADER_REJECTED_SERVICE, m_svcAppName);
            // m_rmeMessage takes precedence here, the reverse of buildBody. If both it and
            // m_throwable are null, the resulting exception is swallowed below and the remaining
            // headers are left unset.
            inputMessage.setStringHeader(HEADER_REJECTED_DETAILS, (m_rmeMessage != null) ? m_rmeMessage : getStackTrace(m_throwable));
            inputMessage.setStringHeader(HEADER_REJECTED_CODE, m_rejectedCode);
        }
        catch (Throwable ignored)
        {
        }
    }

    private String getStackTrace(Throwable ex)
    {
        StringWriter sw = new StringWriter();
        PrintWriter wr = new PrintWriter(sw);
        ex.printStackTrace(wr);
        return sw.toString();
    }

    /**
     * Removes the headers that serializeHeaders writes; any failure part-way leaves the remaining
     * headers in place.
     */
    public void removeHeaders(final XQMessage inputMessage)
    {
        try
        {
            inputMessage.removeHeader(HEADER_REJECTED_PROCESS);
            inputMessage.removeHeader(HEADER_REJECTED_TOP_PROCESS);
            inputMessage.removeHeader(HEADER_REJECTED_STEP);
            inputMessage.removeHeader(HEADER_REJECTED_HOST);
            inputMessage.removeHeader(HEADER_REJECTED_CONTAINER);
            inputMessage.removeHeader(HEADER_REJECTED_SERVICE);
            inputMessage.removeHeader(HEADER_REJECTED_DETAILS);
            inputMessage.removeHeader(HEADER_REJECTED_CODE);
        }
        catch (Throwable ignored)
        {
        	// do nothing
        }
    }

    public XQParameters getParams()
    {
        return this.m_environment;
    }

    public void setGlobalRMEDetails(String globalRMECode, String globalRMEDetails)
    {
        this.m_globalRejectedCode = globalRMECode;
        this.m_globalRejectedDetails = globalRMEDetails;
    }

    /**
     * Resets the RME contents.
     */
    public void resetContents(XQAddress address)
    {
        m_document = DOMUtils.createDocument();
        m_address = address;
    }
}
