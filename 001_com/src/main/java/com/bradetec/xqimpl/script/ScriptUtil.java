/*
 * Runs a command through the current ScriptEngine in one of three modes and keeps the outcome as
 * an XML string that getResults returns. Execute picks the mode, asks the engine for parameters or
 * output variables, and renders them under one root element through formatParams or
 * formatVariables. The output-variable mode also stores the variable map, and getVariableContent
 * reads that map until a later input or execute run clears it. setEngine must be called before
 * Execute, and Execute before getResults or getVariableContent. A web-service fault becomes the
 * XML result, while every other failure is wrapped in ScriptUtilException.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.service.wsinvk.WSExecutionFaultException;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ScriptUtil
{
    /**
     * Set once at class load: any value of the TRACE system property enables tracing to standard
     * output, even an empty one.
     */
    public static boolean TRACE = (System.getProperty("TRACE") != null); 
    
    // Whether the last execute was run until outputs
	private boolean m_ranUntilOutput = false;

	/**
	 * Maps variable names to IVariableValue objects; it is filled only by a RUN_TO_OUTPUT run
	 * whose engine call returned a non-empty parameter list.
	 */
	private Map m_outputVariables = null;
	
	/**
	 * XML text of the last Execute; it stays empty when that call failed with anything other than
	 * a web-service fault.
	 */
	private String m_result;

	/**
	 * Reads the process-wide service held by TestFSDSRef, so TestFSDSRef.setDS must run first; the
	 * cast throws ClassCastException if the stored service is not a DirectoryServiceProxy.
	 */
	final public DirectoryServiceProxy getDSProxy() throws Exception
	{
		IDirectoryFileSystemService ds = TestFSDSRef.getDS();

		if (ds == null)
		{
			throw new Exception("A Directory Service has not been specified.");
		}

		return (DirectoryServiceProxy)ds;
	}

	/**
	 * Set by setEngine and dereferenced by every Execute mode, so it must be set before the first
	 * Execute.
	 */
	protected ScriptEngine m_engine;

    /**
     * Run modes accepted by Execute; any other value is rejected inside the try block and reaches
     * the caller wrapped in ScriptUtilException.
     */
    public static final int RUN_TO_INPUT = 1;
    public static final int RUN_TO_EXECUTE = 2;
    public static final int RUN_TO_OUTPUT = 3;

    public void Execute(String command, int runTo) throws Exception
    {
        if (TRACE)
        {
            System.out.println("TRACE(ScriptUtil): Execute(" + runTo + ")");
        }
		// Cleared first, so a failure that is not a web-service fault leaves getResults returning
		// an empty string instead of the previous result.
		m_result = "";

		Element result = null;
		
		try
		{
			Document doc = DOMUtils.createDocument();
			
			switch(runTo)
			{
				case RUN_TO_INPUT:
					
					// Input and execute runs drop any earlier output variables, so a following
					// getVariableContent call throws.
					m_ranUntilOutput = false;
					m_outputVariables = null;

					List params = m_engine.getInputParameters(command);
					
					// When the engine returns null or an empty list, the result is just the bare
					// root element, for example <inputParams/>.
					result = doc.createElementNS(null, "inputParams");
					
					if (params != null)
					{
						if (!params.isEmpty())
						{
							// Passing true makes formatParams drop OUT parameters.
							formatParams(params, true, result, doc);
						}
					}
					
					break;
					
				case RUN_TO_EXECUTE:
					
					m_ranUntilOutput = false;
					m_outputVariables = null;

					params = m_engine.executeCommand(command);
					
					result = doc.createElementNS(null, "outputParams");
					
					if (params != null)
					{
						if (!params.isEmpty())
						{
							// Passing false makes formatParams drop IN parameters.
							formatParams(params, false, result, doc);
						}
					}
					
					break;
					
				case RUN_TO_OUTPUT:
					
					// The flag and map are reset only after executeCommand returns, so if it
					// throws they keep the values from the previous call.
					params = m_engine.executeCommand(command);
					
					m_ranUntilOutput = true;
					m_outputVariables = null;
					
					result = doc.createElementNS(null, "outputVariables");
					
					if (params != null)
					{
						if (!params.isEmpty())
						{
                            if (TRACE)
                            {
                                System.out.println("TRACE(ScriptUtil): Number of params = " + params.size());
                            }
							// Values are looked up only when the run returned parameters. With
							// null or empty params, m_outputVariables stays null.
							Map variables = m_engine.getOutputVariableValues(command,params);
							// The map is stored even when it is empty, so getVariableContent then
							// passes its mode check and throws the unknown-variable error.
							m_outputVariables = variables;
							if (variables != null)
							{
								if (!variables.isEmpty())
								{
									formatVariables(variables, result, doc);
								}
							}
						}
					}
					
					break;

				default:
					
					throw new Exception("Unrecognized run mode(" + runTo + ")");
			}
			
			// The root element is serialized with an XML header.
			m_result = Util.getElementAsString(result, true);
		}
		catch(WSExecutionFaultException wsefe)
		{
			// A web-service fault is not rethrown: its XML form becomes the result, and the caller
			// reads it through getResults.
			m_result = wsefe.getAsXML();
		}
		catch(Exception e)
		{
			throw new ScriptUtilException(e);
		}
    }

	/**
	 * Returns the named output variable as bytes: byte-array values come back unchanged, and any
	 * other value is its string encoded as UTF-8, so "é" yields two bytes.
	 */
	public byte[] getVariableContent(String variableName) throws Exception
	{

		// Rejects calls made before any RUN_TO_OUTPUT run, or after an input or execute run has
		// reset the flag.
		if (!m_ranUntilOutput)
		{
			throw new ScriptUtilException(
				"No output variables are available.  The last execute was not run until outputs.");
		}

		Object result = null;

		if (m_outputVariables != null)
			result = m_outputVariables.get(variableName);

		if (result != null)
		{
			// The map values are cast to IVariableValue, so any other value type causes a
			// ClassCastException.
			IVariableValue value = (IVariableValue)result;

			if (value.isByteArray())
			{
				return value.getAsByteArray();
			}
			else
			{
				return value.getAsString().getBytes("UTF-8");
			}
		}

		// Reached both when no map was stored and when the name has no entry.
		throw new ScriptUtilException("Output variable: "
			+ variableName + " is not a known variable value");

	}

	/**
	 * Inner class, so each instance needs an enclosing ScriptUtil. It holds either a cause or a
	 * message, and because super() receives neither, getMessage builds the text.
	 */
	class ScriptUtilException extends Exception
	{
		private Throwable m_throwable;
		private String m_message;
		
		public ScriptUtilException(Throwable th)
		{
			super();
			m_throwable = th;
		}
		
		public ScriptUtilException(String message)
		{
			super();
			m_message = message;
		}

		/**
		 * Falls back to toString when the throwable has no message; a NullPointerException without
		 * a message, for example, yields its class name.
		 */
		private String getThrowableMessage(Throwable th)
		{
			if (th != null)
			{
				String msg = th.getMessage();
				if (msg == null)
				{
					msg = th.toString();
				}
				return msg;
			}
			
			return null;
		}

		/**
		 * Starts from the wrapped throwable's message and follows linked exceptions while the
		 * current one is a ScriptEngineException. For an engine exception A linking engine
		 * exception B, which links an IOException C, the text is A, then "Caused by..." and B,
		 * then "Caused by..." and C. The loop stops at C, and also stops at a null link.
		 */
		public String getMessage()
		{
			String msg = null;
			
			msg = getThrowableMessage(m_throwable);
			
			Throwable currentThrowable = m_throwable;
			if (m_throwable != null)
			{
				while(currentThrowable instanceof ScriptEngineException)
				{
					currentThrowable = ((ScriptEngineException)currentThrowable).getLinkedException();
					if (currentThrowable != null)
					{
						msg += ("\r\nCaused by...\r\n" + getThrowableMessage(currentThrowable));
					}
				}

				return msg;
			}
			else
			{
				// Used only for exceptions built with the message constructor.
				return m_message;
			}
		}
	}

    public String getResults()
    {
        if (TRACE)
        {
            System.out.println("TRACE(ScriptUtil): getResults() returning:");
            System.out.println(m_result);
        }
		return m_result;
    }

	/**
	 * Sets the script engine used to execute commands
	 */
	final public void setEngine(ScriptEngine engine)
	{
        if (TRACE)
        {
            System.out.println("TRACE(ScriptUtil): setEngine '" + engine + "'");
        }
		m_engine = engine;
	}

	/**
	 * Appends one parameter element per value, with name, type and direction attributes. Null
	 * entries are skipped, and in input mode OUT parameters are skipped, while in output mode IN
	 * parameters are skipped.
	 */
	private void formatParams(List params, boolean input, Element parentElement,
		Document parentDoc) throws ScriptEngineException
	{
        if (TRACE)
        {
            System.out.println("TRACE(ScriptUtil): formatParams - number of params = " + params.size());
        }
		Iterator iter = params.iterator();
		
		while(iter.hasNext())
		{
			IParameterValue val = (IParameterValue) iter.next();
			
			if (val == null)
			{
				continue;
			}

			ParameterDirection direction = val.getDirection();

            if (input && (direction == ParameterDirection.OUT))
            {
                if (TRACE)
                {
                    System.out.println("TRACE(ScriptUtil): formatParams - skipping !IN param (" + val.getParamName() + "=" + direction + ")");
                }
			    continue;
            }
            else if (!input && (direction == ParameterDirection.IN))
            {
                if (TRACE)
                {
                    System.out.println("TRACE(ScriptUtil): formatParams - skipping !OUT param (" + val.getParamName() + "=" + direction + ")");
                }
			    continue;
            }
			
			Element parameterElement = parentDoc.createElementNS(null, "parameter");
			parameterElement.setAttribute("name", val.getParamName());
			parameterElement.setAttribute("type", val.getDisplayType());
			parameterElement.setAttribute("direction", direction.toString());
			
			parentElement.appendChild(parameterElement);
			
			// Non-XML values become text. A getAsString failure is recorded as "Exception: " plus
			// its message instead of aborting, and a null string adds no child.
			if (!val.isXML())
			{
				String strValue = null;
				
				try
				{
					strValue = val.getAsString();
				}
				catch(Exception e)
				{
						strValue = "Exception: " + e.getMessage();				
				}
				if (strValue != null)
				{
					Node textNode = parentDoc.createTextNode(strValue);
					parameterElement.appendChild(textNode);
				}
			}
			else
			{
				Element elemValue = val.getAsElement();
				// The value's element belongs to another document, so it is deep-imported first;
				// appending the foreign node directly would raise a DOM wrong-document error.
				Node childNode = parentDoc.importNode(elemValue, true);
				parameterElement.appendChild(childNode);
			}
		}
	}

	/**
	 * Writes one variable element per non-null map key. The name attribute comes from the value's
	 * getVariableName, not from the key, and unlike parameters there is no direction attribute.
	 */
	private void formatVariables(Map map, Element result, Document parentDoc) throws ScriptEngineException
	{
        if (TRACE)
        {
            System.out.println("TRACE(ScriptUtil): formatVariables - number of variables = " + map.size());
        }
		Iterator iter = map.keySet().iterator();
		
		while(iter.hasNext())
		{
			String key = (String)iter.next();
			
			if (key == null)
			{
				continue;
			}
			
			IVariableValue val = (IVariableValue) map.get(key);
			
			Element variableElement = parentDoc.createElementNS(null, "variable");
			variableElement.setAttribute("name", val.getVariableName());
			variableElement.setAttribute("type", val.getDisplayType());
			
			result.appendChild(variableElement);
			
			if (!val.isXML())
			{
				String strValue = null;
				
				try
				{
					strValue = val.getAsString();
				}
				catch(Exception e)
				{
					strValue = "Exception: " + e.getMessage();				
				}
				Node textNode = parentDoc.createTextNode(strValue);
				variableElement.appendChild(textNode);
			}
			else
			{
				Element elemValue = val.getAsElement();
				Node childNode = parentDoc.importNode(elemValue, true);
				variableElement.appendChild(childNode);
			}
		}
	}
}
