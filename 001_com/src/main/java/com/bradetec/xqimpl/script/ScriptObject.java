/*
 * Holds a parsed script and answers parameter and variable queries for a Command. The constructor
 * reads the script element in a fixed order: version check, namespaces, variable declarations,
 * parameter mappings, the subclass-built script command, then parameter constants. Namespaces come
 * first because the ParameterMap is built from them. Variables come before mappings because each
 * variable mapping must name a declared variable. A script without an invocationAction stops after
 * namespaces, leaving the command, parameter map and constants null. Runtime parameters and the
 * message are attached later through initRuntimeContext and stay null until then.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public abstract class ScriptObject
{
	/**
	 * The only version accepted; a script whose version attribute is empty is treated as this
	 * version.
	 */
	static public final String CURRENT_VERSION = "1.0";

    protected DirectoryServiceProxy m_proxy;
    protected IComponentContext m_context; // TODO: get rid of this.
	private IScriptCommand m_command = null;
    /**
     * Null when the script has no nameSpaces element; it is still passed to the ParameterMap
     * constructor in that case.
     */
    protected Namespaces m_namespaces;
    /**
     * Maps each declared variable name to its Variable. A later declaration with the same name
     * replaces the earlier one.
     */
    protected Map m_variablesMap = new HashMap();
    protected ParameterMap m_parameterMap;
    protected ParameterConstants m_parameterConstants;
	private static XQLog log = XQLogImpl.getCategoryLog(64);
    // variable to store the encoding
    protected String m_encoding = null;

    /**
     * This field and m_message are null until initRuntimeContext runs; they are replaced on every
     * later call.
     */
    private XQParameters m_xqParams;
    private XQMessage m_message;
    private String m_scriptURL = null;

	public ScriptObject() {

	}

	/**
	 * ScriptEngineExceptions from parsing propagate unchanged. Any other exception, for example a
	 * MalformedURLException from namespace parsing, becomes EXTERNAL_ERROR with the original as
	 * cause.
	 */
	public ScriptObject(Element script) throws ScriptEngineException
	{
        try
        {
            deserializeScript(script);
        }
        catch (ScriptEngineException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            ScriptEngineException se = new ScriptEngineException(e.getMessage(), ScriptEngineException.EXTERNAL_ERROR);
            se.setLinkedException(e);
            throw se;
        }
	}

    public void setEncoding(String encoding)
    {
        m_encoding = encoding;
    }

    public XQParameters getXQParameters()
    {
        return m_xqParams;
    }

    public XQMessage getXQMessage()
    {
        return m_message;
    }

	public IScriptCommand getScriptCommand()
	{
		return m_command;
	}

    public Namespaces getNamespaces()
    {
        return m_namespaces;
    }

    public String getEncoding()
    {
        return m_encoding;
    }

    /**
     * Delegates to the ParameterConstants built during parsing, which are created only when the
     * script has an invocationAction.
     */
    public HashMap getParameterConstants()
    {
        return m_parameterConstants.getParameterConstantsMap();
    }

    public void setParameterMap(ParameterMap paramMap)
    {
        m_parameterMap = paramMap;
    }

    public void setURL(String url)
    {
        m_scriptURL = url;
    }

    public String getURL()
    {
        return m_scriptURL;
    }

	private void deserializeScript(Element scriptElm) throws MalformedURLException, ScriptEngineException 
    {
		String version = scriptElm.getAttribute("version");
		// A missing attribute comes back from getAttribute as an empty string, so it takes the
		// current-version default. For example, version="2.0" fails with unsupported-verson, while
		// no attribute passes.
		if ("".equals(version))
		{
			version = CURRENT_VERSION;		//implied by the Version 1 specification
		}
		if (!CURRENT_VERSION.equals(version))
		{
			throw new ScriptEngineException("unsupported-verson", new Object[] { version }, ScriptEngineException.PARSING_ERROR);
		}

        deserializeNamespaces(scriptElm);

        Element invActionElm = DOMUtils.getImmediateChildElementByName(scriptElm, "invocationAction");
        // Scripts without an invocationAction are accepted but carry no variables, mappings,
        // command or constants.
        if (invActionElm == null)
        {
            return;
        }
        m_parameterMap = new ParameterMap(m_namespaces, this);

        deserializeVariables(invActionElm);
		deserializeParameterMappings(invActionElm);

        Element scriptCommandEl = DOMUtils.getImmediateChildElementByName(scriptElm, "scriptCommand");

        // createScriptCommand is a subclass override called while this constructor is still
        // running. A subclass's own field initializers have not yet run at that point, so the
        // override must not depend on them.
        m_command = createScriptCommand(scriptCommandEl);
		//fetch actual parameter list from the command
		m_command.getParameters();
        deserializeParameterConstants(scriptElm);
	}

    private void deserializeParameterConstants(Element scriptElm) throws ScriptEngineException
    {
        m_parameterConstants = new ParameterConstants(scriptElm);
    }

	private void deserializeParameterMappings(Element invocationActionElm) throws ScriptEngineException
	{
		// Mappings are optional; without a parametermap element no parameter is mapped.
		Element tempEl = DOMUtils.getImmediateChildElementByName(invocationActionElm, "parametermap");
		if (tempEl == null)
		{
			return;
		}
		NodeList tempNl = tempEl.getChildNodes();
		for (int i = 0; i < tempNl.getLength(); i++)
		{
			Node n = tempNl.item(i);
			// Only child elements whose local name is "parameter" are read. Text, comments and
			// other elements between them are skipped.
			if ((n instanceof Element) && "parameter".equals(n.getLocalName()))
			{
				Element e = (Element)n;
				String parameterName = e.getAttribute("parameterName");
				if (parameterName == null)
				{
					throw new ScriptEngineException("parametermap-param-name-not-found", new Object[] {"parameterName"}, ScriptEngineException.PARSING_ERROR);
				}

                Element value = DOMUtils.getImmediateChildElementByName(e, "value");

                // A value child makes the parameter a constant. Otherwise a variablename child is
                // required, and the parameter takes the declared variable's direction.
                if (value == null) // if parameter to be used is a variable
                {
				    Element variableNameElement = DOMUtils.getImmediateChildElementByName(e, "variablename");
				    if (variableNameElement == null)
				    {
					    throw new ScriptEngineException("variable-name-not-found-for-parameter", new Object[] {parameterName}, ScriptEngineException.PARSING_ERROR);
				    }
				    Text variableNameValue = DOMUtils.getFirstTextChild(variableNameElement);
				    if (variableNameValue == null)
				    {
					    throw new ScriptEngineException("parametermap-variable-name-value-not-found", new Object[] {parameterName}, ScriptEngineException.PARSING_ERROR);
				    }
				    // The variable name is trimmed before lookup. For example, " order " finds the
				    // variable declared as name="order".
				    String variableName = variableNameValue.getData().trim();
					Variable v = (Variable)m_variablesMap.get(variableName);
					if(v == null)
					{
						throw new ScriptEngineException("variable-undefined", new Object[] {variableName}, ScriptEngineException.PARSING_ERROR);
					}
                    Element translationType = DOMUtils.getImmediateChildElementByName(e, "translationtype");
                    if (translationType != null)
                    {
                        TranslationInfo info = getTranslationInfo(translationType);
                        // With a translationtype child, the translation kind and its expression or
                        // stylesheet URL from getTranslationInfo are stored with the mapping.
                        m_parameterMap.add(parameterName, v.getDirection(), variableName, info.translationType, info.translationString);
                    }
                    else
                    {
					    m_parameterMap.add(parameterName, v.getDirection(), variableName, Translation.NONE, null);
                    }
                }
                else // parameter to use is a constant
                {
                    Text valueStringValue = DOMUtils.getFirstTextChild(value);
                    if (valueStringValue == null)
                    {
                        throw new ScriptEngineException("parametermap-constant-value-not-found", new Object[] {parameterName}, ScriptEngineException.PARSING_ERROR);
                    }

                    // A constant is always mapped as input. Unlike variable names, its text is
                    // kept untrimmed, so surrounding whitespace becomes part of the value.
                    String valueString = DOMUtils.getFirstTextChild(value).getData();
                    m_parameterMap.add(parameterName, VariableDirection.IN, valueString);
                }
			}
		}
	}

    /**
     * Pairs a translation kind with its trimmed string, either an XPath expression or a stylesheet
     * URL; the string is null for NONE.
     */
    private final class TranslationInfo
    {
        Translation translationType;
        String translationString;
    }

    private TranslationInfo getTranslationInfo(Element e)
    {
		Element xpath = DOMUtils.getImmediateChildElementByName(e, "xpath");
		// XPath is checked before XSLT, so a translationtype containing both is treated as XPath.
		if(xpath != null) //xpath is present
		{
			String xpathString = DOMUtils.getFirstTextValueOfImmediateChild(xpath, "xpathExpression");
            TranslationInfo result = createTranslationInfo(xpathString);
            result.translationType = Translation.XPATH;
			return result;
		}
		
		Element xslt = DOMUtils.getImmediateChildElementByName(e, "xslt");
		if(xslt != null) //xslt is present
		{
			String xsltStringURL = DOMUtils.getFirstTextValueOfImmediateChild(xslt, "stylesheetURL");
            TranslationInfo result = createTranslationInfo(xsltStringURL);
            result.translationType = Translation.XSLT;
			return result;
		}
        // neither of the supported children of the 'translationtype' element is present
		TranslationInfo result = new TranslationInfo();
        result.translationType = Translation.NONE;
        return result;
    }

    /**
     * Only trims the text and stores it. The caller sets translationType, so this serves both the
     * XPath and the XSLT branch.
     */
    private TranslationInfo createTranslationInfo(String xsltStringURLParam)
    {
        String xsltStringURL = xsltStringURLParam;

        if (xsltStringURL != null)
        {
            xsltStringURL = xsltStringURL.trim();
        }

        TranslationInfo result = new TranslationInfo();
        result.translationString = xsltStringURL;
        return result;
    }

    private void deserializeNamespaces(Element scriptElm) throws MalformedURLException
    {
        Element tempEl = DOMUtils.getImmediateChildElementByName(scriptElm, "nameSpaces");
        if (tempEl == null)
        {
            // namespaces are optional
            return;
        }
        m_namespaces = new Namespaces(tempEl);
    }

	private void deserializeVariables(Element invocationActionElm) throws MalformedURLException, ScriptEngineException
	{
		Element tempEl = DOMUtils.getImmediateChildElementByName(invocationActionElm, "variables");
		if (tempEl == null)
		{
			return;
		}
		NodeList tempNl = tempEl.getChildNodes();
		for (int i = 0; i < tempNl.getLength(); i++)
		{
			Node n = tempNl.item(i);
			if (n instanceof Element)
			{
				Element e = (Element)n;
                Variable variable = new Variable();
                // Any child element of variables declares a variable; only a local name of
                // "document" marks it as a document variable.
                if ("document".equals(n.getLocalName()))
                {
                    variable.setDocument(true);
                }
                else
                {
                    variable.setDocument(false);
                }

				String name = e.getAttribute("name");
				if (name == null)
				{
					throw new ScriptEngineException("variable-name-undefined", ScriptEngineException.PARSING_ERROR);
				}
                variable.setName(name);
                variable.setType(e.getAttribute("type"));
                // The direction attribute text is converted by VariableDirection.valueOf. Any
                // exception it raises reaches the constructor, which wraps non-script exceptions
                // as EXTERNAL_ERROR.
                variable.setDirection(VariableDirection.valueOf(e.getAttribute("direction")));
				m_variablesMap.put(name, variable);
			}
		}
	}
    
    public IParameterValue getParameterValue(String parameterName, String parameterType, Command command)
         throws ScriptEngineException, XQMessageException
    {
        // Lookups through this method always ask the ParameterMap for the input direction.
        return m_parameterMap.getParameterValue(parameterName, parameterType, VariableDirection.IN, command);
    }

    public boolean hasInputParameterMapping(String parameterName)
    {
        return m_parameterMap.hasParameterMapping(parameterName, VariableDirection.IN);
    }

    public boolean hasOutputParameterMapping(String parameterName)
    {
        return m_parameterMap.hasParameterMapping(parameterName, VariableDirection.OUT);
    }

    public VariableValue getVariableValue(IParameterValue value) throws ScriptEngineException
    {
        return m_parameterMap.getVariableValue(value);
    }

    /**
     * Returns the live map used during parsing, so changes made by callers in the package are seen
     * by this script.
     */
    Map getVariableMap()
    {
        return m_variablesMap;
    }

	public abstract IScriptCommand createScriptCommand(Element scriptCommandElm) throws ScriptEngineException;

	/**
	 * Subclass hook naming the kind of script this object implements.
	 */
	public abstract String getScriptType();
	
    /**
     * Must be called before a Command reads runtime values. ScriptEngine calls it on the message
     * path right after building the script.
     */
    public void initRuntimeContext(XQParameters params, XQMessage message)
    {
        m_xqParams = params;
        m_message = message;
    }
}
