package com.bradetec.xqimpl.script;

import com.bradetec.esb.jeri.esb.ESBPreferredEndpointTracker;
import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RunContext;
import com.bradetec.esb.run.RunDisconnectException;
import com.bradetec.esb.run.RunRuntimeException;
import com.bradetec.esb.run.RunTimeoutException;
import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptEngineLocationImpl;
import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptEngineUtil;
import com.bradetec.esb.run.handlers.scriptengine.impl.ValuesReferenceImpl;
import com.bradetec.esb.run.impl.LocationContext;
import com.bradetec.esb.run.impl.util.PreferredExporterFactory;
import com.bradetec.esb.run.util.XQMessageUtil;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class represents a command parsed from the unmarshaled Script definition.
 */
public class Command implements ICommand
{
	// Private data members
    private ExtractionRules m_extractionRules;
    private InsertionRules m_insertionRules;
    private ScriptObject m_script;
    private XQMessage m_message;
	private ParameterConstants m_parameterConstants;
    private Namespaces m_namespaces;
    
    // The current version that is supported.
    public static final String CURRENT_VERSION = "1.0";
   
    // Logging
	private static XQLog log = XQLogImpl.getCategoryLog(64);
    
    // Encoding.
    private String m_encoding = null;
    
	// The run context of this command.
	private RunContext m_runContext = null;
    
    // The UUID of the client component.
	private String m_jeriUUID = null;
	
    // The name of the command.
    private String m_name = null;
    
	/**
	 * Holds the current command of the thread.
	 */
	private static ThreadLocal m_command = new ThreadLocal();

    /**
     * Return the current command.
     * 
     * @return the current command.
     */
    public static Command getCommand()
    {
        // Set only while execute is running on this thread; null otherwise, and left set if
        // execute throws.
        return (Command)m_command.get();
    }

    public Command(XQMessage message, 
                   XQParameters params,
                   ScriptObject object
                   ) throws XQMessageException, ScriptEngineException
    {
		// Read command from the message property, if present.
        String command = null;
        Element commandElm = null;
        // A "command" header, when present, holds the command as XML text and takes precedence
        // over the sideband property and runtime parameters.
        if (message.containsHeader("command"))
        {
            command = message.getStringHeader("command");
            log.logDebug("Retrieved command from property");
            try
            {
                commandElm = DOMUtils
                    .getDocumentBuilder()
                    .parse(new InputSource(new StringReader(command)))
                    .getDocumentElement();
            }
            catch (ParserConfigurationException e)
            {
                ScriptEngineException se = new ScriptEngineException(e.getMessage(), 1);
                se.setLinkedException(e);
                throw se;
            }
            catch (SAXException e)
            {
                throw Util.createParserException(e, command);
            }
            catch (IOException e)
            {
                ScriptEngineException se = new ScriptEngineException(e.getMessage(), 0);
                se.setLinkedException(e);
                throw se;
            }
        }
        else
        {
            // For remote debugging, first try the locally set command sideband property.
            if (message instanceof XQMessageInternal)
            {
                // The sideband element is removed when read, so it serves only one command.
                commandElm = (Element)((XQMessageInternal)message).removeSidebandProperty(
                    "ScriptCommandElement" 
                    );
            }
            
			// Otherwise retrieve the command Element object from XQParameters.
            if (commandElm == null)
            {
                // If neither source gives an element, commandElm stays null and deserializeCommand
                // fails with a NullPointerException.
                commandElm = (Element)params.getParameterObject(
                    "command", 
                    2);
            }

            log.logDebug("Retrieved command from runtime parameters");
        }
        
		// Deserialize the command element.
        m_script = object;
		deserializeCommand(commandElm);

		// Set the XQMessage on the command.
		m_message = message;
        
        // If the name has not been set, then use the URL for the name.
        if (m_name == null)
        {
            // A name attribute on the command element wins; the script URL is used only as a
            // fallback.
            m_name = object.getURL();
        }
        
        // Get the client specific information from the XQ message. 
    	m_runContext = XQMessageUtil.getRunContextFromMessage(m_message);
    	m_jeriUUID = XQMessageUtil.getUUIDFromMessage(m_message);
	}
    
	// Creates a command from its XML form.
	public Command(String commandXML, ScriptObject engine) throws ScriptEngineException
	{
		try
		{
			Element commandElm = DOMUtils.getDocumentBuilder().parse(
				new InputSource(new StringReader(commandXML))).getDocumentElement();
            m_script = engine;
			deserializeCommand(commandElm);
            
            // If the name has not been set yet, then use the name from the scripting engine.
            if (m_name == null)
            {
                m_name = engine.getURL();
            }
		}
		catch (ScriptEngineException e)
		{
			// Rethrown as is so engine errors are not wrapped as parser errors by the general
			// catch below.
			throw e;
		}
		catch (Exception e)
		{
            throw Util.createParserException(e, commandXML);
		}
	}

	// Returns the XQMessage the command was read from.
    public XQMessage getXQMessage()
    {
        return m_message;
    }

    /**
     * Returns the current run context.
     * 
     * @return The current run context.
     */
    public RunContext getRunContext()
    {
        return m_runContext;
    }

    public String getName()
    {
        return m_name;
    }
    
    public void setName(String name)
    {
        m_name = name;
    }
    
	/**
	 * Deserializes the command element back into a command
	 * 
	 * @param commandElm The XML element that represents this command.
	 */
	private void deserializeCommand(Element commandElm) 
    throws ScriptEngineException
	{
        // A missing version attribute comes back as "", which is treated as 1.0; any other value
        // except 1.0 is rejected.
        String version = commandElm.getAttribute("version");
        
        // Backward compatibility, default it to 1.0
        if ("".equals(version))
        {
            version = CURRENT_VERSION;            
        }

        if (!CURRENT_VERSION.equals(version))
        {
            throw new ScriptEngineException("unsupported-verson", 
                                            new Object[] { version },
                                            1);
        }
        
        // Retrieve the name of this command, if available.
        String name = commandElm.getAttribute("name");
        if (name != null && !"".equals(name))
        {
            m_name = name;
        }
		
        deserializeNamespaces(commandElm);
        
        // Must run before the rules are built, since the byte array encoding comes from these
        // constants.
        m_parameterConstants = new ParameterConstants(commandElm);
        
        // Override the default encoding with the one specified.
        m_encoding = (String)m_parameterConstants.getParameterConstantsMap().get("byte_array_encoding");
        // An empty encoding is normalised to null so the default applies.
        if (m_encoding != null && m_encoding.length() == 0)
            m_encoding = null;
            
        // This overwrites any encoding already set on the shared script object, so the last
        // deserialized command decides it.
        m_script.setEncoding(m_encoding);

        Element extractElm = DOMUtils.getImmediateChildElementByName(commandElm, "extractionRules");
        if (extractElm != null)
        {
            m_extractionRules = new ExtractionRules(
                extractElm,
                this.m_namespaces,
                m_encoding);

            // Validate against the variables defined in script.
            m_extractionRules.validateVariables(m_script.getVariableMap());
            log.logDebug("Command Extraction rules unmarshalled and validated");
        }

        Element insertElm = DOMUtils.getImmediateChildElementByName(commandElm, "insertionRules");
        if (insertElm != null)
        {
            m_insertionRules = new InsertionRules(
                this.m_script,
                this.m_namespaces,
                insertElm);

            // Validate against the variables defined in script.
            m_insertionRules.validateVariables(m_script.getVariableMap());

            log.logDebug("Command Insertion rules unmarshalled and validated");
        }
	}
    
    public String getEncoding()
    {
        return m_encoding;
    }
    
    private void deserializeNamespaces(Element commandElm) throws ScriptEngineException
    {
        try
        {
            Element tempEl = DOMUtils.getImmediateChildElementByName(commandElm, "nameSpaces");
            if(tempEl == null)
            {
                return;
            }
        
            m_namespaces = new Namespaces(tempEl);
        }
        catch (Exception e)
        {
            ScriptEngineException se = new ScriptEngineException(e.getMessage(), 0);
            se.setLinkedException(e);
            throw se;
        }
    }
    
    
    public HashMap getParameterConstants()
    {
        return m_parameterConstants.getParameterConstantsMap();
    }


	ScriptObject getScript()
	{
		return m_script;
	}
    
    // Returns the extracted value of the named variable, or null if there are no extraction rules.
    public ExtractedValue getVariableValue(String name)
    throws ScriptEngineException, XQMessageException
    {
        if (m_extractionRules != null)
        {
            return m_extractionRules.getVariableValue(name, m_message);
        }
        else
        {
            return null;    
        }
    }

	/**
	 * This method executes the ScriptCommand object and inserts the output
	 * variables into the XQMessage.
	 */
	public void execute()
    throws Exception
	{
		// Publishes this command to code on the same thread for the duration of the run; an
		// exception leaves it set.
		m_command.set(this);

        // Execute the script command and obtain the resulting parameters.
        List values = executeScriptCommand();

        // Extract the variables defined as outputs from the resulting parameters.
        Map outputVariables = getOutputVariableValues(values);
        
        // Notify the debugger engine that an insertion point has been reached.
        processVariableTestLocation(outputVariables, 3);
        
        // Consume the parts. This must be done before any insertions occur.
        consumeParts(m_message);

		// Run the insertions using the variables.
        if (outputVariables != null)
        {
    		insertVariables(outputVariables, m_message);
        }

		m_command.set(null);
	}
    
    public List executeScriptCommand()
    throws Exception
    {
        // The scripting engine constants  
        Map mergedMap = (HashMap)m_script.getParameterConstants().clone();

        // Adds this class itself.
        mergedMap.put("com_bradetec_xqimpl_invk_ESBConstants_Command", this);
        mergedMap.putAll(getParameterConstants());
        
        // Create a parameter factory to create the parameters.        
        boolean loadDTDs = true;
        
        String loadDTDsValue = (String)mergedMap.get("load_external_dtds");
        // Any value other than "true" (ignoring case) turns external DTD loading off.
        if (loadDTDsValue != null)
            loadDTDs = Boolean.valueOf(loadDTDsValue).booleanValue();
            
        IScriptCommand scriptCommand = m_script.getScriptCommand();
        // Replaces the script command's factory on each run, so the encoding and DTD setting of
        // this command apply.
        scriptCommand.setParameterValueFactory(new ParameterValueFactory(loadDTDs, m_encoding));
        scriptCommand.setScriptObject(m_script);
        
        // Create the input parameters.
        List parameters = getInputParameterValues();

        // Notify the debugger engine that an parameters are about to be passed into the
        // scripting engine.
        Location scriptLocation = pushRunDebugLocation(1);
        
        List values = null; 

        try
        {
            processParameterTestLocation(parameters, scriptLocation);
            
            // Execute the script itself.
            log.logDebug("Invoking script command");
            values = m_script.getScriptCommand().execute(parameters, mergedMap);

        }
        finally
        {
            // Always popped, even on failure, so pushes and pops on the run context stay balanced.
            popRunDebugLocation();
        }

        // Set the parameter's directions and display types from the deserialized Script.
        setParameterInfo(values);

        // Notify the debugger engine that values are being returned from the scripting engine.
        scriptLocation = pushRunDebugLocation(2);
        
        try
        {
            processParameterTestLocation(values, scriptLocation);
        }
        finally
        {
            popRunDebugLocation();
        }

        return values;
    }   
    
    public Location pushRunDebugLocation(int locationType)
    {
        // Outside a test container, or without a run context or name, nothing is pushed and null
        // is returned.
        if (XQContainer.isTestContainer())
        {
            // Retrieves the run context.
            RunContext runContext = getRunContext();
            
            if (runContext != null && m_name != null)
            {
                Location testLocation = new ScriptEngineLocationImpl(
                    m_name, 
                    locationType);

                // Inform the debugger that we are at the specified location.
                runContext.push(testLocation);
                
                return testLocation;
            }
        }
        
        return null;
    }

    /**
     * Uses the same conditions as pushRunDebugLocation so each push has a matching pop.
     */
    public void popRunDebugLocation()
    {
        if (XQContainer.isTestContainer())
        {
            RunContext runContext = getRunContext();
            
            if (runContext != null && m_name != null)
            {
                runContext.pop();
            }
        }
    }

    /**
     * Exports the list of parameters so that the test client can monitor the
     * values during executeCommand.
     * 
     * @throws RunRuntimeException 
     */
    public void processParameterTestLocation(List parameters, Location testLocation)
    {
        if (XQContainer.isTestContainer())
        {
            ValuesReferenceImpl remoteParameters;
            
            try
            {
                RunContext runContext = getRunContext();
                ExporterFactory exporterFactory = null;

                if (runContext != null && m_name != null)
                {
                    exporterFactory = new PreferredExporterFactory(ESBPreferredEndpointTracker.getInstance(), m_jeriUUID);
                    remoteParameters = ScriptEngineUtil.createRemoteParametersReference(parameters, testLocation, exporterFactory);
                    // bolt it on to our exporter so it is available on the client.  We will clean it up after the call is made
                    remoteParameters.export();

                    try
                    {
                        LocationContext context = new LocationContext(testLocation, remoteParameters, exporterFactory, runContext);
                        context.setRemoteLocationData(remoteParameters);
                        runContext.process(context);
                    } 
                    finally
                    {
                        remoteParameters.unexport();
                    }
                }
            }
            catch (RunDisconnectException e)
            {
                log.logDebug(e);
                throw new RunRuntimeException(e);
            }
            catch (RunTimeoutException e)
            {
                log.logError("Timeout attempting to contact the test client.  The invocation was cancelled.");
                throw new RunRuntimeException(e);
            }
            catch (Exception e)
            {
                log.logError("Error in invocation session: " + e.getMessage() + ". The invocation was canceled.");
                throw new RunRuntimeException(e);
            }
        }
    }
    
    /**
     * Exports the map of variables so that the test client can monitor the
     * values at the given location.
     * 
     * @throws RunRuntimeException 
     */
    public void processVariableTestLocation(Map variables, int location)
    {
        if (XQContainer.isTestContainer())
        {
            RunContext runContext = getRunContext();
            ExporterFactory exporterFactory = null;

            try
            {
                // If there is a client to talk to, then create the client export objects and cleanup afterwards.
                if (runContext != null && m_name != null)
                {
                    Location testLocation = new ScriptEngineLocationImpl(m_name, location);
                	
                    exporterFactory = new PreferredExporterFactory(ESBPreferredEndpointTracker.getInstance(), m_jeriUUID);
                    ValuesReferenceImpl remoteVariables = ScriptEngineUtil.createRemoteVariablesReference(variables, testLocation, exporterFactory);
                    remoteVariables.export();

                    try
                    {	                                
    	                LocationContext context = new LocationContext(testLocation, remoteVariables, exporterFactory, runContext);
    	                context.setRemoteLocationData(remoteVariables);

                		// Inform the debugger that we are at the specified location.
                    	runContext.push(testLocation);
                    	
                		try
                		{
    	                    runContext.process(context);
                		}
                		finally
                		{
                    		// Inform the debugger that we are past the location.
                            runContext.pop();
                		}
                    }
                    finally 
                    {
                        remoteVariables.unexport();
                    }
                }
            }
            catch (RunDisconnectException e)
            {
                log.logDebug(e);
                throw new RunRuntimeException(e);
            } 
            catch (RunTimeoutException e)
            {
                log.logError("Timeout attempting to contact the test client.  The invocation was cancelled.");
                log.logDebug(e);
                throw new RunRuntimeException(e);
            }
            catch (Exception e)
            {
                log.logError("Error in invocation session: " + e.getMessage() + ". The invocation was canceled");
                log.logDebug(e);
                throw new RunRuntimeException(e);
            }
        }
    }

	/**
	 * @return the parameters defined for this command
	 */
	private List getParameters()
	{
		return m_script.getScriptCommand().getParameters();
	}
    
	/**
	 * @return a list of parameters for the command.
	 */
	public List getInputParameterValues() throws ScriptEngineException, XQMessageException
	{
		// A null parameter list from the script command gives null rather than an empty list.
		List parameters = getParameters();
		if (parameters != null)
		{ 
			List result = new ArrayList();
			for (Iterator iter = parameters.iterator(); iter.hasNext();)
			{
				Parameter p = (Parameter) iter.next();
                if (p.getDirection() == ParameterDirection.IN || 
                    p.getDirection() == ParameterDirection.INOUT)
                {
    				// An input parameter for which the script returns null is left out of the
    				// result.
    				IParameterValue value = m_script.getParameterValue(
                        p.getName(),
                        p.getBaseType(),
                        this);
    				if (value != null)
    				{
                        value.setDisplayType( p.getDisplayType() );
                        value.setDirection(p.getDirection());
    					result.add(value);
    					// Parameter Logging success.
    					log.logDebug("Created Input parameter " + 
							"name=" + value.getParamName() + 
							", value=" + value.getAsString() +  
							", direction=" + p.getDirection());
    				}	                    
                }
                else
                {                    
                    // Create an empty place-holder.
                    ParameterValueFactory factory = getScript().getScriptCommand().getParameterValueFactory();
                    IParameterValue value = factory.createParameterValue(p.getName(),
                                                                         p.getBaseType(),
                                                                         (String)null
                                                                         );
                    value.setDisplayType( p.getDisplayType() );
                    value.setDirection(p.getDirection());
                    result.add(value);
                    
                    log.logDebug("Created Input parameter " +
                        "name=" + value.getParamName() + 
                        ", direction=" + p.getDirection());         
                }
			}
			
			return result;
		}
		return null;
	}    
	
    public void setParameterInfo(List parameters)
    {
        if (parameters != null)
        {
            // makes a map that relates parameter name to Parameter 
            Map map = m_script.getScriptCommand().getOutParameterMap();

            for (Iterator iter = parameters.iterator(); iter.hasNext();)
            {
                IParameterValue p = (IParameterValue)iter.next();
               
                Parameter param = (Parameter)map.get(p.getParamName());
                if (param != null)
                {
                    // copies the direction and display type of the declared parameter
                    p.setDirection(param.getDirection());
                    p.setDisplayType(param.getDisplayType());
                }
            }
        }
    }
  
    
    public void insertVariables(Map outputVariables, XQMessage msg)
    throws ScriptEngineException, XQMessageException
    {
        if (m_insertionRules != null)
        {
            m_insertionRules.insertVariables(outputVariables, msg);
        }
    }

    public void consumeParts(XQMessage msg)
    throws ScriptEngineException, XQMessageException
    {
        if (m_extractionRules != null)
        {
            m_extractionRules.consumeParts(msg);
        }
    }
    
	/**
	 * Returned parameters that map to no script variable are dropped; when two map to the same
	 * variable, the later one wins.
	 */
	public Map getOutputVariableValues(List outputParms) throws ScriptEngineException
	{
        if (outputParms == null)
        {
            return null;
        }

		// Create the list of output parameters.
        Map map = new HashMap();
		for (Iterator iter = outputParms.iterator(); iter.hasNext();)
		{
			IParameterValue pvalue = (IParameterValue)iter.next();
			VariableValue vvalue = m_script.getVariableValue(pvalue);
			if (vvalue != null)
			{
            	Map varMap = m_script.getVariableMap();
				if(varMap != null)
				{
            		Variable var = (Variable)varMap.get(vvalue.getVariableName());
					if (var != null)
					{
						// The display type is taken from the variable's declared type, overriding
						// the parameter's display type.
						vvalue.setDisplayType(var.getType());
					}
				}
                
				map.put(vvalue.getVariableName(), vvalue);
				log.logDebug("Creating output variable " +
					"name=" + vvalue.getVariableName() + 
					", parameter name=" + pvalue.getParamName());
			}
		}
        
        return map;
	}  

    
    public boolean hasInsertionRules()
    {
        return m_insertionRules != null && m_insertionRules.hasInsertionRules();
    }

    public boolean hasExtractionRules()
    {
        return m_extractionRules != null && m_extractionRules.hasExtractionRules();
    } 
}
