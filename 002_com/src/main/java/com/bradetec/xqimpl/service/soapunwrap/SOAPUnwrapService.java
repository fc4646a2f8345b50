/*
 * Turns an incoming SOAP request into plain message parts, one per input part of the WSDL
 * operation the request targets. service finds the WSDL URL from the process config, or else from
 * this service's own config, and loads the WSDL definition and its TypeHelper, which the static
 * caches hold per URL when container caching is on. For each addressed envelope carrying a SOAP
 * message, it parses the envelope and matches an operation through WSDLContext using the
 * SOAPAction header and wsa:Action. It then rewrites the message parts by RPC or document/literal
 * style and adds operation, port type and action headers. Failures go through the fault
 * prescription applicator instead of stopping the loop.
 */
package com.bradetec.xqimpl.service.soapunwrap;

import com.bradetec.xq.XQDisableLookingGlass;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.invkimpl.WSESBInvkException;
import com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap.HRefUtils;
import com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap.SoapBodyFactory;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;
import com.bradetec.xqimpl.invkimpl.wsif.providers.common.RawSoapWSInvocationException;
import com.bradetec.xqimpl.script.Util;
import com.bradetec.xqimpl.script.wsdl.TypeHelper;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.wsinvk.WSExecutionFaultException;
import com.bradetec.xqimpl.service.wsinvk.WSFaultPrescriptionApplicator;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.ws.addressing.AddressingUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.wsdl.Definition;
import javax.wsdl.Part;
import javax.wsdl.WSDLException;
import javax.xml.namespace.QName;

import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.addressing.Action;
import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.wsif.util.WSIFUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class SOAPUnwrapService implements XQService, XQDisableLookingGlass 
{

    /**
     * Shared by every instance; obtained once in the static block below and used only to log
     * part-count mismatches before throwing.
     */
    private static XQLog m_xqLog = null;
    
    static
    {
        m_xqLog = XQLogImpl.getCategoryLog(32);
    }    
    
    /**
     * Nothing to set up: the WSDL and type data are resolved on each service call, with reuse
     * coming only from the static caches.
     */
    @Override
    public void init(XQInitContext initialContext) throws XQServiceException 
    {
    }
        
    @Override
    public void service( XQServiceContext ctx ) throws XQServiceException 
    {
        if (ctx == null) 
        {
            throw new XQServiceException( "Service Context cannot be null." );
        }
        XQParameters params = ctx.getParameters();
        XQProcessContext pctx = ctx.getProcessContext();        
        
        WSDLContext wsdl = null;
        TypeHelper types = null;
        String wurl = null;

        XQConfigManager configManager = XQConfigManager.getInstance(null);
        try
        {
            // A process-level WSDL URL takes priority; a process config without one still falls
            // back to the service config below.
            if (pctx != null)
            {
                XQProcessConfig pcfg = configManager.lookupProcessConfig(pctx.getName());
                wurl = pcfg.getWSDLUrl();
            }

            if (wurl == null)
            {
                String sName = params.getParameter("SonicXQ.ServiceName", 1);
                XQServiceConfig scfg = configManager.lookupServiceConfig(sName);
                wurl = scfg.getWSDLUrl();
                if (wurl == null)
                {
                    throw new XQServiceException("SOAPUnwrapService requires a wsdl");                      
                }
            }
            // Both loads go through the URL-keyed caches, so with caching on the same URL is
            // parsed once per class loader.
            wsdl = determineWSDL(wurl);
            types = getTypeHelper(wurl, wsdl.getDefinition());
        }
        catch(Exception ge)
        {
            // Any lookup or WSDL/schema read failure aborts the whole call before any envelope is
            // consumed.
            throw new XQServiceException(ge);            
        }            
        OperationDetails op;
        XQEnvelope env = null;
        // Each envelope is handled on its own, so a failure in one message is turned into a fault
        // and the loop goes on with the next.
        while (ctx.hasNextIncoming()) 
        {
            env = ctx.getNextIncoming();
            XQMessage message = env.getMessage();
            Iterator addressList = env.getAddresses();
            // Envelopes with no address are neither processed nor passed on as outgoing.
            if (addressList.hasNext()) 
            {
                try 
                {
                    // Messages that fail the SOAP check skip unwrapping but are still forwarded
                    // unchanged below.
                    if (isSOAPMessage(message))
                    {
                        Object contentObj = message.getPart(0).getContent();
                        String content = null;
                        if ( contentObj instanceof byte[]) {
                            content = Util.createStringFromByteArray( (byte[]) contentObj, null );
                        }
                        else {
                            content = (String)contentObj;
                        }
                        SOAPEnvelope requestEnvelope = SoapBodyFactory.createSOAPEnvelope(content);
                        AddressingHeaders ah = new AddressingHeaders(requestEnvelope);
                        // The same addressing headers are reused later by soapUnwrap to copy
                        // wsa:Action into a message header.
                        op = resolveOperation(message, ah, wsdl);
                        if (op == null) 
                        {
                            throw new Exception("Cannot identify the WSDL operation.");
                        }
                        soapUnwrap(params, op, message, requestEnvelope, ah, types);
                    }
                    // Reached only when unwrapping succeeded or was skipped; the envelope carries
                    // the message mutated in place.
                    ctx.addOutgoing(env);
                } 
                catch ( Exception e )
                {
                    try
                    {
                        // The general exception keeps the original as its cause; the raw-SOAP
                        // wrapper is built from it so either fault form can be chosen below.
                        GeneralWSInvocationException gie = new GeneralWSInvocationException(e.getMessage(), null, e);
                        RawSoapWSInvocationException rsie = new RawSoapWSInvocationException(gie);

                        // Both fault settings are read only on this error path, so a missing
                        // parameter shows up only when a message fails.
                        boolean faultAsSOAP = params.getBooleanParameter("com_bradetec_xqimpl_service_soapunwrap_SOAPUnwrapConstants_FAULT_AS_SOAP", 1);                
                        int faultMode = params.getIntParameter("com_bradetec_xqimpl_service_soapunwrap_SOAPUnwrapConstants_FAULT_MSG_MODE", 1);
                        
                        // The choice decides only which invocation exception is wrapped; both
                        // paths hand the same message and the label "SOAPUnwrap" to the
                        // applicator.
                        if (faultAsSOAP)
                        {
                            WSExecutionFaultException wsfeSOAP = new WSExecutionFaultException( new WSESBInvkException(rsie), faultMode );
                            WSFaultPrescriptionApplicator.applyFaultHandlingPrescription( ctx, message, wsfeSOAP, "SOAPUnwrap" );                                            
                        }
                        else
                        {
                            WSExecutionFaultException wsfe = new WSExecutionFaultException( new WSESBInvkException(gie), faultMode );
                            WSFaultPrescriptionApplicator.applyFaultHandlingPrescription( ctx, message, wsfe, "SOAPUnwrap" );                            
                        }
                    }
                    catch(Exception e2)
                    {
                        // If fault handling itself fails, the original processing exception is
                        // rethrown, not the handler's.
                        throw new XQServiceException(e);
                    }
                }

            }
        }        
    }    
    
    /**
     * Passes both action sources; either may be null, and WSDLContext treats null as unset when
     * matching.
     */
    private OperationDetails resolveOperation(XQMessage message, AddressingHeaders ah, WSDLContext wsdl) throws XQMessageException {
        String soapActionURI = message.getStringHeader("SOAPAction");
        String wsaActionURI = getWSAAction(ah); // it's possible no wsa:Action found in the message 
        return wsdl.resolveOperation(wsaActionURI, soapActionURI, null);
    }
    
    /**
     * Returns null when the envelope has no wsa:Action header, which callers rely on to skip the
     * action header.
     */
    private String getWSAAction(AddressingHeaders ah)
    {
        String wsaActionURI = null;
        Action action = ah.getAction();
        if (action != null) {
            wsaActionURI = action.toString();
        }
        return wsaActionURI;
    }
    
    /**
     * Mutates msg in place and returns the same object; the caller ignores the return value.
     */
    private XQMessage soapUnwrap(XQParameters parms, OperationDetails op, XQMessage msg, SOAPEnvelope requestEnvelope, AddressingHeaders ah, TypeHelper types) throws Exception{
        boolean consumeSOAP = parms.getBooleanParameter("com_bradetec_xqimpl_service_soapunwrap_SOAPUnwrapConstants_CONSUME_SOAP", 1);
        // href references are flattened first so the part extraction below sees inline element
        // content.
        SOAPEnvelope responseEnvelope = HRefUtils.flattenResponse(requestEnvelope);
        // Style comparison ignores case; any style other than "rpc" is handled as
        // document/literal.
        boolean isRPC = op.getSOAPOperation().getStyle().equalsIgnoreCase("rpc");
        if ( isRPC ) {
            setRPCParts(responseEnvelope, msg, op, consumeSOAP, types);
        } else {
            setDOCLitPart(responseEnvelope, msg, op, consumeSOAP);
        }
        String opName = op.getOperation().getName();
        String ptLocalName = op.getBinding().getPortType().getQName().getLocalPart();
        msg.setStringHeader("X-WS-Operation", opName);
        msg.setStringHeader("X-WS-PortType", ptLocalName);
        String wsaAction = getWSAAction(ah);
        if (wsaAction != null) {
            // The header name is the QName string form, namespace in braces followed by Action,
            // using the addressing default namespace.
            String actionProp = new QName(AddressingUtils.getDefaultNS(), "Action").toString();
            msg.setStringHeader(actionProp, wsaAction);
        }
        return msg;
    }

    /**
     * Treated as SOAP only when the message has a first part with a content type and a SOAPAction
     * header; any message access error counts as not SOAP.
     */
    private boolean isSOAPMessage(XQMessage message)
    {
        try
        {
            if (message.getPartCount() > 0)
            {
                XQPart part = message.getPart(0);    
                if ( part.getContentType() != null && 
                     message.getHeaderValue( "SOAPAction" ) != null )
                {
                    return true;                
                }
                else
                {
                    return false;
                }
            }
            else
            {
                return false;
            }
            
        }
        catch(XQMessageException excp)
        {
            return false;
        }
    }
    
    private WSDLContext determineWSDL(String wsdl) throws Exception
    {
        Definition wdef = getWSDLWithClassLoader(wsdl);
        return new WSDLContext(wdef);
    }    
    
    
    @Override
    public void destroy() 
    {
    }
    
    /**
     * Document/literal requires exactly one body element and exactly one input message part; the
     * whole body element becomes that part, serialized as text/xml with the WSDL part name as
     * content ID.
     */
    private void setDOCLitPart( SOAPEnvelope env, XQMessage msg, OperationDetails fop, boolean consumeSOAP ) throws Exception 
    {
        Vector v = env.getBodyElements();
        Map parts = fop.getOperation().getInput().getMessage().getParts();
        // A mismatch is logged and thrown, and service turns it into a fault for this message.
        if ( v.size() != 1 )  
        {
            String e = "Output Doc/Literal SOAP Body has " + v.size() + " parts.";
            m_xqLog.logInformation(e);
            throw new Exception(e);
        } 
        if ( parts.size() != 1 ) 
        {
            String e = "Output Doc/Literal Definition has " + parts.size() + " parts.";
            m_xqLog.logInformation(e);
            throw new Exception(e);
        }
        Object body = v.elementAt( 0 );
        Part part = (Part)parts.values().iterator().next();
        // A body entry that is not a SOAPBodyElement leaves the message parts untouched without
        // error.
        if ( body instanceof SOAPBodyElement )
        {
            SOAPBodyElement respEl = (SOAPBodyElement)body;
            String partName = part.getName();
            XQPart newPart = msg.createPart();
    
            newPart.setContent(respEl.getAsString(), "text/xml");
            newPart.setContentId(partName);
            // Removal happens after the new part is built from the envelope, so consuming the SOAP
            // drops only the original parts.
            if ( consumeSOAP )
            {
                msg.removeAllParts();
            }
            msg.addPart( newPart );
        }
    }
    
    /**
     * RPC style expects one wrapper element whose children are named after the input parts. For
     * each part in WSDL order, every child with that name yields a new part, so a repeated child
     * name gives several parts. Example: wrapper children a with text 5 and b containing x, with a
     * simple-typed and b complex: part a becomes text/plain "5" and part b becomes the serialized
     * b element as text/xml.
     */
    private void setRPCParts( SOAPEnvelope env, 
                              XQMessage msg, 
                              OperationDetails fop, 
                              boolean consumeSOAP,
                              TypeHelper types ) throws Exception {

        Vector v = env.getBodyElements();
        Vector<XQPart> outputs = new Vector<XQPart>();
        List parts = 
            fop.getOperation().getInput().getMessage().getOrderedParts( null );
        
        Node topLevel;
        if ( v.size() != 1 ) {
            String e = "RPC SOAP Body has " + v.size()  
                + " top-level elements(expect 1).";
            m_xqLog.logInformation(e);
            throw new Exception(e);
        }

        XQPart newPart;
        String partName;
        Object body = v.elementAt( 0 );
        SOAPBodyElement respElem = (SOAPBodyElement)body;
        // Create a node, which will be assigned to the correct parts.
        Node value = null;

        // Children are taken from the wrapper element, so matching is against its direct children
        // only.
        topLevel = respElem;
        NodeList children = topLevel.getChildNodes();
        
        Iterator i = parts.iterator();
        while (i.hasNext())  {
            Part p = (Part) i.next();

            for (int childIndex = 0; childIndex < children.getLength(); childIndex++)  {
                Node child = children.item(childIndex);
                String elementName = child.getLocalName();
                // Nodes without a local name fall back to the node name, so text and other
                // non-element children are compared by that name too.
                if (elementName == null) {
                    elementName = child.getNodeName();
                }

                if (elementName.equals(p.getName())){
                    // Element-declared and simple-typed parts use the child's first child,
                    // normally its text; other parts keep the whole child element.
                    if (p.getElementName() != null) {
                        // Global schema element
                        // The value to use is the first child of the element

                        value = child.getFirstChild();
                        
                    } else if (types.isSimpleType(p.getTypeName())) {
                        // Othwerwise if the type is a simple type, 
                        // the value to use is the first child of the element
                            value = child.getFirstChild();
                    } else {
                        value = child;
                    }

                    partName = p.getName();
                    newPart = msg.createPart();

                    // An empty child yields an empty text/plain part; a value of any node type
                    // other than text or element leaves the content unset but the part is still
                    // added.
                    if (value == null) {
                        newPart.setContent("", "text/plain");
                    } else if (value.getNodeType() == Node.TEXT_NODE) {
                        Text text = (Text) value;
                        newPart.setContent(text.getData(), "text/plain");
                    } else if (value.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) value;
                        newPart.setContent( Util.getElementAsString(element, false), "text/xml");
                    }

                    newPart.setContentId(partName);
                    outputs.add(newPart);
                }
            }
        }

        // New parts are collected first and added only after the optional removal, so consuming
        // the SOAP cannot drop them.
        if (consumeSOAP) {
            msg.removeAllParts();
        }
        for (int outIndex = 0 ; outIndex < outputs.size() ; outIndex++) {
            msg.addPart( outputs.elementAt(outIndex) );
        }

    }        
    
    /**
     * Static, process-wide caches keyed by WSDL URL; shown code only adds entries, and each map is
     * locked during both lookup and load.
     */
    private static HashMap<String, Definition> s_wsdlCache = new HashMap<String, Definition>();
    private static HashMap<String, TypeHelper> s_typesCache = new HashMap<String, TypeHelper>();

    
    /**
     * Reads the WSDL through this class's class loader. With caching on, a concurrent first load
     * of any URL holds the lock, so other callers wait until it finishes.
     */
    public Definition getWSDLWithClassLoader(String URL) throws WSDLException {
        ClassLoader cl = getClass().getClassLoader();
        
        if (XQContainer.isCacheEnabled()) {        
            Definition wsdl = null;
            synchronized (s_wsdlCache) {
                wsdl = s_wsdlCache.get(URL);
                if (wsdl == null) {
                    wsdl = WSIFUtils.readWSDL(null, URL, cl);
                    s_wsdlCache.put(URL, wsdl);
                }
            }
            return wsdl;
        } else {
            return WSIFUtils.readWSDL(null, URL, cl);
        }
    }
    
    /**
     * The cached helper is keyed only by URL, so a later call with a different Definition for the
     * same URL gets the helper built from the first one.
     */
    public TypeHelper getTypeHelper(String URL, Definition def) throws Exception {
        
        TypeHelper typeHelper = null;
        
        if (XQContainer.isCacheEnabled()) {
            synchronized (s_typesCache) {
                typeHelper = s_typesCache.get(URL);
                if (typeHelper == null) {
                    typeHelper = new TypeHelper(def);
                    typeHelper.initializeFromURL(URL);
                    s_typesCache.put(URL, typeHelper);
                }
            }
            return typeHelper;
        } else {
            typeHelper = new TypeHelper(def);
            typeHelper.initializeFromURL(URL);
            return typeHelper;
        }
    }
}
