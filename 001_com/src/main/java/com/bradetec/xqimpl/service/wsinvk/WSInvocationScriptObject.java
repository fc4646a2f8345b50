/*
 * Builds and runs script commands that call one web-service operation described by a WSDL. On each
 * execute a command resolves variable tokens in its parameter constants and creates a service
 * factory. It may set up a reliable-messaging sequence, then picks an endpoint by override URL or
 * by port name. It fills the input message and SOAP headers from IN and INOUT parameters, calls or
 * sends, and writes the updated sequence map back into the XQ parameters. Finally it turns output
 * parts, response headers and raw SOAP into parameter values. Commands share the outer object's
 * environment, its variable parser and a class-wide endpoint-manager flag.
 */
package com.bradetec.xqimpl.service.wsinvk;

import com.bradetec.esb.service.common.impl.MessageVariableResolver;
import com.bradetec.esb.service.common.impl.core.FileChangeManagerImpl;
import com.bradetec.esb.service.common.util.variables.PropertiesURLVariableResolver;
import com.bradetec.esb.service.common.util.variables.SystemPropertyVariableResolver;
import com.bradetec.esb.service.common.util.variables.VariableParser;
import com.bradetec.esb.service.common.util.variables.VariableParserImpl;
import com.bradetec.esb.service.common.util.variables.VariableResolverFactoryImpl;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.ws.invocation.ESBWSCommand;
import com.bradetec.esb.ws.rm.IWSEndpointReference;
import com.bradetec.esb.ws.rm.IWSRMEngine;
import com.bradetec.esb.ws.rm.IWSRMSequence;
import com.bradetec.esb.ws.rm.IWSReliableInvocation;
import com.bradetec.esb.ws.rm.WSRMException;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.invk.ESBEndpoint;
import com.bradetec.xqimpl.invk.ESBException;
import com.bradetec.xqimpl.invk.ESBInvkException;
import com.bradetec.xqimpl.invk.ESBMessage;
import com.bradetec.xqimpl.invk.ESBMessageContext;
import com.bradetec.xqimpl.invk.ESBOperation;
import com.bradetec.xqimpl.invk.ESBReturnParam;
import com.bradetec.xqimpl.invk.ESBService;
import com.bradetec.xqimpl.invk.ESBServiceFactory;
import com.bradetec.xqimpl.script.BaseScriptCommand;
import com.bradetec.xqimpl.script.ICommand;
import com.bradetec.xqimpl.script.IParameterValue;
import com.bradetec.xqimpl.script.IScriptCommand;
import com.bradetec.xqimpl.script.ParameterDirection;
import com.bradetec.xqimpl.script.ScriptEngineException;
import com.bradetec.xqimpl.script.ScriptObject;
import com.bradetec.xqimpl.script.XMLTypeUtils;
import com.bradetec.xqimpl.script.wsdl.IWSInvocationParamValue;
import com.bradetec.xqimpl.script.wsdl.WSDLScriptCommand;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;
import com.bradetec.xqimpl.util.xml.Namespace;
import com.bradetec.xqimpl.ws.addressing.AddressingUtils;
import com.bradetec.xqimpl.ws.addressing.WSAHeaders;
import com.bradetec.xqimpl.ws.addressing.WSEndpointReferenceImpl;
import com.bradetec.xqimpl.ws.rm.SequenceContext;
import com.bradetec.xqimpl.ws.rm.WSRMEngineFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Holds the environment used by every command it creates: where it runs, the connection settings
 * and one variable parser. The inner command class reads these fields directly.
 */
public class WSInvocationScriptObject extends ScriptObject
{

    /**
     * Chooses between the container's default JMS and HTTP connections and a factory built from
     * m_envProps and m_dsProxy. It also decides whether raw SOAP outputs are always produced and
     * which default WS-Addressing namespace applies.
     */
    protected boolean m_runningInContainer = true;
    protected DirectoryServiceProxy m_dsProxy = null;
    protected Hashtable m_envProps = null;
    /**
     * Connection used by getEndpoint unless the internal-connection-name constant names another
     * one. Outside the container it must be non-null, or initialize and execute throw.
     */
    private XQConnectionConfig m_xqConnConfig = null;

    /**
     * Read from the container in initialize; these names are looked up through the config manager
     * only when the container returns no cached connection config.
     */
    private String m_defaultJMSInternalConnName = null;
    private String m_defaultHTTPInternalConnName = null;


    /**
     * The parser dispatches each token to the resolver registered for its scheme. The message
     * resolver keeps the message set by the most recent rewrite, so message tokens read that
     * message.
     */
    private VariableParser              m_variableParser = null;
    private MessageVariableResolver     m_messageVariableResolver = null;
    private VariableResolverFactoryImpl m_variableResolverFactory = null;


    /**
     * Static category logs shared by every instance; the second carries the reliable-messaging
     * trace from the before and after call intercepts.
     */
    private static XQLog m_categoryLog = XQLogImpl.getCategoryLog( 32 );
    private static XQLog m_RMLog = XQLogImpl.getCategoryLog( 16384 );
    /**
     * Guards m_endpointManagerInitialized so that EndpointManager.init runs once for the class
     * outside the container, even when several commands execute at once.
     */
    private static Object m_endpointManagerLock = new Object();
    private static boolean m_endpointManagerInitialized = false;


    /**
     * Constant names whose values may hold variable tokens. Each is rewritten before invocation,
     * and a value that still holds a token after replacement is removed rather than passed on.
     */
    private static String[] s_variableParameterNames =
    {
        "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_PORT_ADDRESS_URL",
        "X-HTTP-AuthUser",
        "X-HTTP-AuthPassword"
    };


    /**
     * Both constructors build the parser before initialize. Construction fails with
     * ScriptEngineException when not in the container and no connection config is given.
     */
    public WSInvocationScriptObject(boolean runningInContainer, DirectoryServiceProxy dsProxy, Hashtable envProps, XQConnectionConfig xqConnConfig)
        throws ScriptEngineException
    {
        super();
        initVariableParser();
        initialize(runningInContainer, dsProxy, envProps, xqConnConfig);
    }

    /**
     * Same as the other constructor, but hands the script element to ScriptObject first.
     */
    public WSInvocationScriptObject(org.w3c.dom.Element script, boolean runningInContainer, DirectoryServiceProxy dsProxy, Hashtable envProps, XQConnectionConfig xqConnConfig)
        throws ScriptEngineException
    {
        super(script);
        initVariableParser();
        initialize(runningInContainer, dsProxy, envProps, xqConnConfig);
    }

    /**
     * Replaces the environment settings without rebuilding the variable parser, so its resolvers
     * and file change manager carry over.
     */
    public void reinitialize(boolean runningInContainer, DirectoryServiceProxy dsProxy, Hashtable envProps, XQConnectionConfig xqConnConfig)
        throws ScriptEngineException
    {
        initialize(runningInContainer, dsProxy, envProps, xqConnConfig);
    }

    /**
     * Stores the four settings. In the container the default connection names are read once here,
     * so later container changes are only seen after reinitialize.
     */
    private void initialize(boolean runningInContainer, DirectoryServiceProxy dsProxy, Hashtable envProps, XQConnectionConfig xqConnConfig)
        throws ScriptEngineException
    {
        this.m_dsProxy = dsProxy;
        this.m_envProps = envProps;
        this.m_xqConnConfig = xqConnConfig;
        this.m_runningInContainer = runningInContainer;
        if (this.m_runningInContainer)
        {
            // Only the names are kept; the matching configs are fetched on each execute,
            // preferring the container's cached objects.
            this.m_defaultJMSInternalConnName = com.bradetec.xqimpl.service.XQContainer.getJMSDefaultConnection();
            this.m_defaultHTTPInternalConnName = com.bradetec.xqimpl.service.XQContainer.getHTTPDefaultConnection();
            logDebug("m_defaultJMSInternalConnName: " + m_defaultJMSInternalConnName + " m_defaultHTTPInternalConnName: " + m_defaultHTTPInternalConnName);
        }
        else
        {
            //xqConnConfig cannot be null if we are running outside of MC!
            if (this.m_xqConnConfig == null)
            {
                throw new ScriptEngineException("calls-outside-container-require-xqconnectionconfig", 1);
            }
        }


    }

    /**
     * Instantiates the VariableParser responsible for resolving stxt tokens in parameter
     * values. Also instantiates and registers the VariableResolvers used by the parser.
     *
     */

    private void initVariableParser() {

        // Three resolvers are registered, each under its own getScheme value; the message resolver
        // is also kept in a field so each rewrite can give it the current message.
        m_variableResolverFactory = new VariableResolverFactoryImpl();
        m_messageVariableResolver = new MessageVariableResolver();

        // The file change manager is handed only to the properties-URL resolver.
        FileChangeManagerImpl fmi = new FileChangeManagerImpl();

        PropertiesURLVariableResolver puvr = new PropertiesURLVariableResolver();
        puvr.setFileChangeManager(fmi);

        SystemPropertyVariableResolver spvr = new SystemPropertyVariableResolver();

        m_variableResolverFactory.registerResolver(puvr.getScheme(), puvr);
        m_variableResolverFactory.registerResolver(
                m_messageVariableResolver.getScheme(),
                m_messageVariableResolver);
        m_variableResolverFactory.registerResolver(spvr.getScheme(), spvr);

        // The parser resolves tokens only through this factory, so a scheme not registered above
        // stays unresolved.
        m_variableParser = new VariableParserImpl();
        m_variableParser.setVariableResolverFactory(m_variableResolverFactory);
    }

    private void logDebug(String content)
    {
        m_categoryLog.logDebug(content);
    }

    /**
     * Each command element becomes an inner command bound to this object's environment.
     */
    public IScriptCommand createScriptCommand(org.w3c.dom.Element element)
        throws ScriptEngineException
    {
        return new WSInvocationScriptCommand(element);
    }

    public String getScriptType()
    {
        // Fixed URI returned as the type of this script object.
        return "http://www.bradetec.com/esb/service/invocationinvocationType";
    }

    /**
     * Non-static inner command: it reads the outer object's connection settings and parser. Its
     * override fields are refilled from the parameter constants during each execute.
     */
    public class WSInvocationScriptCommand extends BaseScriptCommand
    {

        /**
         * Parsed from the child element named command; it holds parameter values from
         * setParameterValues until resetParameterValues in execute's finally block.
         */
        private WSDLScriptCommand m_scriptCommand = null;
        /**
         * Override URL chosen in handleURLOverride; when set, the endpoint is found by URL,
         * binding and port type instead of by port name.
         */
        private String m_portAddressURL = null;
        /**
         * Connection name taken from the constants; a non-empty value makes execute look up that
         * connection instead of m_xqConnConfig.
         */
        private String m_internalConnName = null;
        /**
         * Passed to WSExecutionFaultException on an invocation failure. It is set only when the
         * fault-message-mode constant is present, and otherwise keeps its earlier value, 0 at
         * first.
         */
        private int m_faultOption;
        /**
         * When true, a one-way operation is run with call instead of send.
         */
        private boolean m_forceRequestResponse = false;

        WSInvocationScriptCommand(org.w3c.dom.Element scriptElement) throws ScriptEngineException
        {
            super(scriptElement);

			org.w3c.dom.Element command = DOMUtils.getImmediateChildElementByName(scriptElement, "command");
			m_scriptCommand = new WSDLScriptCommand(command);

            logDebug("WSInvocationScriptCommand constructor done..");
        }

        public WSDLScriptCommand getScriptCommand() {
            return m_scriptCommand;
        }

        /*
         *  Invokes the web service operation and returns the OUT and INOUT parameter values.
         */
        public List execute(List myParameters, Map parameterConstants) throws Exception
        {
            logDebug("WSInvocationScriptCommand execute called..");
            // The message may be null; the visitor hooks then run nowhere, and the variable
            // rewrite receives a null message.
            XQMessageInternal msg = (XQMessageInternal) getXQMessage();
            ESBVisitor visitor = null; // added for Actional instrumentation
            HashMap visitorParams = null;
            if (msg != null)
            {
                visitor = msg.getVisitor();
                if (visitor != null)
                {
                    // One map serves both visitor callbacks: sentToWebService later reads the
                    // request-response flag from it and may write an LG_Header value back into it.
                    visitorParams = new HashMap();
                    visitorParams.put("ESBVisitor.PARAM_ESBWS_COMMAND", m_scriptCommand);
                    visitorParams.put("ESBVisitor.PARAM_XQ_PARAMETERS", getXQParameters());
                    visitorParams.put("ESBVisitor.PARAM_XQ_MESSAGE", msg);
                    visitorParams.put("Actional.EndSI", "true");

                    visitor.receivedByStep(visitorParams);
                }
            }

            List outputIParamValueList = null;
            ESBServiceFactory factory = null;

            // Rewrite any stxt parameters
            rewriteVariableParameters(parameterConstants, msg);

            // By this point the token constants are rewritten. The container path uses a default
            // factory whose connections are set below; outside, the factory is built from the
            // environment and the directory proxy.
            if (m_runningInContainer)
            {
                factory = new ESBServiceFactory();
            }
            else
            {
                //running in workbench
                factory = new ESBServiceFactory(m_envProps, m_dsProxy);
                // Double use of the static flag under the lock makes init run once for the class,
                // by whichever thread gets here first.
                synchronized (m_endpointManagerLock)
                {
                    if (!m_endpointManagerInitialized)
                    {
                        // The null log argument makes the endpoint manager fall back to its
                        // default logger.
                        EndpointManager endpointManager = EndpointManager.getInstance();

                        //set the log to null so that it is initialized with the default esb.ESBEndpointManager logger
                        endpointManager.init(null, null, m_envProps);
                        m_endpointManagerInitialized = true;
                    }
                }
            }

            //call intercept exposed by the RM Engine
            IWSRMSequence sequence = beforeCallRMIntercept(parameterConstants);

            // The sequence obtained before this point is read while the port-address constant is
            // still present, because handleParameterConstants removes it later. It is handed to
            // afterCallRMIntercept after the call.
            ESBEndpoint endpoint = null;

            XQConfigManager configManager = null;
            try
            {
                // Needed in both paths: for default connection lookups in the container and for
                // the internal-connection-name lookup.
                configManager = XQConfigManager.getInstance(m_envProps);
                if (m_runningInContainer)
                {
                    // The container's cached config is preferred; only when it is null is the name
                    // stored at initialize looked up.
                    XQConnectionConfig defaultJMSConnConfig = com.bradetec.xqimpl.service.XQContainer.getJMSDefaultConnConfig();
                    if (defaultJMSConnConfig == null)
                    {
                        defaultJMSConnConfig = (XQConnectionConfig) configManager.lookup(m_defaultJMSInternalConnName, "connection");
                    }
                    XQConnectionConfig defaultHTTPConnConfig = com.bradetec.xqimpl.service.XQContainer.getHTTPDefaultConnConfig();
                    if (defaultHTTPConnConfig == null)
                    {
                        defaultHTTPConnConfig = (XQConnectionConfig) configManager.lookup(m_defaultHTTPInternalConnName, "connection");
                    }
                    factory.setDefaultConnections(defaultJMSConnConfig,  defaultHTTPConnConfig);
                }
                else
                {
                    //running in workbench
                    if (m_xqConnConfig == null)
                    {
                        // Repeats the constructor check so an execute outside the container never
                        // runs without a connection config.
                        throw new ScriptEngineException("calls-outside-container-require-xqconnectionconfig", 1);
                    }
                }

                //remove the port address URL from the parameterConstants if it was added.
                Map customParameterConstants = handleParameterConstants(parameterConstants);

                // When the constants were null or empty, customParameterConstants is null, so no
                // message properties and no custom context properties are added.
                addCurrentMessageProperties(customParameterConstants);

                // A named internal connection replaces the configured m_xqConnConfig for this
                // execution only.
                XQConnectionConfig connConfig = m_xqConnConfig;
                // An empty string counts as absent, so m_xqConnConfig stays in use.
                if (m_internalConnName != null && !"".equals(m_internalConnName))
                {
                    connConfig = (XQConnectionConfig) configManager.lookup(m_internalConnName, "connection");
                }

                // The service comes from the WSDL location and service name held by the script
                // command.
                ESBService service = factory.getService(m_scriptCommand.getWSDLLocation(), m_scriptCommand.getServiceName());
                // With an override URL the endpoint is found by address plus binding and port
                // type; otherwise by the WSDL port name.
                if (this.m_portAddressURL != null)
                {
                    logDebug("calling getEndpoint with m_portAddressURL: " + m_portAddressURL + " and connection config");
                    endpoint = service.getEndpoint(this.m_portAddressURL, m_scriptCommand.getBindingName(), m_scriptCommand.getPortType(), connConfig);
                }
                else
                {
                    logDebug("calling getEndpoint with m_portName: " + m_scriptCommand.getPortName() + " and connection config");
                    endpoint = service.getEndpoint(m_scriptCommand.getPortName(), connConfig);
                }

                // Operation names come from the script command; a name the endpoint lacks makes
                // getOperation fail before any message is built.
                ESBOperation operation = endpoint.getOperation(m_scriptCommand.getOperationName());

                // Get a new context from the operation
                ESBMessageContext context = operation.createESBMessageContext();

                // Add any customProperties to the esb message context
                setCustomProperties(context, customParameterConstants);

                // Set up the context on behalf of the handlerchain
                context.setProperty("ScriptCommand", m_scriptCommand);

                // Set the WSA Namespace to be used for this WS call.
                context.setProperty("WSA_NAMESPACE", chooseWSANamespace());

                // Create a new input message for the context
                ESBMessage input = context.createInputMessage();
                // Create a new output message for the context
                ESBMessage output = context.createOutputMessage();

                // Values are paired with the declared parameters here and cleared in finally, so
                // they never leak into the next execute.
                m_scriptCommand.setParameterValues(myParameters);
                Iterator it = m_scriptCommand.getParameters().iterator();
                IWSInvocationParamValue iWSParamValue = null;
                HashMap inSoapHeaderMap = new HashMap();
                while (it.hasNext())
                {
                    iWSParamValue = (IWSInvocationParamValue) it.next();
                    String paramNam = null;

                    // Only IN and INOUT parameters that are not marked discard feed the request;
                    // OUT parameters are read later in processOutput.
                    if ((iWSParamValue.getDirection() == ParameterDirection.IN) || (iWSParamValue.getDirection() == ParameterDirection.INOUT))
                    {
                        if (!iWSParamValue.isDiscard())
                        {
                            paramNam = iWSParamValue.getParamName();
                            String paramBaseType = iWSParamValue.getBaseType();
                            String paramString = iWSParamValue.getAsString();
                            // Header parameters go into a map handed to the handler chain, and
                            // body parameters become input message parts. In both cases complex
                            // values travel as Elements and simple values as validated strings.
                            if (iWSParamValue.isSoapHeader())
                            {
                                logDebug("soapheader paramName: " + paramNam + " paramString: " + paramString + " paramBaseType: " + paramBaseType);
                                if (iWSParamValue.isComplexType())
                                {
                                    //Actual param was ComplexType or array of Complex
                                    inSoapHeaderMap.put(paramNam, iWSParamValue.getAsElement());
                                }
                                else
                                {
                                    //the actual param had a simple type or array of it
                                    XMLTypeUtils.validateParameterValue(iWSParamValue);
                                    // Validation may throw here, before anything is sent, when a
                                    // simple value does not fit its type.
                                    inSoapHeaderMap.put(paramNam, iWSParamValue.getAsString());
                                }
                            }
                            else
                            {
                                logDebug("paramNam: " + paramNam + " paramString: " + paramString + " paramBaseType: " + paramBaseType);
                                if (iWSParamValue.isComplexType())
                                {
                                    //Actual param was ComplexType or array of Complex
                                    input.setPart(paramNam, iWSParamValue.getAsElement(), paramBaseType);
                                }
                                else
                                {
                                    //the actual param had a simple type or array of it
                                    XMLTypeUtils.validateParameterValue(iWSParamValue);
                                    // The base type travels with the part so the message can type
                                    // the value.
                                    input.setPart(paramNam, iWSParamValue.getAsString(), paramBaseType);
                                }
                            }
                        }
                    }
                }
                // The header property is set only when at least one header parameter was filled,
                // so a request without headers carries no such property.
                if (!inSoapHeaderMap.isEmpty())
                {
                    logDebug("Setting context property (soap headers): " + "ESBRequestSOAPHeaders");
                    context.setProperty("ESBRequestSOAPHeaders", inSoapHeaderMap);
                }
                // Always add the input message & output message to the context as the last
                // step in the building of the input message.
                context.addInputMessage(null, input);
                // Both messages are added last, after all parts and headers are in place.
                context.addOutputMessage(null, output);

                // Example: a one-way WSDL operation with the force constant set to "true" gives
                // true here and is run with call.
                boolean isRequestResponse = m_scriptCommand.isRequestResponse() || m_forceRequestResponse;

                // The visitor is only set when msg is non-null, so the sideband lookup below reads
                // a real message.
                if (visitor != null)
                {
                    // make esb visitor object visible from WS Client Handler
                    context.setProperty("com.bradetec.esb.visitor", visitor);

                    visitorParams.put("ESBVisitor.PARAM_IS_REQUEST_RESPONSE", new Boolean(isRequestResponse));
                    visitor.sentToWebService(visitorParams);
                    // Any LG_Header the visitor wrote into the shared map is copied onto the
                    // context for the outgoing call.
                    String lgHeader = (String)visitorParams.get("LG_Header");
                    if (lgHeader != null)
                    {
                        logDebug("Setting the LG_Header header to: " + lgHeader);
                        context.setProperty("LG_Header", lgHeader);
                    }
                    if (msg.getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT") != null )
                        context.setProperty("com.bradetec.esb.visitor.ActionalContext", msg.getSidebandProperty("ESBVisitor.PARAM_RUNTIME_CONTEXT"));
                }


                // call waits for a response that processOutput reads; send does not.
                if (isRequestResponse)
                {
                    operation.call(context);
                }
                else
                {
                    operation.send(context);
                }

                //call intercept exposed by the RM Engine
                afterCallRMIntercept(context, parameterConstants, sequence, isRequestResponse);

                // The intercept runs before output processing, so the sequence map in the XQ
                // parameters is updated even if reading the output then fails.
                outputIParamValueList = processOutput(context, output);
            }
            catch (ESBInvkException esbex)
            {
                // Only invocation failures are wrapped, with the current fault option.
                // Configuration, script and other ESB exceptions are rethrown unchanged, and any
                // other exception propagates as is.
                m_categoryLog.logDebug(esbex);
                WSExecutionFaultException ex = new WSExecutionFaultException(esbex, m_faultOption);
                throw ex;
            }
            catch (XQConfigurationException xqce)
            {
                throw xqce;
            }
            catch (ScriptEngineException see)
            {
                throw see;
            }
            catch (ESBException e)
            {
                throw e;
            }
            finally
            {
                // The endpoint is closed on every path once created, and the parameter values are
                // then cleared for the next execute.
                try
                {
                    if (endpoint != null)
                    {
                        endpoint.close();
                    }
                }
                catch (ESBException e)
                {
                    throw e;
                }
                m_scriptCommand.resetParameterValues();
            }

            // When no exception was thrown, this holds processOutput's list, which may be empty.
            return outputIParamValueList;

        }

	    /**
	     * Replaces any stxt tokens in the parameterConstants with actual values by delegating to the parser.
	     * Also removes any overrides from the constants where they could not be fully resolved.
	     *
	     * @param parameterConstants
	     * @param msg - the current message
	     */

	    private void rewriteVariableParameters(Map parameterConstants, XQMessageInternal msg) {

	        // Each of the three variable parameter names is rewritten in turn on the same
	        // constants map.
	        for (int i = 0; i < s_variableParameterNames.length; i++) {
	            rewriteVariableParameter(parameterConstants, s_variableParameterNames[i], msg);
	        }
	    }

	    /**
	     * Example: a port-address value holding a token that resolves fully is replaced by the
	     * result. One still holding a token after replacement is removed, so later steps see no
	     * override for it.
	     */
	    private void rewriteVariableParameter(Map parameterConstants, String name, XQMessageInternal msg) {

	        String pRaw = (String)parameterConstants.get(name);
	        if (pRaw != null) {

	            // Set before parsing so message-scheme tokens resolve against the current message.
	            m_messageVariableResolver.setMessage(msg);
	            String pResolved = m_variableParser.replaceAllVariables(pRaw);
	            if (!m_variableParser.containsVariables(pResolved)) {
	                parameterConstants.put(name, pResolved);
	            }
	            else {
	                parameterConstants.remove(name);
	            }
	        }
	    }


        /**
         * Nothing happens without an effective policy. With a policy the WS-Addressing properties
         * are added to the constants, and a sequence is sought only when reliable messaging is
         * enabled; otherwise null.
         */
        private IWSRMSequence beforeCallRMIntercept(Map parameterConstants) throws Exception
        {
            if (m_scriptCommand.getEffectivePolicy() != null)
            {
                //add the WSA properties whenever a policy is set
                addWSAProperties(parameterConstants);
                if (m_scriptCommand.isReliableMessagingEnabled())
                {
                    IWSRMSequence sequence = initializeSequence(parameterConstants);
                    return sequence;
                }
            }
            return null;
        }

        /**
         * Order: an offered sequence wins. Otherwise an existing sequence for the key is reused
         * from the engine in the XQ parameters, and if none exists one is created and the engine
         * is saved back.
         */
        private IWSRMSequence initializeSequence(Map runtimeParameterConstants) throws Exception
        {
            // Without XQ parameters no engine can be read or stored, so no sequence is used.
            if (getXQParameters() == null)
            {
                return null;
            }

            // In the offered case the sequence map is not searched.
            IWSRMSequence seq = initializeOfferedSequence(runtimeParameterConstants);
            if (seq != null)
            {
                //in the offered sequence scenario we do not look for a sequence in the sequencemap
                logDebug("Sequence initialized from OfferID (OServer scenario), returning sequence: " + seq.toString());
                return seq;
            }

            // The process name is stored in the context of any newly created sequence.
            String processName = getXQParameters().getParameter("SonicXQ.ProcessName", 1);
            String serializedEngine = (String) getXQParameters().getParameterObject("SonicESB.RM.SequenceMap", 1);

            // The engine is rebuilt from its serialized form in the XQ parameters; that form may
            // be null when no sequence exists yet.
            IWSRMEngine rmEngine = WSRMEngineFactory.create(serializedEngine);

            // The default key is the WSDL endpoint URL, replaced by the port-address constant,
            // which is still present because URL handling has not run yet.
            String seqURL = this.m_scriptCommand.getSOAPInfo().getEndpointURL();
            String portAddressURL = (String) runtimeParameterConstants.get("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_PORT_ADDRESS_URL");
            if (portAddressURL != null)
            {
                seqURL = portAddressURL;
            }

            boolean useReplyTo = false;
            // Boolean.valueOf yields true only for "true" in any case; an absent or other value
            // gives false.
            Boolean prop = Boolean.valueOf((String) runtimeParameterConstants.get("UseReplyTo"));
            if (prop != null)
            {
                useReplyTo = prop.booleanValue();
            }

            int esbwsType = m_scriptCommand.getESBWSType();

            // Example: a response-type command with headers carrying a reply-to keys the sequence
            // by that reply-to address; a fault-type command uses fault-to; without headers the
            // URL chosen above stays.
            WSAHeaders wsaHdrs = (WSAHeaders) getXQParameters().getParameterObject("SonicESB.RM.WSAHeaders", 3);
            // The sequence key is the reply-to address when UseReplyTo is set or the command is a
            // response. It is the fault-to address for a fault. Otherwise it is the override URL, falling
            // back to the WSDL endpoint.
            if (wsaHdrs != null && (useReplyTo || esbwsType == ESBWSCommand.ESBWS_RESPONSE))
            {
                if (wsaHdrs.getEffectiveReplyTo() != null)
                {
                    seqURL = wsaHdrs.getEffectiveReplyTo().getAddress().toString();
                }
            }
            else if (wsaHdrs != null && esbwsType == ESBWSCommand.ESBWS_FAULT)
            {
                if (wsaHdrs.getEffectiveFaultTo() != null)
                {
                    seqURL = wsaHdrs.getEffectiveFaultTo().getAddress().toString();
                }
            }

            // Sequences are stored per endpoint address, so calls to the same address share one
            // sequence.
            IWSEndpointReference sequenceKey = new WSEndpointReferenceImpl(seqURL);
            IWSRMSequence seqCapsule = rmEngine.getSequence(sequenceKey);
            if (seqCapsule != null)
            {
                m_categoryLog.logDebug("WSInvoObject Found seqId=" + seqCapsule.getSequenceID() + " for seqKey=" + seqURL);
            }

            // The script command must also implement IWSReliableInvocation, because the engine
            // uses it to create the sequence.
            IWSReliableInvocation seqProvider = null;
            if (m_scriptCommand instanceof IWSReliableInvocation)
            {
                seqProvider = m_scriptCommand;
            }
            else
            {
                throw new WSRMException("Invocation is not an instance of IWSReliableInvocation");
            }

            //create the sequence if none exists yet
            m_RMLog.logDebug("InitializeSequence: seqCapsule=" + seqCapsule);
            // The flag constant exists only for the createSequence call and is removed at once so
            // it is not forwarded as a context property.
            if (seqCapsule == null)
            {
                runtimeParameterConstants.put("IsCreateSequenceForResponse", "true");
                seqCapsule = rmEngine.createSequence(sequenceKey, seqProvider, runtimeParameterConstants);
                runtimeParameterConstants.remove("IsCreateSequenceForResponse");
                seqCapsule.setSequenceContext(new SequenceContext(processName));

                m_RMLog.logDebug("CreateSequence returned: " + seqCapsule.toString());

                // The engine, now holding the new sequence, is serialized back so later calls to
                // the same key find it.
                getXQParameters().setParameterObject("SonicESB.RM.SequenceMap", 1, rmEngine.serialize());
            }

            return seqCapsule;

        }

        /**
         * Reads the sequence map the call left on the context. It may terminate the sequence and
         * then stores the map in the XQ parameters. When the context has no map, nothing changes.
         */
        private void afterCallRMIntercept(ESBMessageContext context, Map parameterConstants, IWSRMSequence sequence, boolean isRequestResponse) throws WSRMException
        {
            String updatedRMEngine = null;
            boolean isLastOfferMsg = false;
            boolean isAsync = false;
            boolean forceTerminate = false;
            IWSRMEngine rmEngine = null;

            try
            {
                // A failure to read the property counts the same as absence.
                updatedRMEngine = (String) context.getProperty("SonicESB.RM.SequenceMap");
            }
            catch (Exception ex)
            {
                //leave as null.
            }

            if (updatedRMEngine == null)
            {
                m_RMLog.logDebug("After send, no RMEngine update");
                return;
            }
            try
            {
                // Any failure leaves the last-message flag false.
                isLastOfferMsg = context.getBooleanProperty("JMS_SonicMQ_lastMessageInGroup");
            }
            catch (Exception ex)
            {
                //leave as false.
            }
            try
            {
                // Accepts a Boolean or any value whose string form is "true" in any case.
                Object p = parameterConstants.get("AsyncReplyTo");
                if (p != null)
                {
                    if (p instanceof Boolean)
                    {
                        isAsync = ((Boolean) p).booleanValue();
                    }
                    else
                    {
                        isAsync = Boolean.valueOf(p.toString()).booleanValue();
                    }
                }
            }
            catch (Exception ex)
            {
                //leave as false.
            }
			
			// Only the key's presence counts; its value is ignored.
			forceTerminate = parameterConstants.containsKey("com_bradetec_xqimpl_service_wsinvk.FORCE_TERMINATE_SEQUENCE");

            if (m_RMLog.isDebugLoggingEnabled())
            {
                m_RMLog.logDebug("afterSend=" + updatedRMEngine);
                m_RMLog.logDebug("FORCE_TERMINATE_SEQUENCE=" + forceTerminate);
                m_RMLog.logDebug("isAsync=" + isAsync);
                m_RMLog.logDebug("isRequestResponse=" + isRequestResponse);
                m_RMLog.logDebug("isLastOfferMsg=" + isLastOfferMsg);
            }

            rmEngine = WSRMEngineFactory.create(updatedRMEngine);
			// Termination happens when forced, or for a synchronous request-response call whose
			// reply was the last message in its group. Example: request-response, no async
			// reply-to and last message true leads to termination.
			if ((forceTerminate || (isRequestResponse && !isAsync && isLastOfferMsg)) && rmEngine != null && sequence != null)
            {
                m_RMLog.logInformation("Calling terminateSequence for sequence:" + sequence.toString());
                // The sequence number is advanced before terminating.
                rmEngine.incrementSequence(sequence);
                rmEngine.terminateSequence(sequence);
            }


            // Without XQ parameters the updated map cannot be kept and is dropped.
            if (getXQParameters() == null)
            {
                return;
            }
            if (m_RMLog.isDebugLoggingEnabled())
            {
                    m_RMLog.logDebug("setRMInfoInXQParams rmengine=" + rmEngine.serialize());
            }
            // The engine is stored in serialized form so the next invocation in the process
            // rebuilds it.
            getXQParameters().setParameterObject("SonicESB.RM.SequenceMap", 1, rmEngine.serialize());
        }

        /**
         * Builds the OUT and INOUT values in declaration order. Raw request, raw SOAP and raw
         * response values are added last.
         */
        private List processOutput(ESBMessageContext context, ESBMessage output) throws ESBException, ScriptEngineException
        {
            //get all the parametes and populate the output map
            ArrayList outputIParamValueArrayList = new ArrayList();
            if (output != null)
            {
                String paramName = null;
                IParameterValue outParamValue = null;
                Iterator it = m_scriptCommand.getParameters().iterator();
                IWSInvocationParamValue iWSParamValue = null;
                while (it.hasNext())
                {
                    iWSParamValue = (IWSInvocationParamValue) it.next();
                    // Declared inside the loop, so the response header map is fetched again for
                    // each header parameter.
                    Map outputSoapHeaderMap = null;

                    if ((iWSParamValue.getDirection() == ParameterDirection.OUT) || (iWSParamValue.getDirection() == ParameterDirection.INOUT))
                    {
                        outParamValue = null;
                        paramName = iWSParamValue.getParamName();
                        // The raw SOAP names are skipped here because they are filled from the raw
                        // request and response below, not from message parts.
                        if (!(paramName.equals("RawSoapRequest") || paramName.equals("RawSoapResponse") || paramName.equals("RawSoap")))
                        {
                            if (iWSParamValue.isSoapHeader())
                            {
                                logDebug("Retrieving OUT or INOUT soap header paramName: " + paramName);
                                if (outputSoapHeaderMap == null)
                                {
                                    // The map may be null if the response carried no headers;
                                    // the header value is then treated as missing.
                                    outputSoapHeaderMap = (Map) context.getProperty("ESBResponseSOAPHeaders");
                                }
                                // Missing headers, or a missing header map, leave the value null.
                                Object outputHeaderObj = (outputSoapHeaderMap != null) ? outputSoapHeaderMap.get(paramName) : null;
                                if (outputHeaderObj != null)
                                {
                                    // Only Element and String header values are converted;
                                    // anything else leaves the value null.
                                    if (outputHeaderObj instanceof Element)
                                    {
                                        outParamValue = (getParameterValueFactory().createParameterValue(paramName, iWSParamValue.getBaseType(), (Element) outputHeaderObj));
                                    }
                                    else if (outputHeaderObj instanceof String)
                                    {
                                        outParamValue = (getParameterValueFactory().createParameterValue(paramName, iWSParamValue.getBaseType(), (String) outputHeaderObj));
                                    }
                                }
                            }
                            else
                            {
                                try
                                {
                                    // A missing part throws, and the exception is swallowed so the
                                    // mapping check below decides whether that is an error.
                                    ESBReturnParam returnParam = (ESBReturnParam) output.getPart(paramName);
                                    outParamValue = (createParamValueFromESBReturn(paramName, returnParam, iWSParamValue.getBaseType(), iWSParamValue.getDisplayType()));
                                }
                                catch (ESBException esbException)
                                {
                                    //failed to find part. Fall through, the mapping check below reports errors.
                                }
                            }
                            // A missing value is an error only when this parameter has an output
                            // mapping; unmapped ones are simply left out.
                            if (outParamValue == null)
                            {
                                checkOutputParameterMapping(paramName);
                            }
                            else
                            {
                                      logDebug("Adding outParamValue.getAsString(): " + outParamValue.getAsString() + " \n outParamValue.getBaseType(): " + outParamValue.getBaseType() + " outParamValue.getDisplayType(): " + outParamValue.getDisplayType());
                                outputIParamValueArrayList.add(outParamValue);
                            }
                        }
                    }
                }
            }

			// Outside the container the raw request is always added; inside, only when it is
			// mapped.
			if (!m_runningInContainer || hasOutputParameterMapping("RawSoapRequest"))
			{
	            handleRequestParameter(context, outputIParamValueArrayList, "RawSoapRequest");
			}
			
			// The combined raw SOAP value is taken from the raw request and only when mapped.
			if (hasOutputParameterMapping("RawSoap"))
			{
				handleRequestParameter(context, outputIParamValueArrayList, "RawSoap");
			}

			// A missing raw response throws only when that output is mapped; outside the container
			// an unmapped one is skipped silently.
			if (!m_runningInContainer || hasOutputParameterMapping("RawSoapResponse"))
			{
		        ESBReturnParam response = context.getRawResponse();
		        if (response != null) 
				{
		            // Raw responses are typed as any-type for both base and display types.
		            IParameterValue outParamValue = createParamValueFromESBReturn("RawSoapResponse", response, "xsd:anyType", "xsd:anyType");
		            outputIParamValueArrayList.add(outParamValue);
		        }
				else if (hasOutputParameterMapping("RawSoapResponse")) 
				{
				 throw new ESBException("Output param: " + "RawSoapResponse" + " was not found in response", 5);				
		        }			
			}

 
            return outputIParamValueArrayList;

        }

		/**
		 * Adds the raw request under the given name with a null display type. Without a raw
		 * request it fails only when that name is mapped.
		 */
		private void handleRequestParameter(ESBMessageContext context, ArrayList outputIParamValueArrayList, String paramType) throws ESBException, ScriptEngineException
		{
	        ESBReturnParam request = context.getRawRequest();
	        if (request != null) 
			{
	            IParameterValue outParamValue = createParamValueFromESBReturn(paramType, request, "xsd:anyType", null);
	            outputIParamValueArrayList.add(outParamValue);    
		    }
			else 
			{
				checkOutputParameterMapping(paramType);
			}
		}
		
		/**
		 * Shared failure rule: an absent output is fatal only when a mapping exists for it.
		 */
		private void checkOutputParameterMapping(String paramName) throws ESBException
		{
			if (hasOutputParameterMapping(paramName)) 
			{
			 throw new ESBException("Output param: " + paramName + " was not found in response", 5);				
			}
		}

		/**
		 * Element nodes become element values and text nodes become their text data. Other node
		 * types are logged and give null, and non-node returns are read as strings.
		 */
		private IParameterValue createParamValueFromESBReturn(String paramName, ESBReturnParam returnParam, String baseType, String displayType) throws ESBException, ScriptEngineException
        {
	            if (returnParam.isNode())
	            {
	                org.w3c.dom.Node outputNode = returnParam.getNode();
	                short nodeType = outputNode.getNodeType();
	                logDebug("Retrieving OUT or INOUT node paramName: " + paramName + " nodeType: " + nodeType);
	                switch (nodeType)
	                {
	                    case org.w3c.dom.Node.ELEMENT_NODE: {
	                        org.w3c.dom.Element outParamElement = (org.w3c.dom.Element) outputNode;
	                        return (getParameterValueFactory().createParameterValue(paramName, baseType, outParamElement));
	                    }
	                    case org.w3c.dom.Node.TEXT_NODE: {
	                        org.w3c.dom.Text outParamText = (org.w3c.dom.Text) outputNode;
	                        return (getParameterValueFactory().createParameterValue(paramName, baseType, outParamText.getData()));
	                    }
	                    default: {
	                        logDebug("ERROR: unsupported return param: " + paramName + " type: nodeType:" + nodeType);
	                    }
				    break;

	                }
	            }
	            else
	            {
	                return getParameterValueFactory().createParameterValue(paramName, baseType, returnParam.getString());
	            }

            return null;
        }

        /**
         * Copies each non-null constant onto the context as a property; null values are skipped
         * but still logged.
         */
        private void setCustomProperties(ESBMessageContext context, Map customParameterMap) throws ESBException
        {
            java.util.Iterator cpcIt = null;
            if (customParameterMap != null && customParameterMap.keySet() != null)
            {
                cpcIt = customParameterMap.keySet().iterator();
                while (cpcIt.hasNext())
                {
                    String propertyName = (String) cpcIt.next();
                    Object propertyValue = customParameterMap.get(propertyName);
                    if (propertyValue != null)
                    {
                        context.setProperty(propertyName, propertyValue);
                    }
                    // never write the HTTP password to the log
                    Object loggedValue = "X-HTTP-AuthPassword".equals(propertyName) ? "****" : customParameterMap.get(propertyName);
                    logDebug("Set custom property into ESBMessageContext propertyName: " + propertyName + " = " + loggedValue);
                }
            }
        }

        /**
         * This will handle constants for the script ws invocation
         * @param parameterConstants
         * @return Map custom property name/value map
         */
        private Map handleParameterConstants(Map parameterConstants) throws Exception
        {
            // Null or empty constants give null, so the override fields are not touched and no
            // custom properties are set.
            if (parameterConstants == null || parameterConstants.isEmpty())
            {
                return null;
            }
            //override the URL provided in the wsdl with the runtime provided URL
            this.m_portAddressURL = handleURLOverride(parameterConstants);
            // From here the URL constant and the command object are already removed, so neither
            // reaches the context as a property.
            logDebug("Found m_portAddressURL: " + this.m_portAddressURL);

            // Removed so it is not forwarded as a context property; a null result means the
            // default connection is used.
            this.m_internalConnName = (String) parameterConstants.remove("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_INTERNAL_CONNECTION_NAME");
            logDebug("Found m_internalConnName: " + this.m_internalConnName);

            // Read with get, not remove, so this constant is also forwarded as a context property.
            String forceString = (String) parameterConstants.get("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP");
            if (forceString != null && forceString.length() > 0)
            {
                // Only "true" in any case sets the flag; any other non-empty text clears it.
                this.m_forceRequestResponse = Boolean.valueOf(forceString).booleanValue();
                logDebug("Found m_forceRequestResponse: " + forceString);
            }
            else
            {
                this.m_forceRequestResponse = false;
            }

            String includeOrigMsgString =(String) parameterConstants.remove("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_MSG_MODE");
            if (includeOrigMsgString != null && includeOrigMsgString.length() > 0)
            {
                // Parsed as a decimal integer; non-numeric text throws NumberFormatException and
                // fails the execute.
                m_faultOption = Integer.parseInt(includeOrigMsgString);
            }

            // Policies and WS-Addressing properties are added before the map is returned, so they
            // reach the context as properties.
            addWSRMParameterConstants(parameterConstants);

            // The same map, now changed, is returned; the caller's map sees the removals and
            // additions.
            return parameterConstants;
        }

        /**
         * Provides HTTP connection override through config stxt and override through message header.
         * Message header takes precedence over config stxt.
         * @param parameterConstants
         * @return the overriding URL, or null if there is none
         */
        private String handleURLOverride(Map parameterConstants)
        {

            // Example: a header giving address A and a constant giving address B returns A; with
            // no header, B; with neither, null.
            String urlOverride = null;

            //The message header 'override' param takes precedence over 'runtime' param
            ICommand cmd = (ICommand) parameterConstants.remove("com_bradetec_xqimpl_invk_ESBConstants_Command");
            // The command object is removed so it is never copied onto the context.
            if (cmd != null)
            {
                XQMessage msg = cmd.getXQMessage();
                if (msg != null)
                {
                    try
                    {
                        // A failing header read is logged and leaves the override null, so the
                        // constant can still apply.
                        urlOverride = msg.getStringHeader("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_PORT_ADDRESS_URL");
                        m_categoryLog.logDebug("URL override from message header:" + urlOverride);
                    }
                    catch (XQMessageException me)
                    {
                        m_categoryLog.logDebug(me);
                    }
                }
            }

            // Removed even when the header wins, so the constant never reaches the context.
            String urlParam = (String) parameterConstants.remove("com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_PORT_ADDRESS_URL");
            m_categoryLog.logDebug("URL override from parameter constants:" + urlParam);

            //replace the WSDL endpoint URL by the one provided in the property.
            String retval = (urlOverride != null) ? urlOverride : urlParam;
            if (retval != null)
            {
                logDebug("handleURLOverride: setting scriptCommand SOAPEndpointURL=" + retval);
                // The script command's SOAP endpoint URL is updated only when an override exists.
                m_scriptCommand.setSOAPEndpointURL(retval);
            }
            return retval;
        }

        /**
         * Adds the effective, response and fault policies of the script command to the parameter
         * constants, followed by the WS-Addressing properties.
         * @param parameterConstants
         */

        private void addWSRMParameterConstants(Map parameterConstants) throws Exception
        {
            // A null map is left alone.
            if (parameterConstants == null)
            {
                return;
            }

            // Each policy is added only when the script command has one, so absent policies leave
            // no keys.
            String policy = m_scriptCommand.getEffectivePolicy();
            if (policy != null)
            {
                parameterConstants.put("SonicESB.RM.WSPolicy", policy);
            }

            String responsePolicy = this.m_scriptCommand.getResponsePolicy();
            if (responsePolicy != null)
            {
                parameterConstants.put("SonicESB.RM.WSResponsePolicy", responsePolicy);
            }

            String faultPolicy = this.m_scriptCommand.getFaultPolicy();
            if (faultPolicy != null)
            {
                parameterConstants.put("SonicESB.RM.WSFaultPolicy", faultPolicy);
            }

            // Also runs from beforeCallRMIntercept when a policy is set; the second pass puts the
            // same values under the same keys.
            addWSAProperties(parameterConstants);
        }

        /**
         * Creates a sequence with an OfferID and associates it with the serialized sequenceMap.
         * Puts the sequenceMap in the parameterConstants for general use in further processing.
         * @param parameterConstants
         * @return IWSRMSequence The newly created sequence or null if there was no offer
         */
        private IWSRMSequence initializeOfferedSequence(Map parameterConstants) throws Exception
        {
            // Returns a sequence only when the constants carry WS-Addressing headers and an offer
            // id and no serialized engine exists anywhere. It may still copy an existing engine
            // from the constants.
            String serializedRMEngine = null;
            IWSRMSequence sequence = null;



            // An engine already in the XQ parameters skips the offered path entirely.
            XQParameters params = getXQParameters();
            if (params != null)
            {
                serializedRMEngine = (String) params.getParameterObject("SonicESB.RM.SequenceMap", 1);
            }

            // Only here are the constants searched, first for an engine and then for offer data.
            if (serializedRMEngine == null)
            {
                // Check if there is a serialized engine in the parameter constants
                logDebug("No serialized engine, checking for offered sequence");
                serializedRMEngine = (String) parameterConstants.get("SonicESB.RM.SequenceMap");
                if (serializedRMEngine == null)
                {
                    logDebug("No serialized engine, checking for WSA headers");
                    // The reply-to in these headers becomes the key of the offered sequence.
                    WSAHeaders wsaHeaders = (WSAHeaders) parameterConstants.get("SonicESB.RM.WSAHeaders");
                    if (wsaHeaders != null)
                    {
                        logDebug("WSA headers found, checking for OfferID");
                        Object offerID = parameterConstants.get("SonicESB.RM.Param.OfferID");
                        if (offerID != null)
                        {
                            logDebug("Got OfferID and WSA-Headers, creating sequence from OfferID");
                            // A null serialized form gives a fresh engine that holds only the
                            // offered sequence.
                            IWSRMEngine rmEngine = WSRMEngineFactory.create(null);
                            logDebug("wsaHeaders.getEffectiveReplyTo()=" + wsaHeaders.getEffectiveReplyTo());
                            logDebug("wsaHeaders.getEffectiveFaultTo()=" + wsaHeaders.getEffectiveFaultTo());
                            IWSEndpointReference endpointRef = new WSEndpointReferenceImpl(wsaHeaders.getEffectiveReplyTo());
                            sequence = rmEngine.createSequence(endpointRef, (String) offerID);
                            // The offered sequence is advanced once before use.
                            rmEngine.incrementSequence(sequence);
                            logDebug("Offered sequence id=" + sequence.getSequenceID() + " number=" + sequence.getSequenceNumber());
                            serializedRMEngine = rmEngine.serialize();
                        }
                    }
                }
                // Any engine found or created here is stored in the constants for later steps.
                if (serializedRMEngine != null)
                {
                    logDebug("Serializing RM engine:" + serializedRMEngine);
                    parameterConstants.put("SonicESB.RM.SequenceMap", serializedRMEngine);
                }
            }

            return sequence;
        }

        /**
         * The script command's namespace wins. Otherwise the first addressing namespace, or one
         * derived from an addressing binding namespace, in the outer script's namespace list is
         * used. If none, the default for the environment applies.
         */
        private String chooseWSANamespace()
        {
            String deflt = m_scriptCommand.getWSANamespace();
            if (deflt != null)
                return deflt;
            // Outside the container the library default applies; inside, the container's
            // configured default.
            if (!m_runningInContainer)
                deflt = AddressingUtils.getDefaultNS();
            else
                deflt = com.bradetec.xqimpl.service.XQContainer.getDefaultWSANamespace();

            // With no namespace list the default is returned unchanged.
            if (m_namespaces == null)
                return deflt;

            List l = m_namespaces.getNamespaceList();
            Iterator it = l.iterator();
            while(it.hasNext())
            {
                Namespace na = (Namespace)it.next();
                String n = na.getNamespaceUri();
                if (AddressingUtils.isAddressingNS(n))
                {
                    return n;
                }
                else if (AddressingUtils.isAddressingBindingNS(n))
                {
                    // A binding namespace is mapped to its addressing namespace before being
                    // returned.
                    return AddressingUtils.addressingNSFromBindingNS(n);
                }
            }
            return deflt;
        }

        /**
         * Adds a selection of the current message properties to the parameters list.
         * This will only add properties that would be useful for WS generically.
         * @param params
         */

        private void addCurrentMessageProperties(Map params)
        {
            // Adds only the correlation id; it stays null when reading it fails, and
            // setCustomProperties then skips it.
            String corrId = null;

            XQMessage msg = getXQMessage();
            // Without a message or a constants map nothing is added.
            if (msg == null || params == null)
                return;

            try
            {
                corrId = msg.getCorrelationId();
            }
            catch (XQMessageException e)
            {
                // A failing correlation-id read is logged as a warning and does not stop the
                // invocation.
                m_categoryLog.logWarning(e);
            }

            params.put("JMSCorrelationID", corrId);
        }

        private void addWSAProperties(Map parameterConstants)
        {
            // Copies the sequence map and WS-Addressing headers from the XQ parameters, the
            // command type name and the JMS reply-to into the constants.
            if (parameterConstants == null)
            {
                return;
            }
            // Without XQ parameters nothing is added, not even the command type name.
            if (getXQParameters() == null)
            {
                return;
            }

            String serializedEngine = (String) getXQParameters().getParameterObject("SonicESB.RM.SequenceMap", 1);
            if (serializedEngine != null)
            {
                // Puts the engine where the handler chain can read it from the context properties.
                parameterConstants.put("SonicESB.RM.SequenceMap", serializedEngine);
            }

            WSAHeaders wsaHeaders = (WSAHeaders) getXQParameters().getParameterObject("SonicESB.RM.WSAHeaders", 3);
            if (wsaHeaders != null)
            {
                parameterConstants.put("SonicESB.RM.WSAHeaders", wsaHeaders);
            }

            // The command type name is always added once the XQ parameters exist.
            parameterConstants.put("SonicESB.RM.ESBWSType", m_scriptCommand.getESBWSTypeName());
            try
            {
                // Any failure while reading the reply-to is logged as an error and does not stop
                // the invocation.
                XQAddress jmsReplyTo = getXQMessage().getReplyTo();
                if (jmsReplyTo != null)
                {
                    parameterConstants.put("SonicESB.RM.JMSReplyTo", jmsReplyTo.toString());
                }
            }
            catch (Exception ex)
            {

                m_categoryLog.logError(ex);

            }
        }


    }

}
