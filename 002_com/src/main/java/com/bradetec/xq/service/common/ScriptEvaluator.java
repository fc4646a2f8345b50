/*
 * Runs JavaScript rules through a BSF manager and engine. init loads a fixed helper script, then
 * any helper files named in the parameters, then the configured rule text, all into one engine.
 * evaluateRule evaluates the expression rule() against either that configured rule or a rule
 * supplied at call time. The message and service context are exposed to scripts as beans only for
 * the length of each evaluation. init must run once before evaluateRule, since the engine it loads
 * is the instance state that every evaluation shares.
 */
package com.bradetec.xq.service.common;

import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.rules.EvaluatorException;
import com.bradetec.xq.rules.IRuleEvaluator;
import com.bradetec.xq.rules.NoRuleFileException;
import com.bradetec.xqimpl.util.URLUtil;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;

import org.apache.bsf.BSFEngine;
import org.apache.bsf.BSFException;
import org.apache.bsf.BSFManager;
import org.mozilla.javascript.Context;
import org.w3c.dom.Element;

/**
 * Used for script evaluation.  This would be an engine for the
 * <seealso cref="com.bradetec.xq.rules.IRuleEvaluator" vscope="Common"/>
 * when running scripts.
 *
 */
public class ScriptEvaluator implements IRuleEvaluator {

    /**
     * Parameter key that init reads at scope 1 to choose between the cacheable and non-cacheable
     * rule variants.
     */
    public final static String ENABLE_CACHE = "ENABLED_CACHE"; //$NON-NLS-S$

    private BSFManager   m_scriptMgr = null;
    private BSFEngine    m_scriptEngine = null;
    private XQParameters  m_params = null;
    /**
     * Starts as the cacheable variant, matching the initial value of m_cacheEnabled.
     */
    private IJavaScriptRule m_rule = new CacheableJavaScriptRule();
    private boolean      m_cacheEnabled = true;



    /**
     * The rule object is replaced only when the setting actually changes, so repeating the current
     * setting keeps the same instance.
     */
    public void cacheEnabled(boolean cacheEnabled)
    {
        if (cacheEnabled != m_cacheEnabled)
        {
            if (cacheEnabled)
                m_rule = new CacheableJavaScriptRule();
            else
                m_rule = new NonCacheableJavaScriptRule();
            m_cacheEnabled = cacheEnabled;
        }
    }

    /**
     * Performs all of the initialization needed, including loading the
     * helper script file(s) and the rule script.
     * 
     * @param params - initialization params. 
     */
    public void init(XQParameters params) throws com.bradetec.xq.rules.EvaluatorException {
        String[] helperFileUrls = null;
        try {

            /* Get the init params that are specific for scripts.
             * Process all the parameters common to all evaluators.
             */
            m_params = params;

            /* Determine if we are going to use a cacheable or non-cacheable
             * rule depending on the params.
             */
            if ( m_params.containsParameter(ENABLE_CACHE, 1) )
                cacheEnabled( m_params.getBooleanParameter(ENABLE_CACHE, 1) );

            // The manager is created once and kept; beans are declared on it in evaluateRule.
            if (m_scriptMgr == null)
                m_scriptMgr = new BSFManager();
    
            // A non-null engine means init has already run on this instance, so a second call
            // throws instead of loading the scripts again.
            if ( m_scriptEngine != null ) 
            {
                throw new com.bradetec.xq.rules.EvaluatorException("No ScriptManager found to bind parameters.");
            }
    
            // Loads the engine BSF has registered under the language name "javascript"; every
            // script below runs in this single engine.
            m_scriptEngine = m_scriptMgr.loadScriptingEngine( "javascript" );

            //Load the js helper file sonicfs:///System/SonicESB/jsHelperFunctions.js
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // A 1024-byte buffer reused for every read; bos gathers a whole script before it is
            // executed.
            byte [] data = new byte[1024];
            BufferedInputStream bis = null;
            try
            {
                // The fixed helper script is read and executed first, so it is already loaded in
                // the engine before the parameter helper files and the rule run.
                bis = new BufferedInputStream(URLUtil.getInputStream(new URL("sonicfs:///System/SonicESB/jsHelperFunctions.js")));
                int res = bis.read(data, 0, 1024);
                while (res != -1)
                {
                    bos.write(data, 0, res);
                    res = bis.read(data, 0, 1024);
                }
            }
            catch(IOException io)
            {
                throw new EvaluatorException("Unable to read sonicfs:///System/SonicESB/jsHelperFunctions.js." + io.getLocalizedMessage(), io);
            }
            finally
            {
                try
                {
                    if (bis != null)
                        bis.close();
                }
                catch(IOException io)
                {
                	// Ignore, Nothing to do anyway.
                }
            }
            // The bytes are decoded with the platform default charset.
            executeJavascriptFile(new String(bos.toByteArray()));
            // Reset so the next script's bytes are not appended to this one.
            bos.reset();
            
            // Helper URLs come from the ruleInfo or helperFiles parameter; null means there are no
            // extra helpers.
            if (params != null)
                helperFileUrls = getHelperFileURLs(params);
            
            if (helperFileUrls != null)
            {
                for(int i = 0; i < helperFileUrls.length; i ++)
                {
                    try
                    {
                        bis = new BufferedInputStream(URLUtil.getInputStream(new URL(helperFileUrls[i])));
                        int res = bis.read(data, 0, 1024);
                        while (res != -1)
                        {
                            bos.write(data, 0, res);
                            res = bis.read(data, 0, 1024);
                        }
                    }
                    catch(IOException io)
                    {
                        // Failing to read any helper aborts init, while scripts that have already
                        // run stay loaded in the engine.
                        throw new EvaluatorException("Unable to read " + helperFileUrls[i] + "." + io.getLocalizedMessage(), io);
                    }
                    finally
                    {
                        try
                        {
                            if (bis != null)
                                bis.close();
                        }
                        catch(IOException io)
                        {
                            // Ignore, Nothing to do anyway.
                        }
                    }
                    executeJavascriptFile(new String(bos.toByteArray()));
                    bos.reset();
                }
                bos.close();
            }

            // The rule runs last; a null rule text is skipped by executeJavascriptFile.
            executeJavascriptFile( m_rule.getRule( m_params ) );
        }
        catch( NoRuleFileException nrfe )
        {
        	// Rethrown unchanged so callers can tell a missing rule file apart from other
        	// failures.
        	throw nrfe;
        }
        catch( Exception e )
        {
            // Other EvaluatorExceptions pass through as they are, and everything else is wrapped
            // with its message.
            if ( e instanceof EvaluatorException )
            {
                throw (EvaluatorException) e;
            }
            else
            {
                throw new EvaluatorException( e.getMessage(), e );
            }
        }
    }

    /**
     * Executes script text at top level with no source name or position. Null text, or an engine
     * that has not been loaded, makes this a no-op.
     */
    private void executeJavascriptFile(String scriptFile) throws com.bradetec.xq.rules.EvaluatorException
    {
        try
        {
            if ( scriptFile == null )
                return;

            if ( m_scriptEngine != null )
            {
                m_scriptEngine.exec(null, -1, -1, scriptFile );
            }
        }
        catch( BSFException bsfe )
        {
            throw new com.bradetec.xq.rules.EvaluatorException( bsfe.getMessage(), bsfe );
        }
        catch( Exception e )
        {
            if ( e instanceof EvaluatorException )
            {
                throw (EvaluatorException) e;
            }
            else
            {
                throw new EvaluatorException( e.getMessage(), e );
            }
        }

    }



    public Object evaluateRule(XQParameters runtimeParams, XQServiceContext serviceContext, XQMessage message) throws EvaluatorException {
        Object result = null;
        // Every evaluation calls rule(), so each rule script must define a function with that
        // name.
        String expression = "rule()"; //$NON-NLS-S$ default rule name
        String runtimeRuleFile = null;
        String[] runtimeHelperFileUrls = null; 
        try {
            // Rhino's Context.enter here is paired with Context.exit in the finally block, so the
            // thread is always left again, even on failure.
            Context.enter();
            //Inject the message and service context into the script.
            if (serviceContext != null)
                m_scriptMgr.declareBean( "XQServiceContext", serviceContext, serviceContext.getClass());

            // The bean names XQServiceContext and XQMessage are the names scripts use to reach
            // these objects.
            if (message != null)
                m_scriptMgr.declareBean( "XQMessage", message, message.getClass());

            //If there are runtimeParams then their helper files are executed
            //one after another, followed by their rule file.
            if (runtimeParams != null)
            {
                // The runtime rule is always read through a new cacheable rule, whatever
                // m_cacheEnabled is set to.
                runtimeHelperFileUrls = getHelperFileURLs(runtimeParams);
                runtimeRuleFile = new CacheableJavaScriptRule().getRule( runtimeParams );
                // Without a loaded engine, runtime helpers and the rule are skipped and the result
                // stays null.
                if ( m_scriptEngine != null )
                {
                    if (runtimeHelperFileUrls != null)
                    {
                        ByteArrayOutputStream bos = new ByteArrayOutputStream();
                        byte [] data = new byte[1024];
                        BufferedInputStream bis = null;
                        for (int i = 0; i < runtimeHelperFileUrls.length; i ++)
                        {
                            try
                            {
                                bis = new BufferedInputStream(URLUtil.getInputStream(new URL(runtimeHelperFileUrls[i])));
                                int res = bis.read(data, 0, 1024);
                                while (res != -1)
                                {
                                    bos.write(data, 0, res);
                                    res = bis.read(data, 0, 1024);
                                }
                            }
                            catch(IOException io)
                            {
                                throw new EvaluatorException("Unable to read " + runtimeHelperFileUrls[i] + "." + io.getLocalizedMessage(), io);
                            }
                            finally
                            {
                                try
                                {
                                    if (bis != null)
                                        bis.close();
                                }
                                catch(IOException io)
                                {
                                    // Ignore, Nothing to do anyway.
                                }
                            }
                            executeJavascriptFile(new String(bos.toByteArray()));
                            bos.reset();
                        }
                        bos.close();
                    }

                    if (runtimeRuleFile != null)
                    {
                        // The runtime rule is executed first so its rule function is defined; eval
                        // then calls rule(), and its first argument serves only as the source
                        // name.
                        executeJavascriptFile(runtimeRuleFile);
                        try
                        {
                            result = m_scriptEngine.eval(runtimeRuleFile, 0, 0, expression );
                        }
                        catch( Exception e )
                        {
                            throw new EvaluatorException( "Desired evaluation could not be performed: " + e.getMessage(), e);
                        }
                    }
                }
            }

            // The configured rule, defined in the engine during init, is used only when no runtime
            // rule text was found.
            if ( ( m_scriptEngine != null ) && ( runtimeRuleFile == null ))
            {
                try
                {
                    result = m_scriptEngine.eval(m_rule.getRule( m_params ), 0, 0, expression );
                }
                catch( Exception e )
                {
                    throw new EvaluatorException( "Desired evaluation could not be performed: " + e.getMessage(), e);
                }
            }
        }
        catch (Throwable e)
        {
            // Anything thrown, including Errors and the EvaluatorExceptions raised above, is
            // wrapped with its message.
            throw new EvaluatorException( e.getMessage(), e );
        }
        finally
        {
            // Beans are undeclared so this message and context are not visible to the next
            // evaluation; failures while undeclaring are ignored.
            Context.exit();
            try
            {
                if (serviceContext != null)
                    m_scriptMgr.undeclareBean( "XQServiceContext");
                if (message != null)
	                    m_scriptMgr.undeclareBean( "XQMessage");
            }
            catch(BSFException b) 
            {

            }
        }
        return result;
    }
    
    /**
     * ruleInfo takes precedence over helperFiles, and both are looked up at scope 2 and parsed by
     * RulesSpec. The method returns null when neither parameter is present, and a value that is
     * not an Element fails the cast.
     */
    private String[] getHelperFileURLs(XQParameters params)
    {
        String [] helperFileUrls = null;
        Element xformHelperFilesNode = null;
        Element ruleInfoNode = null;
        
        if ((ruleInfoNode = (Element) params.getParameterObject("ruleInfo", 2)) != null)
        {
            //Check for the ruleInformationNode
            Element ruleSpecNode = ruleInfoNode;
            RulesSpec ruleSpec = new RulesSpec(ruleSpecNode);
            if (ruleSpec != null)
                helperFileUrls = ruleSpec.getHelperFileURLs();
        }
        else if ((xformHelperFilesNode = (Element) params.getParameterObject("helperFiles", 2)) != null)
        {
            //Check for the addtl helper files node based on the control structure of the sxc.
            RulesSpec ruleSpec = new RulesSpec(xformHelperFilesNode);
            if (ruleSpec != null)
                helperFileUrls = ruleSpec.getHelperFileURLs();
        }
        return helperFileUrls;
        
    }


}
