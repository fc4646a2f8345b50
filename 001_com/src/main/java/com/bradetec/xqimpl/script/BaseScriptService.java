/*
 * An abstract service that runs each incoming message through a script engine built once in the
 * constructor by a subclass factory method. With no environment, the engine gets the default
 * config manager's component context. Otherwise it gets the directory proxy of the config manager
 * for that environment. service passes the first incoming message and the service parameters to
 * the engine and queues the returned message as outgoing. init and destroy only forward to the
 * subclass hooks.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.esb.run.RunRuntimeException;
import com.bradetec.mf.common.IComponentContext;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQException;
import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQService;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.util.Hashtable;

public abstract class BaseScriptService implements XQService
{
    protected ScriptEngine m_engine;

    public BaseScriptService()
    {
        // createScriptEngine runs inside this constructor, before subclass field initializers, so
        // implementations must not rely on their own instance fields.
        m_engine = getScriptEngine((Hashtable)null);
    }
    
    public BaseScriptService(Hashtable env)
    {
        m_engine = getScriptEngine(env);
    }

    private ScriptEngine getScriptEngine(Hashtable env)
    {
    	if(env == null)
    	{
            return createScriptEngine(XQConfigManager.getInstance(null).getComponentContext());
    	}
    	else
    	{
			XQConfigManager cfg = XQConfigManager.getInstance(env);
    		return createScriptEngine(cfg.getDirectoryProxy());
    	}
    }

    /* (non-Javadoc)
     * @see com.bradetec.xq.XQService#init(com.bradetec.xq.XQInitContext)
     */
    public void init(XQInitContext initial) throws XQServiceException
    {
        internalInit(initial);
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xq.XQService#service(com.bradetec.xq.XQServiceContext)
     */
    public void service(XQServiceContext context) throws XQServiceException
    {
        // Only the first incoming envelope is processed; any others are ignored.
        XQEnvelope envelope = context.getFirstIncoming();
        XQMessage message = envelope.getMessage();
        
        // Call script command engine
        try
        {
           message = m_engine.executeCommand(message, context.getParameters());
           context.addOutgoing(message);
        }
        catch (XQException e)
        {
            e.printStackTrace();
            throw new XQServiceException(e);
        }
        catch (ScriptEngineException e)
        {
            // When a linked exception exists, it is wrapped on its own instead of the
            // ScriptEngineException around it.
            Throwable t = e.getLinkedException();

            if (t != null)
            {
                // Unwrap the linked exception and rethrow it.
                throw new XQServiceException(t);
            }
            else
                throw new XQServiceException(e);
        }
        catch(RunRuntimeException e)
        {
            // Caught before the general Exception handler, so a RunRuntimeException reaches the
            // caller without being wrapped.
            throw e;
        }
        catch (Exception e)
        {
            throw new XQServiceException(e);
        }
    }
    
    /* (non-Javadoc)
     * @see com.bradetec.xq.XQService#destroy()
     */
    public void destroy()
    {
        internalDestroy();
    }

    protected abstract void internalInit(XQInitContext initContext) throws XQServiceException;
    protected abstract void internalDestroy();
    
    protected abstract ScriptEngine createScriptEngine(IComponentContext component);
    protected abstract ScriptEngine createScriptEngine(DirectoryServiceProxy proxy);

}
