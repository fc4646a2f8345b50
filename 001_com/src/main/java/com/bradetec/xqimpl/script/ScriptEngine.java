/*
 * Turns a script-based command into a prepared or executed Command. The command arrives either as
 * XML text, as a "command" message header, or as a "command" DOM element in the parameters. The
 * command's XML names its script by URL or carries it inline. Either way the script is parsed into
 * a ScriptObject by the subclass's createScriptObject, bound to the runtime parameters and message
 * where there are any, and wrapped in a Command. Script loading can go through a per-thread URL
 * cache when the container enables caching.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xq.XQException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.service.XQMessageInternal;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.URLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;

/**
 * The abstract base class representing a ScriptEngine, which may be used
 * to execute scripts, which are written in xml.
 *
 */

public abstract class ScriptEngine
{
    /**
     * Each constructor sets only one of m_proxy and m_context, so the other one stays null for the
     * life of the engine.
     */
    protected DirectoryServiceProxy m_proxy;
    protected IComponentContext m_context; // TODO: get rid of this
    private Integer m_traceMask; // TODO: get rid of this
    /**
     * Holds one HashMap per thread, from script URL to ScriptObject. Threads never share parsed
     * scripts, and getScriptFromCache never removes an entry from a map.
     */
    private static ThreadLocal s_scriptObjectCacheThreadLocal = new ThreadLocal();
    
    public ScriptEngine(DirectoryServiceProxy proxy)
    {
        m_proxy = proxy;
    }    
    
    public ScriptEngine(IComponentContext context)
    {
        m_context = context;
    }

    /**
     * This method will execute a command, which is encapsulated in an XQMessage.
     */
    public XQMessage executeCommand(XQMessage messageParam, XQParameters params) throws Exception
    {
        XQMessage message = messageParam;

        // Work on a copy so the caller's message is left unchanged

        message = (XQMessage)message.clone();

        // A "command" header on the message wins over the "command" parameter. The header is
        // parsed as XML text, while the parameter must already be a DOM Element.
        ScriptObject script = createScriptFromXQMessage(message, params);
	    // Binds the cloned message and the params to the script, so script-side lookups see this
	    // call's values. A ScriptObject reused from the cache has these values replaced on each
	    // call.
	    script.initRuntimeContext(params, message);
        Command command = new Command(message, params, script);
        // Command.execute works on the clone, so the returned message carries any changes while
        // the caller's original stays as it was.
        command.execute();
        return message;
    }

    /**
     * This method will create a command, which is encapsulated in an XQMessage.
     */
    public Command createCommand(XQMessage messageParam, XQParameters params) throws Exception
    {
        XQMessage message = messageParam;

        // Work on a copy so the caller's message is left unchanged

        message = (XQMessage)message.clone();

        ScriptObject script = createScriptFromXQMessage(message, params);
        script.initRuntimeContext(params, message);
        // Same setup as executeCommand, but the Command is returned unexecuted so the caller
        // decides when to run it.
        return new Command(message, params, script);
    }

    /**
     * This method will return a list if IParameterValue instances for each input parameter expected by the command
     */
    public List getInputParameters(String commandXML) throws ScriptEngineException
    {
        try
        {
            ScriptObject script = createScriptFromCommand(commandXML);
            Command command = new Command(commandXML, script);
            return command.getInputParameterValues();
        }
        catch (XQMessageException e)
        {
            // Turns the message-layer failure into an EXTERNAL_ERROR that keeps the original as
            // its cause, so callers only handle ScriptEngineException.
            ScriptEngineException se = new ScriptEngineException(e.getMessage(), ScriptEngineException.EXTERNAL_ERROR);
            se.setLinkedException(e);
            throw se;
        }
    }

    /**
     * This method returns a map containing variable names as the keys and their values as the values
     * when a list of OutputValue objects are passed to it
     */

    public Map getOutputVariableValues(String commandXML, List outputValues) throws ScriptEngineException
    {
        ScriptObject script = createScriptFromCommand(commandXML);
        Command command = new Command(commandXML, script);
        return command.getOutputVariableValues(outputValues);
    }

    /**
     * This method will execute a command, which is described by the given command XML.
     */
    public List executeCommand(String commandXML) throws Exception
    {
        // On this text-only path, initRuntimeContext is never called, so the script has no
        // XQParameters or XQMessage bound unless some earlier call bound them.
        ScriptObject script = createScriptFromCommand(commandXML);
        Command command = new Command(commandXML, script);
        return command.executeScriptCommand();
    }

    /**
     * Subclass hook that builds the concrete ScriptObject from a parsed script root element. Every
     * script-loading path in this class ends here.
     */
    public abstract ScriptObject createScriptObject(Element scriptElm) throws ScriptEngineException;

    /**
     * The default returns null; it is there for subclasses that can build an empty script.
     */
    public ScriptObject createScriptObject() throws ScriptEngineException
    {
        return null;
    }

    private ScriptObject createScriptFromCommand(String command) throws ScriptEngineException
    {
        try
        {
            // Parses the whole command string and hands its root element to the Element overload.
            Element commandEl = DOMUtils.getDocumentBuilder().parse(new InputSource(new StringReader(command))).getDocumentElement();
            return createScriptFromCommand(commandEl);
        }
        catch (Exception e)
        {
            // Every failure here is passed to Util.createParserException together with the raw
            // command text. That includes a ScriptEngineException raised by the Element overload.
            throw Util.createParserException(e, command);
        }
    }

    private ScriptObject createScriptFromCommand(Element commandEl) throws ScriptEngineException
    {
        try
        {
            Element tempEl = DOMUtils.getImmediateChildElementByName(commandEl, "scriptURL");
            ScriptObject scriptObject = null;

            // A scriptURL child is looked for first; an inline script child is used only when
            // there is no scriptURL.
            if (tempEl != null)
            {
                Text t = DOMUtils.getFirstTextChild(tempEl);
                if (t == null)
                {
                    throw new ScriptEngineException("script-url-value-not-found", ScriptEngineException.PARSING_ERROR);
                }
                // The URL text is trimmed, so whitespace and line breaks around it in the XML do
                // not matter.
                String scriptURL = t.getData().trim();
                scriptObject = getScript(scriptURL);
            }
            else
            {
                tempEl = DOMUtils.getImmediateChildElementByName(commandEl, "script");
                if (tempEl == null)
                {
                    // Raised when the command has neither child; both element names are passed as
                    // message parameters.
                    throw new ScriptEngineException("unable-to-locate-script", new Object[] { "scriptURL", "script" }, ScriptEngineException.PARSING_ERROR);
                }

                scriptObject = createScript(tempEl);
            }
            return scriptObject;
        }
        catch (ScriptEngineException e)
        {
            // Errors that are already script errors pass through unchanged. Anything else becomes
            // EXTERNAL_ERROR with the original as cause.
            throw e;
        }
        catch (Exception e)
        {
            ScriptEngineException se = new ScriptEngineException(e.getMessage(), ScriptEngineException.EXTERNAL_ERROR);
            se.setLinkedException(e);
            throw se;
        }
    }

    private ScriptObject createScriptFromXQMessage(
        XQMessage message,
        XQParameters params)
        throws XQException, ScriptEngineException
    {
        String command = null;

        if (message.containsHeader("command"))
        {
            command = message.getStringHeader("command");
            return createScriptFromCommand(command);
        }
        // The second argument, 2, is passed as it stands. A null result, meaning there is no
        // command element, is reported as a parsing error.
        Element commandElem = (Element)params.getParameterObject("command", 2);
        if (commandElem == null)
        {
            throw new ScriptEngineException("command-not-found", ScriptEngineException.PARSING_ERROR);
        }
        else
        {
            if (message instanceof XQMessageInternal) // TODO: do test cases provide XQMessageInternal ??
            {
                // make the script command element available as a sideband property of the message
                ((XQMessageInternal)message).addSidebandProperty("ScriptCommandElement", commandElem);
            }
        }
        // Only the Element path records the sideband property; a command taken from the header is
        // parsed without it.
        return createScriptFromCommand(commandElem);
    }

    /**
     * Hook for resolving a script by URL. The default loads and parses it again on every call; a
     * subclass can route it through getScriptFromCache.
     */
    protected ScriptObject getScript(String scriptURL) throws ScriptEngineException
    {
        return createScript(scriptURL);
    }

    protected ScriptObject getScriptFromCache(String scriptURL) throws ScriptEngineException
    {
        // XQContainer.isCacheEnabled is checked on every call, so turning caching off takes effect
        // at once for later lookups.
        if (XQContainer.isCacheEnabled())
        {
            // The map is created lazily the first time a thread uses it and stays attached to that
            // thread afterwards.
            HashMap scriptObjectCache = (HashMap)s_scriptObjectCacheThreadLocal.get();
            if (scriptObjectCache == null)
            {
                scriptObjectCache = new HashMap();
                s_scriptObjectCacheThreadLocal.set(scriptObjectCache);
            }

            ScriptObject scriptObject = null;
            scriptObject = (ScriptObject)scriptObjectCache.get(scriptURL);
            // On a miss the script is loaded and stored. If createScript throws, nothing is
            // stored, so the next call tries again.
            if (scriptObject == null)
            {
                scriptObject = createScript(scriptURL);
                scriptObjectCache.put(scriptURL, scriptObject);
            }
            return scriptObject;
        }
        else
        {
            // With caching off, each call produces a new ScriptObject.
            return createScript(scriptURL);
        }
    }

    protected ScriptObject createScript(String scriptURL) throws ScriptEngineException
    {
        try
        {
            InputStream inputStream = URLUtil.getInputStream(new URL(scriptURL));
            if (inputStream == null)
            {
                // URLUtil returning null instead of a stream is reported as a load failure naming
                // the URL.
                throw new ScriptEngineException("script-url-unable-to-load", new Object []{scriptURL}, ScriptEngineException.PARSING_ERROR);
            }
            try {
                Element scriptElm = DOMUtils.getDocumentBuilder().parse(inputStream).getDocumentElement();
                // The parsed root goes to the subclass hook, and the source URL is then recorded
                // on the result for getURL.
                ScriptObject result = createScriptObject(scriptElm);
                result.setURL(scriptURL);
                return result;
            } finally {
                // The stream is closed whether parsing succeeds or fails. An IOException from
                // close is swallowed so it cannot replace an exception thrown during parsing.
                try {
                 	if (inputStream != null) {
                		inputStream.close();
                	}
                } catch (IOException eClose) {
                    // don't mask prior exception; do nothing        
                }
            }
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

    /**
     * Inline scripts skip URL loading and caching, so their ScriptObject gets no URL.
     */
    private ScriptObject createScript(Element scriptElm) throws ScriptEngineException
    {
        return createScriptObject(scriptElm);
    }
}
