/*
 * Script engine that produces WSInvocationScriptObject instances configured for either
 * in-container or standalone use. The standalone constructor also stores a directory proxy,
 * environment properties and connection settings, and lazily sets up one naming service shared
 * across engines. Cached scripts are reinitialized with this engine's settings before reuse, so
 * one cached object can serve engines with different configurations.
 */
package com.bradetec.xqimpl.service.wsinvk;

import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQTransientNamingService;
import com.bradetec.xqimpl.script.ScriptEngine;
import com.bradetec.xqimpl.script.ScriptEngineException;
import com.bradetec.xqimpl.script.ScriptObject;

import java.util.Hashtable;

import javax.naming.InitialContext;

import org.w3c.dom.Element;

public class WSInvocationScriptEngine extends ScriptEngine
{
    private DirectoryServiceProxy m_dsProxy = null;
    private Hashtable m_envProps = null;
    private boolean m_inContainer = false;
    private XQConnectionConfig m_xqConnConfig=null;

    /**
     * In-container mode: the proxy, properties and connection config stay null and are passed as
     * null to script objects.
     */
    public WSInvocationScriptEngine(IComponentContext iComponentCtx)
    {
        super(iComponentCtx);
        m_inContainer = true;
    }

    /** Naming service shared by all engines, created by the first
      * engine constructed outside the container.
      */
    private static volatile XQTransientNamingService m_tns = null;


    public WSInvocationScriptEngine(Hashtable envProps, DirectoryServiceProxy proxy,XQConnectionConfig xqConnConfig)
    {
        super(proxy);
        m_inContainer = false;
        m_dsProxy = proxy;
        m_envProps = envProps;
        m_xqConnConfig = xqConnConfig;
        // Only the first standalone engine to see a null field builds the service; if init()
        // throws, the field stays set, so later engines do not retry.
        if (m_tns == null)
        {
            try
            {
                InitialContext ctx = new InitialContext(m_envProps);
                m_tns = new XQTransientNamingService(ctx);
                m_tns.init();
            }
            catch (Exception e)
            {
                //ignored: failures show up in later calls.
            }
        }
    }


    public ScriptObject getScript(String scriptURL) throws ScriptEngineException
    {
        // A cached entry that is not a WSInvocationScriptObject is not used and a new script is
        // created instead.
        ScriptObject scriptObject = getScriptFromCache(scriptURL);
        if (scriptObject != null && scriptObject instanceof WSInvocationScriptObject)
        {
            WSInvocationScriptObject wsiScriptObject = (WSInvocationScriptObject)scriptObject;
            // Reapplies this engine's mode and connection settings, because the cached object may
            // have been configured by another engine.
            wsiScriptObject.reinitialize(m_inContainer, m_dsProxy, m_envProps,m_xqConnConfig);
            return wsiScriptObject;
        }
        return createScript(scriptURL);
    }

    public ScriptObject createScriptObject(Element script) throws ScriptEngineException
    {
        // Both factories pass the same four settings, so every script object matches the engine's
        // mode.
        return new WSInvocationScriptObject(script, m_inContainer, m_dsProxy, m_envProps,m_xqConnConfig);
    }

    public ScriptObject createScriptObject() throws ScriptEngineException
    {
        return new WSInvocationScriptObject(m_inContainer, m_dsProxy, m_envProps,m_xqConnConfig);
    }
}
