/*
 * Builds a ScriptUtil whose engine invokes web services over a JMS connection. It takes the shared
 * directory service, builds a JNDI environment and a connection configuration with session-pool
 * limits from the arguments, and then installs a WSInvocationScriptEngine. TestFSDSRef.setDS must
 * have been called first, or getDSProxy throws.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.service.wsinvk.WSInvocationScriptEngine;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.Hashtable;

public class WsScriptUtil extends ScriptUtil
{
    public WsScriptUtil(String url, String domain, String username, String password) throws Exception
    {
        super();

		// When tracing is on, the URL, domain and user name are printed to standard output.
		if (TRACE)
		{
            System.out.println("TRACE(WsScriptUtil): connect to " + domain + " @ " + url + " user=" + username);
		}
		DirectoryServiceProxy ds = getDSProxy();

		// The keys are the standard JNDI property names for provider URL, principal, credentials
		// and initial context factory, plus a DOMAIN_NAME entry.
		Hashtable inputTable = new Hashtable();
		inputTable.put("java.naming.provider.url", url);
		inputTable.put("DOMAIN_NAME", domain);
		inputTable.put("java.naming.security.principal", username);
		inputTable.put("java.naming.security.credentials", password);
		inputTable.put("java.naming.factory.initial", "com.bradetec.xqimpl.jndi.spi.XQTNSContextFactory");

		XQConfigManager xqmgr = XQConfigManager.getInstance(null);
		XQConnectionConfig xqConnConfig = new XQConnectionConfig(xqmgr);
		xqConnConfig.setConnectionType("JMSType");
		xqConnConfig.setName("InternalStylusWSInvocationScriptEngineJMSConnection");

		XQParametersImpl xqParams = new XQParametersImpl();
		xqParams.setParameter("url", 1, url);
		xqParams.setParameter("user", 1, username);
		xqParams.setParameter("password", 1, password);
		// Receive sessions per connection are set to 0, and each of the five sending session pools
		// is capped at 3.
		xqParams.setIntParameter("MAX_RECEIVE_SESSIONS_PER_CONNECTION", 1, 0);
		xqParams.setIntParameter("MAX_SESSIONS_BEST_EFFORT_POOL", 1, 3);
		xqParams.setIntParameter("MAX_SESSIONS_BEST_EFFORT_DISCARDABLE_POOL", 1, 3);
		xqParams.setIntParameter("MAX_SESSIONS_AT_LEAST_ONCE_POOL", 1, 3);
		xqParams.setIntParameter("MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL", 1, 3);
		xqParams.setIntParameter("MAX_SESSIONS_EXACTLY_ONCE_POOL", 1, 3);

		xqConnConfig.setParameters(xqParams);
		// The engine is installed last, once the connection configuration holds all its
		// parameters.
		setEngine(new WSInvocationScriptEngine(inputTable, ds, xqConnConfig));
    }
}
